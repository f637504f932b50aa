/*
 * Handles the save button of the multi-line text chooser. It hides the soft keyboard using the
 * clicked button's window token, marks the option confirmed and backs out, the same steps a
 * successful validate takes.
 */
package com.talnelio.jzb.app.community.activity.base.optionChooser;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

class TextSaveClickListener implements View.OnClickListener {

	final TextValueChooserFragment owner;

	TextSaveClickListener(TextValueChooserFragment owner) {
		this.owner = owner;
	}

	/* (non-Javadoc)
	 * @see android.view.View.OnClickListener#onClick(android.view.View)
	 */
	@Override
	public void onClick(View v) {
		InputMethodManager inputManager = (InputMethodManager) owner.getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
		inputManager.hideSoftInputFromWindow(v.getWindowToken(), 0);
		owner.markConfirmed();
		owner.getActivity().onBackPressed();
	}

}
