/*
 * Builds the saveUsrResume request from resumeData and the mobile number passed in, sends it off
 * the UI thread, stores the reply in response and posts saveTask.
 */
package com.talnelio.jzb.app.community.activity.user;

import java.util.ArrayList;
import java.util.List;

import com.talnelio.jzb.app.community.nav.ApiClient;
import com.talnelio.jzb.app.community.nav.CommunitySession;
import com.talnelio.jzb.app.community.util.JsonUtil;

class ResumeSaveThread extends Thread {
	private final ActivityUserResume activity;
	private final String mobile;
	
	ResumeSaveThread (ActivityUserResume activity, String mobile) {
		this.activity = activity;
		this.mobile = mobile;
	}
	
	 @Override
     public void run() {
		 activity.response = null;
       // Parameters are a flat list of names and values in pairs, turned into one String array for
       // the call.
       List<String> params = new ArrayList<String>();
       params.add("instId");
       // The institution id comes from the session's current community, so one must be set before
       // saving.
       params.add(CommunitySession.getPmContact().getSpmsInstId());
       params.add("loginName");
       params.add(activity.userInfo.getLoginName());
       params.add("name");
       // Missing text fields are sent as empty strings and missing numeric fields as 0, so every
       // key is present in the request.
       params.add(JsonUtil.optString(activity.resumeData, "name", ""));
       params.add("mobile");
       // The mobile value comes from the constructor argument rather than from resumeData.
       params.add(mobile);
       params.add("gender");
       // Numbers are sent as text; e.g. a gender of 1 becomes "1".
       params.add("" + JsonUtil.optInt(activity.resumeData, "gender", 0));
       params.add("idCardNo");
       params.add(JsonUtil.optString(activity.resumeData, "idCardNo", ""));
       params.add("nationality");
       params.add(JsonUtil.optString(activity.resumeData, "nationality", ""));
       params.add("education");
       params.add(JsonUtil.optString(activity.resumeData, "education", ""));
       params.add("major");
       params.add(JsonUtil.optString(activity.resumeData, "major", ""));
       params.add("lengthOfEmployment");
       params.add("" + JsonUtil.optInt(activity.resumeData, "lengthOfEmployment", 0));
       params.add("introduction");
       params.add(JsonUtil.optString(activity.resumeData, "introduction", ""));
       params.add("jobIntension");
       params.add(JsonUtil.optString(activity.resumeData, "jobIntension", ""));
       params.add("birthday");
       params.add(JsonUtil.optString(activity.resumeData, "birthday", ""));
       
       activity.response = ApiClient.callServer("saveUsrResume", params.toArray(new String[params.size()]));
       activity.handler.post(activity.saveTask);
     }
}
