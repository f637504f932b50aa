/*
 * Fetches the app page config for the current community off the main thread, stores it on the
 * activity, then posts configLoadedRunnable to the activity's handler.
 */
package com.talnelio.jzb.app.community.activity.main.comm;

import com.talnelio.jzb.app.community.nav.ApiClient;
import com.talnelio.jzb.app.community.nav.CommunitySession;

class PageConfigThread extends Thread {
	final ActivityCommMain activity;

	PageConfigThread(ActivityCommMain activity) {
		this.activity = activity;
	}

	public void run() {
		activity.commConfig = ApiClient.callServer("getCommAppPageConfig",
				new String[] { "instId", CommunitySession.getPmContact().getSpmsInstId() });
		activity.handler.post(activity.configLoadedRunnable);
	}
}
