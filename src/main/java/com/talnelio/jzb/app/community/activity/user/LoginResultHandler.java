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

/**
 * Applies the login response on the UI thread; retCode 0 means success, anything else resets
 * auto-login.
 */
class LoginResultHandler implements Runnable {
	private final ActivityLogin outerClass;
	
	LoginResultHandler (ActivityLogin activity) {
		this.outerClass = activity;
	}
	
	@Override
	public void run() {
		// Hidden first so the progress indicator goes away on both the success and failure paths.
		outerClass.hideProgress();
	    int retCode = ApiClient.getRetCode(outerClass.loginData);
	    if (retCode == 0) {
	      // 记录小区
	      LoginStore.applyUser(outerClass.loginData);
	      // Auto-login can run before the views exist, so the checkboxes are read only when they
	      // have been built.
	      if (outerClass.viewsReady) {
	    	  // 界面准备好
	        LoginStore.saveRememberedLogin(
	        		outerClass,
	        		outerClass.userName, 
	            outerClass.rememberPswBox.isChecked() ? outerClass.password : "", 
	            outerClass.autoLoginBox.isChecked());
	      }
	      
	      JSONObject retObjs = ApiClient.getRetObjs(outerClass.loginData);
	      if (retObjs != null) {
	    	  outerClass.lastActionTime = (Long)retObjs.get("id");
	    	  outerClass.token = (String)retObjs.get("instId");
	    	  outerClass.pendingAction = (String)retObjs.get("instName");
	    	  // The casts assume "id" and "instType" are present; a missing value throws instead
	    	  // of skipping push registration.
	    	  outerClass.retryCount = ((Long)retObjs.get("instType")).intValue();
	        // 使用获取的小区信息补充
	        JSONObject inst = (JSONObject)retObjs.get("inst");
	        // A community already chosen in this session is kept; the server's community only
	        // fills an empty slot.
	        if (inst != null && CommunitySession.getPmContact() == null) {
	          CommunityInfo comm = new CommunityInfo(inst);
	          Log.i(
	              ActivityChooseCommunity.class.getSimpleName(), 
	              String.format("选择小区[%s]", comm.getName()));
	          // 记录小区信息
	          CommunitySession.setPmContact(comm);
	          CommunitySession.saveLoginCommunity(outerClass, inst);
	        }
	      }
	      
	      // 注册推送服务
	      if (outerClass.lastActionTime > 0) {
	        PushRegistrar.register(
	        		outerClass.getApplicationContext(), 
	        		outerClass, 
	        		outerClass.retryCount, 
	        		outerClass.pendingAction, 
	        		outerClass.lastActionTime);
	      }
	      // 通知刷新大界面
	      ActivityCommMain.refresh();
	      
	      Intent returnIntent = new Intent();
	      returnIntent.putExtra("retMsg", ApiClient.getErrorMessage(outerClass.loginData));
	      // The result code passed back is retCode, which is always 0 on this path.
	      outerClass.setResult(retCode, returnIntent);
	      outerClass.finish();
	    } else {
	      // A failed auto-login has no form yet, so the views are built to let the user retry by
	      // hand.
	      if (!outerClass.viewsReady) {
	    	  outerClass.initViews();
	      }
	      // 取消自动登录并清除记住的密码
	      String keyName = "LOGIN_AUTO_LOGIN";
	      SharedPreferences sharedPref = PreferencesHelper.getPreferences(outerClass);
	      if (sharedPref != null) {
	        SharedPreferences.Editor editor = sharedPref.edit();
	        editor.putBoolean(keyName, false);
	        // Writing null for a string removes the saved password, so the next launch cannot
	        // auto-login with it.
	        editor.putString("LOGIN_REMEMBER_LOGIN_PSW", null);
	        editor.commit();
	      }
	      // 提示登录错误
	      String errMsg = ApiClient.getErrorMessage(outerClass.loginData);
	      UiUtil.showShortToast(outerClass, errMsg);
	      // Unchecked after the preference write so the on-screen state matches what was stored.
	      outerClass.autoLoginBox.setChecked(false);
	    }
	}
}
