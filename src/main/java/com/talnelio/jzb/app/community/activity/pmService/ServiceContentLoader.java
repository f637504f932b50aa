/*
 * Requests one service's content by serviceId on a worker thread, keeps the reply in
 * contentResponse and posts contentUpdater so the views are filled on the UI thread.
 */
package com.talnelio.jzb.app.community.activity.pmService;

import com.talnelio.jzb.app.community.nav.ApiClient;

class ServiceContentLoader extends Thread {

	final ActivityPmServiceContent activity;

	ServiceContentLoader(ActivityPmServiceContent activity) {

		this.activity = activity;
	}

	@Override
	public void run() {

		activity.contentResponse = ApiClient.callGateway("getCommServiceContent",
			"id", activity.serviceId);
		activity.handler.post(activity.contentUpdater);
	}
}
