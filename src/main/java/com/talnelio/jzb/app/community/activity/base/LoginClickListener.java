/*
 * Positive button of the fragment login prompt: closes the dialog and starts ActivityLogin from
 * the fragment with request code 3, which BaseLoginFragment.onActivityResult checks before calling
 * onLoggedIn or onLoginFailed.
 */
package com.talnelio.jzb.app.community.activity.base;

import android.content.DialogInterface;
import android.content.Intent;

import com.talnelio.jzb.app.community.activity.user.ActivityLogin;

class LoginClickListener implements DialogInterface.OnClickListener {
	final BaseLoginFragment fragment;
	LoginClickListener(BaseLoginFragment fragment) {
		this.fragment = fragment;
	}
	@Override
	public void onClick(DialogInterface dialog, int which)
	{
		fragment.dismissDialog(fragment.loginDialog);
		Intent intent = new Intent();
		intent.setClass(fragment.getActivity(), ActivityLogin.class);
		fragment.startActivityForResult(intent, 3);
	}
}
