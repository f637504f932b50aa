package com.talnelio.jzb.app.community.activity.base.optionChooser;

/**
 * Runs on the UI thread. It closes the progress dialog and shows the image, or shows an error and
 * closes the screen if the download returned null. Once the fragment has left its screen it
 * does nothing.
 */
class ImageLoadDoneTask implements Runnable {

	final ImagePreviewFragment fragment;

	ImageLoadDoneTask(ImagePreviewFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void run() {
		if (fragment.getActivity() == null) {
			return;
		}
		if (fragment.progressDialog != null && fragment.progressDialog.isShowing()) {
			fragment.progressDialog.dismiss();
		}
		fragment.showImage();
	}
}
