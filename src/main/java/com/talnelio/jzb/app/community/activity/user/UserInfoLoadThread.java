/*
 * Loads the logged-in proprietor's full info through getLoginProprietorFullInfo off the UI thread,
 * keeps the reply in response and posts loadTask.
 */
package com.talnelio.jzb.app.community.activity.user;

import com.talnelio.jzb.app.community.nav.ApiClient;

class UserInfoLoadThread extends Thread {
	private final ActivityUserInfo activity;
	
	UserInfoLoadThread (ActivityUserInfo activity) {
		this.activity = activity;
	}
	
	@Override
    public void run() {
		activity.response = null;
		activity.response = ApiClient.callGateway("getLoginProprietorFullInfo");
		activity.handler.post(activity.loadTask);
    }
}
