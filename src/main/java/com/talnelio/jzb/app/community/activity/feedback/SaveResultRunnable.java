/*
 * Handles the saveFeedback response on the main thread. A null result only hides progress.
 * Otherwise the message is shown, and return code 0 finishes the form with needReload true so the
 * list reloads.
 */
package com.talnelio.jzb.app.community.activity.feedback;

import android.app.Activity;
import android.content.Intent;

import com.talnelio.jzb.app.community.nav.ApiClient;
import com.talnelio.jzb.app.community.util.UiUtil;

/**
 * 保存说两句结果的回调
 */
class SaveResultRunnable implements Runnable {
	final ActivityCreateFeedback owner;
	
	SaveResultRunnable(ActivityCreateFeedback owner) {
		this.owner = owner;
	}
	
	public void run() {
		owner.hideProgress();
		if (owner.result != null) {
			int retCode = ApiClient.getRetCode(owner.result);
			String retMsg = ApiClient.getErrorMessage(owner.result);
			UiUtil.showLongToast(owner, retMsg);
			if (retCode == 0) {
				Intent intent = new Intent();
				intent.putExtra("needReload", true);
				// The list checks only the extra, so RESULT_CANCELED still triggers its refresh.
				owner.setResult(Activity.RESULT_CANCELED, intent);
				owner.finish();
			}
		}
	}
}
