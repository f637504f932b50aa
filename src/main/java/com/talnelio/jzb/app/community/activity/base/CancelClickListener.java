/*
 * Negative button of the fragment login prompt: closes the dialog and reports the refusal through
 * onLoginFailed, as a failed login result does.
 */
package com.talnelio.jzb.app.community.activity.base;

import android.content.DialogInterface;

class CancelClickListener implements DialogInterface.OnClickListener {
	final BaseLoginFragment fragment;
	CancelClickListener(BaseLoginFragment fragment) {
		this.fragment = fragment;
	}
	@Override
	public void onClick(DialogInterface dialog, int which) {
		fragment.dismissDialog(fragment.loginDialog);
		fragment.onLoginFailed();
	}
}
