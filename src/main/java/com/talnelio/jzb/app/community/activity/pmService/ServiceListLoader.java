/*
 * Fetches the services of the activity's category on a worker thread, stores the reply in response
 * and posts updater so the list is filled on the UI thread.
 */
package com.talnelio.jzb.app.community.activity.pmService;

import com.talnelio.jzb.app.community.nav.ApiClient;

class ServiceListLoader extends Thread {

	final ActivityPmServices activity;

	ServiceListLoader(ActivityPmServices activity) {

		this.activity = activity;
	}

	@Override
	public void run() {

		activity.response = ApiClient.callGateway("getCommServices", "category",
			activity.category);
		activity.handler.post(activity.updater);
	}
}
