/*
 * Clicks a frame as soon as it gains focus, so moving focus with a keyboard or D-pad selects an
 * option just as a tap does.
 */
package com.talnelio.jzb.app.community.activity.base.optionChooser;

import android.view.View;

class SexFocusChangeListener implements View.OnFocusChangeListener {

	final SexChooserFragment owner;

	SexFocusChangeListener(SexChooserFragment owner) {
		this.owner = owner;
	}

	/* (non-Javadoc)
	 * @see android.view.View.OnFocusChangeListener#onFocusChange(android.view.View, boolean)
	 */
	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		if (hasFocus) {
			v.performClick();
		}
	}
}
