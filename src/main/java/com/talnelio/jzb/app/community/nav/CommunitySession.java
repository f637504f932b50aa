/*
 * Holds the app's login state in static fields shared across the process: session ids, the current
 * user, login info, the chosen popup community and the property-management contact. ApiClient
 * reads getLoginSessionId for each request and passes any id the server returns to
 * setLoginSessionId. A change of id drops the cached user so it has to be set again.
 * saveLoginCommunity is the only member that writes to shared preferences.
 */
package com.talnelio.jzb.app.community.nav;

import android.content.Context;
import android.content.SharedPreferences;

import com.talnelio.jzb.app.community.model.CommunityInfo;
import com.talnelio.jzb.app.community.model.UserInfo;
import com.talnelio.jzb.app.community.util.PreferencesHelper;

import org.json.simple.JSONObject;

public class CommunitySession {
	
	private static JSONObject loginInfo = null;
	private static String popupCommunityId = null;
	public static UserInfo currentUser = null;
	/**
	 * getLoginSessionId prefers this value and falls back to defaultSessionId while it is null.
	 */
	public static String loginSessionId = null;
	public static String defaultSessionId  = null;
	public static CommunityInfo pmContact = null;
	
	public static String getPopupCommunityId() {
		return popupCommunityId;
	}

	public static void saveLoginCommunity(Context context, JSONObject loginCommunity) {
		SharedPreferences  sp = PreferencesHelper.getPreferences(context);
		if( sp != null ){
			SharedPreferences.Editor e = sp.edit();
			// A null community removes the stored key rather than saving a placeholder; commit
			// writes synchronously.
			if( loginCommunity != null )
			     e.putString("LOGIN_COMMUNITY", loginCommunity.toString());
			else e.remove("LOGIN_COMMUNITY");
			e.commit();
		}		
	}

	
	public static void setPmContact(CommunityInfo pmContact) {
		CommunitySession.pmContact = pmContact;
	}

	public static void setUser(UserInfo user) {
		currentUser = user;
	}
	
	public static void setPopupCommunityId(String popupCommunityId) {
		CommunitySession.popupCommunityId = popupCommunityId;
	}


	public static void setLoginInfo(JSONObject loginInfo) {
		CommunitySession.loginInfo = loginInfo;
	}




	public static String getLoginSessionId() {
		return loginSessionId != null ? loginSessionId : defaultSessionId;
	}

	public static void setLoginSessionId(String sessionId) {
		// Setting the same id again keeps the current user; a different id, including null,
		// replaces it and clears the user.
		if( loginSessionId == null || !loginSessionId.equals(sessionId) ){
			loginSessionId = sessionId;
			currentUser = null;
		}
	}

	public static UserInfo getUser() {
		return currentUser;
	}

	public static JSONObject getLoginInfo() {
		return loginInfo;
	}
	
	public static CommunityInfo getPmContact(){
		return pmContact;
	}

}
