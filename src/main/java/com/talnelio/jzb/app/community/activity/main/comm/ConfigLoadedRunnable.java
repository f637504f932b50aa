/*
 * Runs on the main thread after PageConfigThread: it hands the fetched config to CommunitySession,
 * then builds or refreshes the screen through setup.
 */
package com.talnelio.jzb.app.community.activity.main.comm;

import com.talnelio.jzb.app.community.nav.CommunitySession;

class ConfigLoadedRunnable implements Runnable {
	final ActivityCommMain activity;

	ConfigLoadedRunnable(ActivityCommMain activity) {
		this.activity = activity;
	}

	public void run() {

		CommunitySession.setLoginInfo(activity.commConfig);
		activity.setup();

	}
}
