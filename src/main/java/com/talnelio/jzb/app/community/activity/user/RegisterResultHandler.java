package com.talnelio.jzb.app.community.activity.user;

import com.talnelio.jzb.app.community.nav.ApiClient;
import com.talnelio.jzb.app.community.nav.LoginStore;
import com.talnelio.jzb.app.community.util.UiUtil;

/**
 * Shows the server message whether or not registration worked, and on success saves the
 * credentials with auto-login on.
 */
class RegisterResultHandler implements Runnable {
	private final ActivityRegister outerClass;
	
	RegisterResultHandler (ActivityRegister activity) {
		this.outerClass = activity;
	}
	
	@Override
	public void run() {
		outerClass.hideProgress();
      int errCode = ApiClient.getRetCode(outerClass.extraJson);
      // The toast comes before the code check, so failures also show their message and leave the
      // form open.
      UiUtil.showLongToast(outerClass, ApiClient.getErrorMessage(outerClass.extraJson));
      if (errCode == 0) {
        // 成功
        LoginStore.saveRememberedLogin(outerClass, outerClass.loginName, outerClass.password, true);
        outerClass.setResult(0);
        outerClass.finish();
      }
	}
}
