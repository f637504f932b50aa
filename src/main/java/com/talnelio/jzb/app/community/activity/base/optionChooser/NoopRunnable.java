/*
 * A Runnable whose run does nothing; it holds the preview fragment but never reads it.
 */
package com.talnelio.jzb.app.community.activity.base.optionChooser;

class NoopRunnable implements Runnable {
	final ImagePreviewFragment fragment;

	NoopRunnable(ImagePreviewFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void run() {
	}
}
