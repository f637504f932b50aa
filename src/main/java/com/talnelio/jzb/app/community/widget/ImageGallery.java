/*
 * A three-column grid of 80 dp square thumbnails with 4 dp margins. Gateway images are added
 * read-only by id. Camera photos are added deletable by local path and are also recorded in
 * photoPaths. removePhoto drops both the view and its recorded path. uploadPhotos, meant for a
 * worker thread, uploads each recorded path and joins the ids it gets back. attach should run
 * before any photo is added, because each PhotoItemView is built with the activity.
 */
package com.talnelio.jzb.app.community.widget;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.GridLayout;

import com.talnelio.jzb.app.community.util.DensityUtil;
import com.talnelio.jzb.app.community.util.ImageUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 图片集，每行3张缩略图：网关图片只读，拍摄的照片可删除并在提交时上传
 */
public class ImageGallery extends GridLayout {
	// 每行图片数
	private static final int COLUMN_COUNT = 3;
	// 所属的Activity
	private Activity activity;
	// 拍摄照片的本地路径，提交时上传
	private List<String> photoPaths = new ArrayList<String>();

	public ImageGallery(Context context, AttributeSet attrs) {
		super(context, attrs);
		setColumnCount(COLUMN_COUNT);
	}

	public void attach(Activity activity) {
		this.activity = activity;
	}

	/**
	 * 添加一张图片视图
	 */
	private void addPhoto(String imgPath, int imgSrcType, boolean deleteAble) {
		int size = DensityUtil.dpToPx(getContext(), 80);
		int margin = DensityUtil.dpToPx(getContext(), 4);
		LayoutParams params = new LayoutParams();
		params.width = size;
		params.height = size;
		params.setMargins(margin, margin, margin, margin);
		// The PhotoItemView receives this gallery and the layout params, and adds itself to the
		// gallery through addToContainer.
		new PhotoItemView(activity, imgPath, imgSrcType, deleteAble, size, this, params).addToContainer();
	}

	/**
	 * 添加网关上的图片（只读）
	 * 
	 * @param imgId
	 */
	public void addGalleryPhoto(String imgId) {
		addPhoto(imgId, 3, false);
	}

	/**
	 * 添加拍摄的照片（可删除）
	 * 
	 * @param filePath
	 */
	public void addCameraPhoto(String filePath) {
		addPhoto(filePath, 1, true);
		photoPaths.add(filePath);
	}

	/**
	 * 删除指定ID的图片视图
	 * 
	 * @param imgViewId
	 */
	public void removePhoto(int imgViewId) {
		// The loop stops at the first child whose id matches, so view ids are expected to be
		// unique within the gallery.
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			if (child instanceof PhotoItemView && child.getId() == imgViewId) {
				// List.remove(Object) drops only the first equal path. If the same file was added
				// twice, one entry stays.
				photoPaths.remove(((PhotoItemView) child).getImgPath());
				removeView(child);
				break;
			}
		}
	}

	/**
	 * 拍摄照片的路径
	 */
	public List<String> getPhotoPaths() {
		return photoPaths;
	}

	/**
	 * 移除全部图片视图
	 */
	public void clearPhotos() {
		removeAllViews();
	}

	/**
	 * 上传拍摄的照片，在工作线程中调用
	 * 
	 * @return 上传成功的图片ID，以逗号分隔
	 */
	public String uploadPhotos() {
		StringBuilder imgIds = new StringBuilder();
		// The loop walks a copy, so a change to photoPaths made elsewhere during a slow upload
		// cannot break the iteration.
		for (String path : new ArrayList<String>(photoPaths)) {
			String imgId = ImageUtil.uploadImage(new File(path));
			// A failed upload, which returns a null id, is left out. Three photos with the second
			// failing give "id1,id3", and no successes give an empty string.
			if (imgId != null) {
				if (imgIds.length() > 0) {
					imgIds.append(",");
				}
				imgIds.append(imgId);
			}
		}
		return imgIds.toString();
	}
}
