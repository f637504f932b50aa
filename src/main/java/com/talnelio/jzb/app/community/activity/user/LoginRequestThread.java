/*
 * Calls the proprietorLogin gateway off the UI thread with the stored credentials, keeps the reply
 * in loginData, then posts loginRunnable to the activity's handler.
 */
package com.talnelio.jzb.app.community.activity.user;

import com.talnelio.jzb.app.community.nav.ApiClient;

class LoginRequestThread extends Thread {
	private final ActivityLogin activity;
	
	 LoginRequestThread (ActivityLogin activity) {
		this.activity = activity;		 
	 }
	
	 @Override
	 public void run() {
		 activity.loginData = ApiClient.callGateway("proprietorLogin", 
				 "loginName", activity.userName, 
				 "loginPsw", activity.password);
		 activity.handler.post(activity.loginRunnable);
	 }
}
