/*
 * Downloads one image URL on a background thread and caches a successful bitmap under that URL.
 * Back on the main thread it shows the bitmap in the view, or the default image if the download
 * failed. While the download runs, grabbedUrl holds the URL being fetched.
 */
package com.talnelio.jzb.app.community.widget.remoteImage;

import android.graphics.Bitmap;
import android.os.AsyncTask;

import com.talnelio.jzb.app.community.util.ImageUtil;

/**
 * 后台下载图片，存入磁盘缓存后显示到图片视图
 */
class ImageDownloadTask extends AsyncTask<String, Void, Bitmap> {
	final RemoteImageView view;

	ImageDownloadTask(RemoteImageView view) {
		this.view = view;
	}

	@Override
	protected Bitmap doInBackground(String... params) {
		String url = params[0];
		view.grabbedUrl = url;
		Bitmap bitmap = ImageUtil.downloadBitmap(url);
		// 下载成功则存入磁盘缓存
		if (bitmap != null) {
			RemoteImageView.imageCache.put(url, bitmap);
		}
		return bitmap;
	}

	@Override
	protected void onPostExecute(Bitmap bitmap) {
		view.grabbedUrl = null;
		if (bitmap != null) {
			view.applyBitmap(bitmap);
			view.setImageBitmap(bitmap);
		} else {// 下载失败显示默认图片
			view.showDefaultImage();
		}
	}
}
