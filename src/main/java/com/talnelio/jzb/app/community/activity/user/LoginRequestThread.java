package com.talnelio.jzb.app.community.activity.user;

import com.talnelio.jzb.app.community.nav.ApiClient;

/**
 * Runs the login call off the UI thread, then hands the result to loginRunnable through the
 * handler.
 */
class LoginRequestThread extends Thread {
	private final ActivityLogin outerClass;
	
	 LoginRequestThread (ActivityLogin activity) {
		this.outerClass = activity;		 
	 }
	
	 @Override
	 public void run() {
		 outerClass.loginData = ApiClient.callGateway("proprietorLogin", 
				 "loginName", outerClass.userName, 
				 "loginPsw", outerClass.password);
		 // The result is stored on the activity before posting, so the posted task reads a
		 // complete value.
		 outerClass.handler.post(outerClass.loginRunnable);
	 }
}
