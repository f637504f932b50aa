/*
 * Hides progress and always shows the registration message from the server as a long toast. On
 * return code 0 it also saves the new login name and password with auto-login on, and closes the
 * screen.
 */
package com.talnelio.jzb.app.community.activity.user;

import android.app.Activity;

import com.talnelio.jzb.app.community.nav.ApiClient;
import com.talnelio.jzb.app.community.nav.LoginStore;
import com.talnelio.jzb.app.community.util.UiUtil;

class RegisterResultHandler implements Runnable {
	private final ActivityRegister activity;
	
	RegisterResultHandler (ActivityRegister activity) {
		this.activity = activity;
	}
	
	@Override
	public void run() {
		activity.hideProgress();
      int errCode = ApiClient.getRetCode(activity.registerResult);
      UiUtil.showLongToast(activity, ApiClient.getErrorMessage(activity.registerResult));
      if (errCode == 0) {
        // 成功
        LoginStore.saveRememberedLogin(activity, activity.loginName, activity.password, true);
        // Success is reported to the caller as RESULT_CANCELED.
        activity.setResult(Activity.RESULT_CANCELED);
        activity.finish();
      }
	}
}
