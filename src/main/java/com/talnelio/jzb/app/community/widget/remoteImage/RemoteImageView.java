/*
 * Displays an image fetched from the server, showing a default drawable until the bitmap arrives.
 * Callers either pass a URL to setImageUrl or pass an image id to one of the load methods. The
 * load methods size the request from the view, and when the view has no size yet they hand the
 * request to ResizeReloadListener. setImageUrl serves the image from the disk cache shared by
 * every instance, or otherwise starts an ImageDownloadTask. applyBitmap records the bitmap and,
 * when auto height is on, schedules AutoHeightRunnable to set the height from it.
 */
package com.talnelio.jzb.app.community.widget.remoteImage;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.Log;
import android.widget.ImageView;

import com.talnelio.jzb.app.comm.android.R;
import com.talnelio.jzb.app.community.nav.ApiClient;

import java.util.concurrent.RejectedExecutionException;

/**
 * 图片视图，可以从服务端加载图片
 */
public class RemoteImageView extends ImageView {

	public static String TAG = "RemoteImageView";
	private static int maxRetries = 3;// 载入时最大重试次数
	static ImageDiskCache imageCache = new ImageDiskCache();// 磁盘缓存，用于缓存网络图片到磁盘
	private static OnLayoutChangeListener sizeChangeListener = new ResizeReloadListener();
	static OnLayoutChangeListener autoHeightListener = new AutoHeightLayoutListener();
	// 当前url
	private String currentUrl;
	// 当前正在下载的url
	String grabbedUrl;
	// 当前已读取的bitmap
	Bitmap loadedBitmap;
	// 当前重试次数
	private int retryCount;
	// 默认的图片，如果没有为空
	private Integer defaultImage = R.drawable.img_default_article_header;
	// 是否需要自动调整大小，根据宽度设置一个合适的高度
	private boolean autoHeight = false;

	// 加载模式，1=大图缩略图，2=文章缩略图
	int loadMode = 1;
	// 待加载的url
	String pendingUrl;
	// 待加载图片的保持比例
	boolean keepAspect;

	Runnable autoHeightRunnable = new AutoHeightRunnable(this);

	/**
	 * 初始化图片视图
	 * 
	 * @param context
	 */

	public RemoteImageView(Context context) {
		super(context);
		this.setImageResource(R.drawable.img_default_article_header);
	}

