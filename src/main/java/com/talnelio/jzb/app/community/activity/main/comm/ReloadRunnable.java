/*
 * Re-runs loadConfig when posted, restarting config loading after a community switch.
 */
package com.talnelio.jzb.app.community.activity.main.comm;

class ReloadRunnable implements Runnable {
	final ActivityCommMain activity;

	ReloadRunnable(ActivityCommMain activity) {
		this.activity = activity;
	}

	public void run() {
		activity.loadConfig();
	}
}
