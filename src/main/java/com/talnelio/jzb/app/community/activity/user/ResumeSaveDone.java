package com.talnelio.jzb.app.community.activity.user;

import com.talnelio.jzb.app.comm.android.R;
import com.talnelio.jzb.app.community.util.UiUtil;

/**
 * Runs after a resume save, reporting success and returning result code 1000 without checking the
 * response.
 */
class ResumeSaveDone implements Runnable {
	private final ActivityUserResume outerClass;
	
	ResumeSaveDone (ActivityUserResume activity) {
		this.outerClass = activity;
	}
	
	@Override
	public void run() {
		outerClass.hideProgress();
		  UiUtil.showShortToastRes(outerClass, R.string.alert_operation_success);
	      outerClass.setResult(1000);
	      // 关闭本界面
	      outerClass.finish();
	}
}
