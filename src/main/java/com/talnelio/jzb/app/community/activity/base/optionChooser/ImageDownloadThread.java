/*
 * Fetches the preview fragment's image by imgId off the UI thread, building the URL from the
 * gateway base address, the id and fixed numeric parts. It stores the result in the fragment's
 * bitmap field, which showImage checks for null, then posts onImageLoaded to the fragment's
 * handler so the image is shown on the UI thread.
 */
package com.talnelio.jzb.app.community.activity.base.optionChooser;

import com.talnelio.jzb.app.community.nav.ApiClient;
import com.talnelio.jzb.app.community.util.ImageUtil;

class ImageDownloadThread extends Thread {
	final ImagePreviewFragment fragment;

	ImageDownloadThread(ImagePreviewFragment fragment) {
		super();
		this.fragment = fragment;
	}

	@Override
	public void run() {
		String url = String.format("%s/img/%s/%d/%d/false", ApiClient.BASE_URL_GATEWAY, fragment.imgId, 1080, 1080);
		fragment.bitmap = ImageUtil.downloadBitmap(url);
		fragment.handler.post(fragment.onImageLoaded);
	}
}
