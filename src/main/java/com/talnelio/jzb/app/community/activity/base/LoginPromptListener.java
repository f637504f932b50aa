/*
 * Positive button of the activity login prompt: closes the dialog and opens login through
 * Navigator.openLogin for the activity this listener holds.
 */
package com.talnelio.jzb.app.community.activity.base;

import android.app.Activity;
import android.content.DialogInterface;

import com.talnelio.jzb.app.community.nav.Navigator;

class LoginPromptListener implements DialogInterface.OnClickListener {
	final ActivityPortrait portrait;
	final Activity activity;
	LoginPromptListener(ActivityPortrait portrait, Activity activity) {
		this.portrait = portrait;
		this.activity = activity;
	}
	@Override
	public void onClick(DialogInterface dialog, int which) {
		portrait.dismissDialog(portrait.loginDialog);
		Navigator.openLogin(this.activity);
	}
}
