/*
 * Sends proprietorRegister off the UI thread with the entered login name, the password and the
 * session community's code. It stores the reply in registerResult and posts pendingTask.
 */
package com.talnelio.jzb.app.community.activity.user;

import com.talnelio.jzb.app.community.nav.ApiClient;
import com.talnelio.jzb.app.community.nav.CommunitySession;

class RegisterRequestThread extends Thread {
	private final ActivityRegister activity;
	
	RegisterRequestThread (ActivityRegister activity) {
		this.activity = activity;
	}
	
	@Override
    public void run() {
      // A community must already be chosen in CommunitySession, since getPmContact is used
      // directly.
      String commCode = CommunitySession.getPmContact().getCommCode();
      activity.registerResult = ApiClient.callGateway("proprietorRegister", 
    		  "loginName", activity.loginName, 
          "loginPsw", activity.password,
          "commCode", commCode);
      activity.handler.post(activity.pendingTask);
    }
}
