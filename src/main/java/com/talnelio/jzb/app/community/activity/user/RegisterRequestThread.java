package com.talnelio.jzb.app.community.activity.user;

import com.talnelio.jzb.app.community.nav.ApiClient;
import com.talnelio.jzb.app.community.nav.CommunitySession;

/**
 * Sends the registration in the background, bound to the community currently in the session.
 */
class RegisterRequestThread extends Thread {
	private final ActivityRegister outerClass;
	
	RegisterRequestThread (ActivityRegister activityRegister) {
		this.outerClass = activityRegister;
	}
	
	@Override
    public void run() {
      // Assumes a community is already selected; with none chosen this throws before any request
      // is sent.
      String commCode = CommunitySession.getPmContact().getCommCode();
      outerClass.extraJson = ApiClient.callGateway("proprietorRegister", 
    		  "loginName", outerClass.loginName, 
          "loginPsw", outerClass.password,
          "commCode", commCode);
      outerClass.handler.post(outerClass.pendingTask);
    }
}
