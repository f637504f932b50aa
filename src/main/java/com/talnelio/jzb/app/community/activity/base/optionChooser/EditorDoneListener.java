/*
 * Handles the keyboard action of a TextValueChooserFragment field: on Done it runs validate and
 * reports the event consumed only when validate returns a message; any other action is reported as
 * consumed.
 */
package com.talnelio.jzb.app.community.activity.base.optionChooser;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

class EditorDoneListener implements TextView.OnEditorActionListener {
	final TextValueChooserFragment fragment;

	EditorDoneListener(TextValueChooserFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
		return actionId == EditorInfo.IME_ACTION_DONE ? fragment.validate() != null : true;
	}
}
