/*
 * Runs on AppUpdater's handler after a check finishes. It first closes the spinner, then reads the
 * reply's return code: 0 toasts the current version name and reports 0, 1 opens the update dialog,
 * and any other code only closes the spinner.
 */
package com.talnelio.jzb.app.community.nav;

import com.talnelio.jzb.app.community.util.DeviceInfo;
import com.talnelio.jzb.app.community.util.UiUtil;

class CheckResultTask implements Runnable {
	/**
	 * 检查结果提示
	 */
	final AppUpdater updater;

	CheckResultTask(AppUpdater appUpdater) {
		updater = appUpdater;
	}

	@Override
	public void run() {
		// 取消对话框
		if (updater.progressDialog != null && updater.progressDialog.isShowing()) {
			try {
				updater.progressDialog.dismiss();
			} catch (Exception e) {
				System.err.println(e.getMessage());
			}
		}
		int result = ApiClient.getRetCode(updater.updateInfo);
		if (result == 0) {
			UiUtil.showShortToast(updater.context, "您当前是最新版本 [" + DeviceInfo.getVersionName() + "]");
			updater.notifyResult(0);
		} else if (result == 1) {
			updater.showUpdateDialog();
		}
	}
}
