/*
 * Negative button of the activity login prompt: closes the dialog and finishes the activity, so
 * declining login leaves the screen.
 */
package com.talnelio.jzb.app.community.activity.base;

import android.app.Activity;
import android.content.DialogInterface;

class CancelDialogListener implements DialogInterface.OnClickListener {
	final ActivityPortrait portrait;
	final Activity activity;
	CancelDialogListener(ActivityPortrait portrait, Activity activity) {
		this.portrait = portrait;
		this.activity = activity;
	}
	@Override
	public void onClick(DialogInterface dialog, int which) {
		portrait.dismissDialog(portrait.loginDialog);
		activity.finish();
	}
}
