/*
 * Shows one photo of an article being edited as a cropped thumbnail, loaded from a local file or
 * from a server image id, and holds the data that PhotoItemClickListener sends to the option
 * chooser. The constructor stores its arguments, takes the next id from a static counter and
 * chooses how to load the image from the source type. addToContainer then attaches the view and
 * its click listener. The id and layout parameters live in this class's own fields, which the
 * overridden getters and setters read and write.
 */
package com.talnelio.jzb.app.community.widget;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.talnelio.jzb.app.community.widget.remoteImage.RemoteImageView;

public class PhotoItemView extends RemoteImageView {
	// 图片存储位置
	private String imgPath;
	// 图片ID
	private String imgId;
	// 缩略图
	private Bitmap thumbnail;
	// 图片来源：1=本地文件路径，2和3=服务端图片ID
	int imgSrcType;
	// 是否可删除
	private boolean deleteAble = false;
	// ImageView之ID
	private int viewId = 0;
	// 布局
	private ViewGroup.LayoutParams layoutParams;
	// 容器
	private ViewGroup container;
	// 上下文
	private Activity activity;

	// 缩略图大小
	private int thumbnailSize;

	// id
	private static int idCounter = 1;

	/**
	 * 根据图片路径，容器，以及布局（参数）构建图片视图
	 * 
	 * @param activity
	 *            上下文
	 * @param imgPath
	 *            图片路径
	 * @param imgSrcType
	 *            图片来源（1=本地文件路径，2和3=服务端图片ID）
	 * @param deleteAble
	 *            是否可删除
	 * @param thumbnailSize
	 *            ImageView缩略尺寸
	 * @param container
	 *            容器
	 * @param params
	 *            图片布局参数
	 */
	public PhotoItemView(Activity activity, String imgPath, int imgSrcType,
			boolean deleteAble, int thumbnailSize, ViewGroup container,
			ViewGroup.LayoutParams params) {
		super(activity);
		// 初始化变量
		this.imgPath = imgPath;
		this.activity = activity;
		this.thumbnailSize = thumbnailSize;
		this.layoutParams = params;
		this.container = container;
		this.imgSrcType = imgSrcType;
		this.deleteAble = deleteAble;
		// Ids come from the static counter starting at 1, so views get 1, 2, 3 and so on in the
		// order they are built. getId returns this value instead of the view's own id.
		this.viewId = idCounter++;
		// 载入缩略图或显示默认缩略图
		switch (imgSrcType) {
		case 1:
			loadPhotoFile();
			break;
		// Types 2 and 3 treat the path argument as a server image id: 2 fetches a fitted image and
		// 3 a fitted thumbnail, both at two thirds of thumbnailSize, so 300 asks for 200 by 200.
		// Other types load nothing and keep the superclass's default image.
		case 2:
			this.imgId = imgPath;
			this.loadImageFitted(imgId, thumbnailSize, thumbnailSize, true);
			break;
		case 3:
			this.imgId = imgPath;
			this.loadThumbnailFitted(imgId, thumbnailSize, thumbnailSize, true);
			break;
		}
		setLayoutParams(params);
		// 设置图片缩放为居中显示，中间与imageview的中心对齐，长边对齐后短边在两边等比例截取
		setScaleType(ImageView.ScaleType.CENTER_CROP);
	}

	public void addToContainer() {
		container.addView(this);
		// 设置imageview可点击
		setOnClickListener(new PhotoItemClickListener(this)); // 设置ImageView的点击事件
	}

	// =========一些功能方法======
	/**
	 * 从文件路径加载并显示缩略图
	 */
	public void loadPhotoFile() {
		BitmapFactory.Options bmpFactoryOptions = new BitmapFactory.Options();
		// The sample size is taken from the shorter side, so the decoded image still covers the
		// thumbnail and large photos use memory in proportion to the thumbnail size.
		bmpFactoryOptions.inJustDecodeBounds = true;
		// This first decode only fills outWidth and outHeight and allocates no pixels.
		BitmapFactory.decodeFile(imgPath, bmpFactoryOptions);
		// Example: a 4000 by 3000 photo with thumbnailSize 200 gives 3000 / 200 = 15. A photo
		// smaller than the thumbnail, or a file whose bounds could not be read, gives a quotient
		// of 0, which max raises to 1.
		bmpFactoryOptions.inSampleSize = Math.max(1, Math.min(bmpFactoryOptions.outWidth, bmpFactoryOptions.outHeight) / thumbnailSize);
		bmpFactoryOptions.inJustDecodeBounds = false;
		thumbnail = BitmapFactory.decodeFile(imgPath, bmpFactoryOptions);
		if (thumbnail != null)
			Log.d(getClass().getSimpleName(), String.format(
					"photo path:[%s],size:[%d:%d]", imgPath,
					thumbnail.getWidth(), thumbnail.getHeight()));
		else
			Log.d(getClass().getSimpleName(),
					String.format("photo path:[%s],but size is null", imgPath));
		setImageBitmap(thumbnail);
	}

	// ===========getters & setters=========
	public boolean getDeleteAble() {
		return deleteAble;
	}

	public ViewGroup getContainer() {
		return container;
	}

	@Override
	public int getId() {
		return viewId;
	}

	public String getImgId() {
		return imgId;
	}

	public String getImgPath() {
		return imgPath;
	}

	public int getImgSrcType() {
		return imgSrcType;
	}

	@Override
	public ViewGroup.LayoutParams getLayoutParams() {
		return layoutParams;
	}

	public Bitmap getThumbnail() {
		return thumbnail;
	}

	public int getThumbnailSize() {
		return thumbnailSize;
	}

	public void setContainer(ViewGroup container) {
		this.container = container;
	}

	public void setDeleteAble(boolean deleteAble) {
		this.deleteAble = deleteAble;
	}

	@Override
	public void setId(int viewId) {
		this.viewId = viewId;
	}

	public void setImgId(String imgId) {
		this.imgId = imgId;
	}

	public void setImgPath(String imgPath) {
		this.imgPath = imgPath;
	}

	public void setImgSrcType(int imgSrcType) {
		this.imgSrcType = imgSrcType;
	}

	@Override
	public void setLayoutParams(ViewGroup.LayoutParams layoutParams) {
		this.layoutParams = layoutParams;
	}

	public void setThumbnail(Bitmap thumbnail) {
		this.thumbnail = thumbnail;
	}

	public void setThumbnailSize(int thumbnailSize) {
		this.thumbnailSize = thumbnailSize;
	}

}
