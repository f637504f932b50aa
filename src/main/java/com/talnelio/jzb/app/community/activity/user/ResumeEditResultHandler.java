/*
 * Keeps the loaded resume reply as resumeData only when the call succeeded and the reply carries a
 * loginName. In every case it hides progress and rebuilds the rows, so a failed load leaves the
 * earlier resumeData in place.
 */
package com.talnelio.jzb.app.community.activity.user;

import com.talnelio.jzb.app.community.nav.ApiClient;

import org.json.simple.JSONObject;

class ResumeEditResultHandler implements Runnable {
	private final ActivityUserResume activity;
	
	ResumeEditResultHandler (ActivityUserResume activity) {
		this.activity = activity;
	}
	
	@Override
	public void run() {
		activity.hideProgress();
      int retCode = ApiClient.getRetCode(activity.response);
      JSONObject retObjs = ApiClient.getRetObjs(activity.response);
      if (retCode == 0) {
        if (retObjs != null && retObjs.get("loginName") != null) {
        	activity.resumeData = retObjs;
        }
      }
      activity.populateRows();
	}
}
