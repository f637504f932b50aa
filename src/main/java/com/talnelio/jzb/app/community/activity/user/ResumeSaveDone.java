package com.talnelio.jzb.app.community.activity.user;

import com.talnelio.jzb.app.comm.android.R;
import com.talnelio.jzb.app.community.nav.ApiClient;
import com.talnelio.jzb.app.community.util.UiUtil;

/**
 * Runs after a resume save. On success it reports it, returns result code 1000 and closes; on
 * failure it shows the server message and keeps the form open.
 */
class ResumeSaveDone implements Runnable {
	private final ActivityUserResume activity;
	
	ResumeSaveDone (ActivityUserResume activity) {
		this.activity = activity;
	}
	
	@Override
	public void run() {
		activity.hideProgress();
		if (ApiClient.getRetCode(activity.response) == 0) {
			UiUtil.showShortToastRes(activity, R.string.alert_operation_success);
			activity.setResult(1000);
			// 关闭本界面
			activity.finish();
		} else {
			UiUtil.showShortToast(activity, ApiClient.getErrorMessage(activity.response));
		}
	}
}
