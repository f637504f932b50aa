/*
 * Runs after a profile update and hides progress. Return code 0 shows a success toast, returns
 * result code 1000 to the caller and closes; any other code shows the server message and keeps the
 * form open for another try.
 */
package com.talnelio.jzb.app.community.activity.user;

import com.talnelio.jzb.app.comm.android.R;
import com.talnelio.jzb.app.community.nav.ApiClient;
import com.talnelio.jzb.app.community.util.UiUtil;

class UserInfoUpdateResultHandler implements Runnable {
	private final ActivityUserInfo activity;
	
	UserInfoUpdateResultHandler (ActivityUserInfo activity) {
		this.activity = activity;
	}
	
	@Override
	public void run() {
		activity.hideProgress();
		int retCode = ApiClient.getRetCode(activity.response);
		if (retCode == 0) {
			// 保存成功
			UiUtil.showShortToastRes(activity, R.string.alert_operation_success);
			activity.setResult(1000);
			activity.finish();
		} else {
			// 提示错误
			UiUtil.showShortToast(activity, ApiClient.getErrorMessage(activity.response));
		}
	}
}
