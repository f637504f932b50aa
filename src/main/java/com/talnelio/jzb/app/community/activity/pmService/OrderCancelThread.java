/*
 * Sends the cancel-order gateway call for the screen's serviceId off the UI thread, then posts the
 * screen's resultHandler so the outcome is shown on the UI thread.
 */
package com.talnelio.jzb.app.community.activity.pmService;

import com.talnelio.jzb.app.community.nav.ApiClient;

class OrderCancelThread extends Thread {

	final ActivityPmServiceOrder activity;

	OrderCancelThread(ActivityPmServiceOrder activity) {

		this.activity = activity;
	}

	@Override
	public void run() {

		activity.submitResponse = ApiClient.callGateway("cancelCommSvcOrder",
			"id", activity.serviceId);
		activity.handler.post(activity.resultHandler);
	}
}
