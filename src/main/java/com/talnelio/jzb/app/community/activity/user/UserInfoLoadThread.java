package com.talnelio.jzb.app.community.activity.user;

import com.talnelio.jzb.app.community.nav.ApiClient;

/**
 * Loads the full profile of the logged-in user in the background, then posts loadTask.
 */
class UserInfoLoadThread extends Thread {
	private final ActivityUserInfo outerClass;
	
	UserInfoLoadThread (ActivityUserInfo activityUserInfo) {
		this.outerClass = activityUserInfo;
	}
	
	@Override
    public void run() {
		// Cleared first so the handler never shows an earlier response if the call fails.
		outerClass.pendingJson = null;
		outerClass.pendingJson = ApiClient.callGateway("getLoginProprietorFullInfo");
		outerClass.handler.post(outerClass.loadTask);
    }
}
