package com.talnelio.jzb.app.community.activity.user;

import com.talnelio.jzb.app.comm.android.R;
import com.talnelio.jzb.app.community.nav.ApiClient;
import com.talnelio.jzb.app.community.util.UiUtil;

/**
 * On success toasts, returns result code 1000 and closes; on failure shows the server message and
 * keeps the form open.
 */
class UserInfoUpdateResultHandler implements Runnable {
	private final ActivityUserInfo outerClass;
	
	UserInfoUpdateResultHandler (ActivityUserInfo activityUserInfo) {
		this.outerClass = activityUserInfo;
	}
	
	@Override
	public void run() {
		outerClass.hideProgress();
		int retCode = ApiClient.getRetCode(outerClass.pendingJson);
		if (retCode == 0) {
			// 保存成功
			UiUtil.showShortToastRes(outerClass, R.string.alert_operation_success);
			outerClass.setResult(1000);
			outerClass.finish();
		} else {
			// 提示错误
			UiUtil.showShortToast(outerClass, ApiClient.getErrorMessage(outerClass.pendingJson));
		}
	}
}
