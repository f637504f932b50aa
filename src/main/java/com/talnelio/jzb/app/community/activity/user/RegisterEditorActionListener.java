/*
 * Moves focus through the registration fields on Next and hides the soft keyboard on any other
 * action key, consuming every event.
 */
package com.talnelio.jzb.app.community.activity.user;

import android.content.Context;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

class RegisterEditorActionListener implements TextView.OnEditorActionListener {
	private final ActivityRegister activity;
	
	
	RegisterEditorActionListener (ActivityRegister activity) {
		this.activity = activity;
	}
	
	@Override
	public boolean onEditorAction (TextView view, int actionId, KeyEvent event) {
		InputMethodManager imm = (InputMethodManager)activity.getSystemService(Context.INPUT_METHOD_SERVICE);
		switch (actionId) {
	      case EditorInfo.IME_ACTION_NEXT:
	        // Next from the login name goes to the password; from any other field, the password
	        // included, it goes to the repeat field, so Next on the repeat field keeps focus
	        // there.
	        if (activity.loginNameView.hasFocus()) {
	          activity.passwordView.requestFocus();
	        } else {
	          activity.passwordRepeatView.requestFocus();
	        }
	        break;
	      default:
	        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);          
	    }
	    return true;
	}
}
