/*
 * Reads and writes the remembered login name, password and auto-login flag in shared preferences,
 * and turns a login reply into the session's current user. loadRememberedLogin and
 * saveRememberedLogin use the same three keys. An empty name or password is handled like an absent
 * one in both directions. applyUser expects a reply in the ApiClient envelope and reads its
 * retObjs.
 */
package com.talnelio.jzb.app.community.nav;

import android.content.Context;
import android.content.SharedPreferences;

import com.talnelio.jzb.app.community.model.UserInfo;
import com.talnelio.jzb.app.community.util.LogUtil;
import com.talnelio.jzb.app.community.util.PreferencesHelper;

import org.json.simple.JSONObject;

public class LoginStore {
	
	/**
	 * Returns null only when no preferences object is available. Otherwise a blank name or
	 * password comes back as null, and autoLogin defaults to false.
	 */
	public static RememberedLogin loadRememberedLogin(Context context){
		RememberedLogin remember= null;
		SharedPreferences sp = PreferencesHelper.getPreferences(context);
		if( sp != null ){
			remember = new RememberedLogin();
			remember.loginName = sp.getString("LOGIN_REMEMBER_LOGIN_NAME", null);
			remember.loginPassword = sp.getString("LOGIN_REMEMBER_LOGIN_PSW", null);
			if( remember.loginName == null || remember.loginName.isEmpty() )
				remember.loginName = null;
			if( remember.loginPassword == null || remember.loginPassword.isEmpty() )
				remember.loginPassword = null;
			remember.autoLogin = sp.getBoolean("LOGIN_AUTO_LOGIN", false);
		}
		return remember;
	}
	
	public static void clearUser(){
		CommunitySession.setUser(null);
	}
	

	public static void saveRememberedLogin(Context context,String loginName,String loginPsw, boolean autoLogin) {
		SharedPreferences  sp = PreferencesHelper.getPreferences(context);
		if( sp != null ){
			LogUtil.log( String.format("保存登录信息 loginName=%s,autoLogin=%b",loginName,autoLogin));
			SharedPreferences.Editor e = sp.edit();
			e.putBoolean("LOGIN_AUTO_LOGIN", autoLogin);
			// A null argument leaves the stored value untouched. An empty string stores null,
			// which clears the key, so loadRememberedLogin then reads it back as null.
			if( loginName != null )
			     e.putString("LOGIN_REMEMBER_LOGIN_NAME",loginName.isEmpty() ? null : loginName);
			if( loginPsw != null )
			     e.putString("LOGIN_REMEMBER_LOGIN_PSW", loginPsw.isEmpty() ? null : loginPsw);
			e.commit();
		}		
	}
	
	
	/**
	 * Builds a fresh UserInfo from the reply's retObjs and makes it the current user, replacing
	 * any earlier one.
	 */
	public static void applyUser(JSONObject info){
		JSONObject retObject = ApiClient.getRetObjs(info);
		UserInfo user = new UserInfo();
		user.fromJson(retObject);
		CommunitySession.setUser(user);		
	}
}
