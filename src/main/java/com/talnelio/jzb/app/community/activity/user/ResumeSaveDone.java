package com.talnelio.jzb.app.community.activity.user;

import com.talnelio.jzb.app.comm.android.R;
import com.talnelio.jzb.app.community.nav.ApiClient;
import com.talnelio.jzb.app.community.util.UiUtil;

/**
 * Runs after a resume save. On success it reports it, returns result code 1000 and closes; on
 * failure it shows the server message and keeps the form open.
 */
class ResumeSaveDone implements Runnable {
	private final ActivityUserResume outerClass;
	
	ResumeSaveDone (ActivityUserResume activity) {
		this.outerClass = activity;
	}
	
	@Override
	public void run() {
		outerClass.hideProgress();
		if (ApiClient.getRetCode(outerClass.cachedJson) == 0) {
		  UiUtil.showShortToastRes(outerClass, R.string.alert_operation_success);
	      outerClass.setResult(1000);
	      // 关闭本界面
	      outerClass.finish();
		} else {
		  UiUtil.showShortToast(outerClass, ApiClient.getErrorMessage(outerClass.cachedJson));
		}
	}
}
