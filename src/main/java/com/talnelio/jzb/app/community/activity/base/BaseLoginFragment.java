/*
 * Fragment base that asks for login once its activity is created: after initView it calls
 * onLoggedIn when a session user exists, or else shows a prompt whose buttons are
 * LoginClickListener and CancelClickListener. The login screen is started with request code 3, and
 * its result is judged only by whether a session user now exists, not by the result code.
 */
package com.talnelio.jzb.app.community.activity.base;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.Fragment;
import android.content.Intent;
import android.os.Bundle;

import com.talnelio.jzb.app.comm.android.R;
import com.talnelio.jzb.app.community.nav.CommunitySession;

public abstract class BaseLoginFragment extends Fragment
{
	AlertDialog loginDialog;

	protected abstract void initView();
	protected abstract void onLoggedIn();
	protected abstract void onLoginFailed();
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		initView();
        if (!isLoggedIn()) {
    		showLoginDialog();
        }
        else {
        	onLoggedIn();
        }
	}
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent intent)
	{
		super.onActivityResult(requestCode, resultCode, intent);
		// request code 3 is the login request
		if (requestCode == 3) {
			if (CommunitySession.getUser() != null) {
				onLoggedIn();
			}
			else {
				onLoginFailed();
			}
		}
	}
	protected boolean isLoggedIn() {
		return CommunitySession.getUser() != null;
	} 
	protected void dismissDialog(Dialog dialog) {
		if (dialog != null && dialog.isShowing()) {
			dialog.dismiss();
		}
	}
	protected void showLoginDialog()
	{
		LoginClickListener loginListener = new LoginClickListener(this);
		CancelClickListener cancelListener = new CancelClickListener(this);
		
		// Replaces any showing prompt so at most one is on screen.
		dismissDialog(loginDialog);
		loginDialog = new AlertDialog.Builder(getActivity())
				.setTitle(getActivity().getString(R.string.alert_need_login))
				.setPositiveButton("立即登录", loginListener)
				.setNegativeButton("取消", cancelListener)
				.create();
		loginDialog.show();
	}
}
