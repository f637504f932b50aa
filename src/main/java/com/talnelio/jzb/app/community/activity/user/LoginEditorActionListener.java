/*
 * Handles the keyboard action key on the login form. Next moves focus to the password field; Done
 * and any other action hide the soft keyboard for the field's window.
 */
package com.talnelio.jzb.app.community.activity.user;

import android.content.Context;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

class LoginEditorActionListener implements TextView.OnEditorActionListener {
	private final ActivityLogin activity;
	
	LoginEditorActionListener (ActivityLogin activity) {
		this.activity = activity;
	}
	
	@Override
	public boolean onEditorAction (TextView view, int actionId, KeyEvent event) {
		InputMethodManager imm = (InputMethodManager)activity.getSystemService(Context.INPUT_METHOD_SERVICE);
	    switch (actionId) {
	      case EditorInfo.IME_ACTION_NEXT:
	    	activity.pswInput.requestFocus();
	        break;
	      case EditorInfo.IME_ACTION_DONE:
	      default:
	        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
	    }
	    // Returning true consumes every action, so the editor's default handling never runs.
	    return true;
	}
}
