/*
 * On the keyboard Done action of TextInputFragment's field it runs validate and reports the event
 * consumed only when validate returns an error message; other actions are not consumed.
 */
package com.talnelio.jzb.app.community.activity.base.optionChooser;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

class TextEditorActionListener implements TextView.OnEditorActionListener {
	final TextInputFragment fragment;

	TextEditorActionListener(TextInputFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public boolean onEditorAction(TextView v, int id, KeyEvent event) {
		return id == EditorInfo.IME_ACTION_DONE && fragment.validate() != null;
	}
}
