/*
 * On confirming logout, clears the in-memory user and asks the main screen to refresh. It then
 * overwrites the remembered login with an empty name and password and auto-login off, and closes
 * the info screen.
 */
package com.talnelio.jzb.app.community.activity.user;

import android.content.DialogInterface;

import com.talnelio.jzb.app.community.activity.main.comm.ActivityCommMain;
import com.talnelio.jzb.app.community.nav.LoginStore;

class UserInfoLogoutConfirmListener implements DialogInterface.OnClickListener {
	private final ActivityUserInfo activity;
	
	UserInfoLogoutConfirmListener (ActivityUserInfo activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		// 移除当前登录信息
		LoginStore.clearUser();
		ActivityCommMain.refresh();
		// 移除保存的登录信息
		LoginStore.saveRememberedLogin(activity, "", "", false);
		// 关闭界面
		activity.finish();
	}

}
