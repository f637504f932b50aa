/*
 * Handles submit and cancel replies on the UI thread. It hides progress and toasts the gateway's
 * message whatever the outcome. On return code 0 it finishes with RESULT_CANCELED, which
 * ActivityPmServiceContent reads as a changed order and reloads.
 */
package com.talnelio.jzb.app.community.activity.pmService;

import android.app.Activity;

import com.talnelio.jzb.app.community.nav.ApiClient;
import com.talnelio.jzb.app.community.util.UiUtil;

class OrderResultHandler implements Runnable {

	final ActivityPmServiceOrder activity;

	OrderResultHandler(ActivityPmServiceOrder activity) {

		this.activity = activity;
	}

	@Override
	public void run() {

		activity.hideProgress();

		int retCode = ApiClient.getRetCode(activity.submitResponse);

		String errorMsg = ApiClient.getErrorMessage(activity.submitResponse);

		UiUtil.showLongToast(activity, errorMsg);

		if (retCode == 0) {

			activity.setResult(Activity.RESULT_CANCELED);
			activity.finish();
		}
	}
}
