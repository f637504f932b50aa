package com.talnelio.jzb.app.community.activity.base.optionChooser;

/**
 * Runs on the UI thread. It closes the progress dialog and shows the image, or shows an error and
 * closes the screen if the download returned null.
 */
class ImageLoadDoneTask implements Runnable {

	final ImagePreviewFragment fragment;

	ImageLoadDoneTask(ImagePreviewFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void run() {
		if (fragment.progressDialog != null && fragment.progressDialog.isShowing()) {
			fragment.progressDialog.dismiss();
		}
		fragment.showImage();
	}
}
