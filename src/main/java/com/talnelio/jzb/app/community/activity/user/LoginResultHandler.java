/*
 * Handles the login reply on the handler's thread. On return code 0 it records the user, saves
 * remembered credentials when the form exists, copies user and institution fields, stores the
 * returned community if none is set, registers for push and returns the result to the caller.
 * Otherwise it builds the form, turns off auto-login, forgets the saved password and shows the
 * server's error.
 */
package com.talnelio.jzb.app.community.activity.user;

import android.content.Intent;
import android.content.SharedPreferences;
import android.util.Log;

import com.talnelio.jzb.app.community.activity.main.comm.ActivityCommMain;
import com.talnelio.jzb.app.community.model.CommunityInfo;
import com.talnelio.jzb.app.community.nav.ApiClient;
import com.talnelio.jzb.app.community.nav.CommunitySession;
import com.talnelio.jzb.app.community.nav.LoginStore;
import com.talnelio.jzb.app.community.nav.PushRegistrar;
import com.talnelio.jzb.app.community.util.PreferencesHelper;
import com.talnelio.jzb.app.community.util.UiUtil;

import org.json.simple.JSONObject;

class LoginResultHandler implements Runnable {
	private final ActivityLogin activity;
	
	LoginResultHandler (ActivityLogin activity) {
		this.activity = activity;
	}
	
	@Override
	public void run() {
		activity.hideProgress();
	    int retCode = ApiClient.getRetCode(activity.loginData);
	    if (retCode == 0) {
	      // 记录小区
	      LoginStore.applyUser(activity.loginData);
	      // The remember and auto-login boxes are only read when the views exist; without them
	      // nothing is saved here.
	      if (activity.viewsReady) {
	    	  // 界面准备好
	        LoginStore.saveRememberedLogin(
	        		activity,
	        		activity.userName, 
	            activity.rememberPswBox.isChecked() ? activity.password : "", 
	            activity.autoLoginBox.isChecked());
	      }
	      
	      JSONObject retObjs = ApiClient.getRetObjs(activity.loginData);
	      if (retObjs != null) {
	    	  activity.userId = (Long)retObjs.get("id");
	    	  activity.instId = (String)retObjs.get("instId");
	    	  activity.instName = (String)retObjs.get("instName");
	    	  // json-simple parses JSON integers as Long, hence the cast before taking intValue.
	    	  activity.instType = ((Long)retObjs.get("instType")).intValue();
	        // 使用获取的小区信息补充
	        JSONObject inst = (JSONObject)retObjs.get("inst");
	        // An already chosen community is kept; the one in the login reply only fills an empty
	        // session.
	        if (inst != null && CommunitySession.getPmContact() == null) {
	          CommunityInfo comm = new CommunityInfo(inst);
	          Log.i(
	              ActivityChooseCommunity.class.getSimpleName(), 
	              String.format("选择小区[%s]", comm.getName()));
	          // 记录小区信息
	          CommunitySession.setPmContact(comm);
	          CommunitySession.saveLoginCommunity(activity, inst);
	        }
	      }
	      
	      // 注册推送服务
	      if (activity.userId > 0) {
	        PushRegistrar.register(
	        		activity.getApplicationContext(), 
	        		activity, 
	        		activity.instType, 
	        		activity.instName, 
	        		activity.userId);
	      }
	      // 通知刷新大界面
	      ActivityCommMain.refresh();
	      
	      Intent returnIntent = new Intent();
	      returnIntent.putExtra("retMsg", ApiClient.getErrorMessage(activity.loginData));
	      // The result code passed back is retCode, so 0 on this path, with the server message as
	      // the retMsg extra.
	      activity.setResult(retCode, returnIntent);
	      activity.finish();
	    } else {
	      // A failed login can arrive before the form exists; building it first lets autoLoginBox
	      // be unchecked below.
	      if (!activity.viewsReady) {
	    	  activity.initViews();
	      }
	      // 取消自动登录并清除记住的密码
	      SharedPreferences sharedPref = PreferencesHelper.getPreferences(activity);
	      if (sharedPref != null) {
	        SharedPreferences.Editor editor = sharedPref.edit();
	        editor.putBoolean("LOGIN_AUTO_LOGIN", false);
	        // Writing null removes the stored password entry entirely.
	        editor.putString("LOGIN_REMEMBER_LOGIN_PSW", null);
	        editor.commit();
	      }
	      // 提示登录错误
	      String errMsg = ApiClient.getErrorMessage(activity.loginData);
	      UiUtil.showShortToast(activity, errMsg);
	      activity.autoLoginBox.setChecked(false);
	    }
	}
}
