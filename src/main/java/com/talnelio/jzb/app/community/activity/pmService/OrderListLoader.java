/*
 * Fetches the order list off the UI thread, stores the reply in the activity's response field and
 * posts the activity's updater to render it.
 */
package com.talnelio.jzb.app.community.activity.pmService;

import com.talnelio.jzb.app.community.nav.ApiClient;

class OrderListLoader extends Thread {

	final ActivityMyPmServiceOrders activity;

	OrderListLoader(ActivityMyPmServiceOrders activity) {

		this.activity = activity;
	}

	@Override
	public void run() {

		activity.response = ApiClient.callGateway("getCommSvcOrderList");
		activity.handler.post(activity.updater);
	}
}