	/**
	 * 初始化图片视图
	 * 
	 * @param context
	 * @param attrs
	 */
	public RemoteImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.setImageResource(R.drawable.img_default_article_header);
	}

	/**
	 * 初始化图片视图
	 * 
	 * @param context
	 * @param attrs
	 * @param defStyle
	 */
	public RemoteImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.setImageResource(R.drawable.img_default_article_header);
	}

	/**
	 * 显示默认文件
	 */
	void showDefaultImage() {
		if (defaultImage != null)
			this.setImageResource(defaultImage);
	}

	/**
	 * 应用加载了的图片
	 * 
	 * @param bitmap
	 */
	void applyBitmap(Bitmap bitmap) {
		// AutoHeightRunnable reads this field, so it must hold the bitmap before that runnable can
		// run.
		loadedBitmap = bitmap;
		if (autoHeight) {// 如果需要自动调整图片高度
			// 如果宽度尚未加载
			if (getWidth() == 0) {// 如果宽度尚未获取到,设置一个改变大小的监听器
				addOnLayoutChangeListener(autoHeightListener);
			} else {// 直接发布一个改变大小的运行
				// The width is already known, so the height is set when the handler runs the
				// posted runnable on this thread's message queue.
				new Handler().post(autoHeightRunnable);
			}
		}
	}

	/**
	 * 下载图片
	 */
	private void downloadImage(String url) {
		try {
			// A rejected task is caught and dropped, so no download starts and the view keeps its
			// current image.
			new ImageDownloadTask(this).execute(url);
		} catch (RejectedExecutionException e) {
		}
	}

	/**
	 * 从服务端加载适应当前图片视图的图片
	 * 
	 * @param imgId
	 * @param width
	 * @param height
	 * @param keepAspect
	 */
	public void loadImageFitted(String imgId, int width, int height,
			boolean keepAspect) {
		// The request asks for two thirds of the given size, truncated, so 300 by 450 becomes 200
		// by 300.
		int myWidth = (int) (width / 1.5);
		int myHeight = (int) (height / 1.5);
		this.setImageUrl(ApiClient.buildImageUrl(imgId, myWidth, myHeight,
				keepAspect));
	}

	/**
	 * 加载文章内部使用的图片
	 * 
	 * @param imgId
	 * @param keepAspect
	 */
	public void loadImage(String imgId, boolean keepAspect) {
		// pendingUrl, keepAspect and loadMode are kept so that ResizeReloadListener can repeat
		// this load once the view has a size.
		pendingUrl = imgId;
		this.keepAspect = keepAspect;
		loadMode = 1;
		if (getWidth() > 0 && getHeight() > 0) {// 如果宽度和高度已经加载
			this.loadImageFitted(imgId, getWidth(), getHeight(), keepAspect);
		} else {// 设置大小改变重载监听器
			addOnLayoutChangeListener(sizeChangeListener);
		}
	}

	/**
	 * 从服务端加载缩略图
	 * 
	 * @param imgId
	 * @param width
	 * @param height
	 * @param keepAspect
	 */
	public void loadThumbnailFitted(String imgId, int width, int height,
			boolean keepAspect) {
		int myWidth = (int) (width / 1.5);
		int myHeight = (int) (height / 1.5);
		this.setImageUrl(ApiClient.buildGatewayImageUrl(imgId, myWidth, myHeight,
				keepAspect));
	}

	/**
	 * 加载文章缩略图
	 * 
	 * @param imgId
	 * @param keepAspect
	 */
	public void loadThumbnail(String imgId, boolean keepAspect) {
		pendingUrl = imgId;
		this.keepAspect = keepAspect;
		loadMode = 2;
		if (getWidth() > 0 && getHeight() > 0) {// 如果宽度和高度已经加载
			this.loadThumbnailFitted(imgId, getWidth(), getHeight(), keepAspect);
		} else {// 设置大小改变重载监听器
			addOnLayoutChangeListener(sizeChangeListener);
		}
	}

	/**
	 * 将图像设为可自适应
	 * 
	 * @param autoHeight
	 */
	public void setAutoHeight(boolean autoHeight) {
		this.autoHeight = autoHeight;
	}

	/**
	 * 设置默认的图片
	 * 
	 * @param defaultImage
	 */

	public void setDefaultImage(Integer defaultImage) {
		this.defaultImage = defaultImage;
	}

	/**
	 * 通过URL设置图像
	 * 
	 * @param url
	 */
	public void setImageUrl(final String url) {
		// url must not be null, since contains is called on it before anything else.
		if (url.contains("null"))
			System.out.print("null");
		Log.d(TAG, String.format(
				"url=%s,mUrl=%s,mCurrentlyGrabbedUrl=%s,mImageCache.isCached(url)=%b",
				url, currentUrl, grabbedUrl, imageCache.isCached(url)));
		// A new URL, or one equal to grabbedUrl, resets the retry count, and any other repeat of
		// the current URL counts as a retry. Example: after a first call with a URL, the next
		// three identical calls give counts 1 to 3 and proceed. The fourth gives 4, which is above
		// maxRetries of 3, so the default image is shown and nothing loads.
		if (currentUrl == null
				|| !currentUrl.equals(url)
				|| (grabbedUrl != null && grabbedUrl.equals(url))) {
			this.currentUrl = url;
			this.retryCount = 0;
		} else {
			retryCount++;
			if (retryCount > maxRetries) {
				showDefaultImage();
				return;
			}
		}
		// 缓存加载
		if (imageCache.isCached(url)) {// 如果缓存中包含
			// 从缓存中载入点图片
			Bitmap loadedImage = imageCache.loadBitmap(url);
			if (loadedImage == null) {// 缓存文件不能解码时重新下载
				downloadImage(url);
				return;
			}
			// 应用点图片
			this.applyBitmap(loadedImage);
			this.setImageBitmap(loadedImage);
		} else {
			downloadImage(url);
		}
	}
}
