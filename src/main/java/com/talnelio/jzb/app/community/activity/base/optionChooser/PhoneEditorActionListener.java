/*
 * Handles editor actions for the phone field. On Done it runs validate and returns true when a
 * message comes back, which consumes the action and keeps the screen open; in every other case it
 * returns false.
 */
package com.talnelio.jzb.app.community.activity.base.optionChooser;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;
import android.widget.TextView.OnEditorActionListener;

class PhoneEditorActionListener implements OnEditorActionListener {

	final PhoneChooserFragment owner;

	PhoneEditorActionListener(PhoneChooserFragment owner) {
		this.owner = owner;
	}

	@Override
	public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
		if (actionId == EditorInfo.IME_ACTION_DONE) {
			if (owner.validate() != null) {
				return true;
			}
		}
		return false;
	}

}
