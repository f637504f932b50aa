package com.talnelio.jzb.app.community.activity.user;

import com.talnelio.jzb.app.community.nav.ApiClient;

import org.json.simple.JSONObject;

/**
 * Accepts the response only when it holds a loginName, so earlier resumeData survives a partial or
 * failed reply.
 */
class ResumeEditResultHandler implements Runnable {
	private final ActivityUserResume outerClass;
	
	ResumeEditResultHandler (ActivityUserResume activity) {
		this.outerClass = activity;
	}
	
	@Override
	public void run() {
		outerClass.hideProgress();
      int retCode = ApiClient.getRetCode(outerClass.cachedJson);
      String retMsg = ApiClient.getErrorMessage(outerClass.cachedJson);
      JSONObject jsonObj = ApiClient.getRetObjs(outerClass.cachedJson);
      if (retCode == 0) {
        if (jsonObj != null && jsonObj.get("loginName") != null) {
        	outerClass.resumeData = jsonObj;
        }
      }
      // Always called, so the form is drawn even when the fetch failed.
      outerClass.populateRows();
	}
}
