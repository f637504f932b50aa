/*
 * Fetches the resume for the current user's login name through editUsrResume off the UI thread,
 * stores the reply in response and posts loadTask.
 */
package com.talnelio.jzb.app.community.activity.user;

import com.talnelio.jzb.app.community.nav.ApiClient;

class ResumeEditThread extends Thread {
	private final ActivityUserResume activity;
	
	ResumeEditThread (ActivityUserResume activity) {
		this.activity = activity;
	}
	
	@Override
    public void run() {
		activity.response = null;
		activity.response = ApiClient.callServer("editUsrResume", "loginName", activity.userInfo.getLoginName());
		activity.handler.post(activity.loadTask);
	}
}
