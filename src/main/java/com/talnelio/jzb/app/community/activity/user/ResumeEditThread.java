package com.talnelio.jzb.app.community.activity.user;

import com.talnelio.jzb.app.community.nav.ApiClient;

/**
 * Fetches the resume of the current login name in the background, then posts loadTask.
 */
class ResumeEditThread extends Thread {
	private final ActivityUserResume outerClass;
	
	ResumeEditThread (ActivityUserResume activityUserResume) {
		this.outerClass = activityUserResume;
	}
	
	@Override
    public void run() {
		// Cleared first so the handler cannot pick up a stale response.
		outerClass.cachedJson = null;
		outerClass.cachedJson = ApiClient.callServer("editUsrResume", "loginName", outerClass.userInfo.getLoginName());
		outerClass.handler.post(outerClass.loadTask);
	}
}
