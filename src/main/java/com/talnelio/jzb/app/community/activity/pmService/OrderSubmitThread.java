/*
 * Sends the booking request with the service id, phone and remarks captured by submitOrder from a
 * worker thread. It then posts resultHandler so the reply is shown on the UI thread.
 */
package com.talnelio.jzb.app.community.activity.pmService;

import com.talnelio.jzb.app.community.nav.ApiClient;

class OrderSubmitThread extends Thread {

	final ActivityPmServiceOrder activity;

	OrderSubmitThread(ActivityPmServiceOrder activity) {

		this.activity = activity;
	}

	@Override
	public void run() {

		activity.submitResponse = ApiClient.callGateway("orderCommService", "id",
			activity.serviceId,
			"phone", activity.phone,
			"remarks", activity.remarks);
		activity.handler.post(activity.resultHandler);
	}
}
