/*
 * Sets the preview fragment's deleteRequested flag before going back, so the intent built by
 * getResult on back press carries deleteFlag.
 */
package com.talnelio.jzb.app.community.activity.base.optionChooser;

import android.view.View;

class DeleteClickListener implements View.OnClickListener {
	final ImagePreviewFragment fragment;

	DeleteClickListener(ImagePreviewFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		fragment.deleteRequested = true;
		fragment.getActivity().onBackPressed();
	}
}
