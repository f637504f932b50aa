/*
 * Applies the loaded user info reply. On return code 0 it copies retObjs into userInfo; otherwise
 * it shows a load-error toast. Rows are rebuilt in both cases, so on failure the earlier userInfo
 * is shown.
 */
package com.talnelio.jzb.app.community.activity.user;

import com.talnelio.jzb.app.comm.android.R;
import com.talnelio.jzb.app.community.nav.ApiClient;
import com.talnelio.jzb.app.community.util.UiUtil;

import org.json.simple.JSONObject;

class UserInfoResultHandler implements Runnable {
	private final ActivityUserInfo activity;
	
	UserInfoResultHandler (ActivityUserInfo activity) {
		this.activity = activity;
	}
	
	@Override
	public void run() {
		activity.hideProgress();
      int retCode = ApiClient.getRetCode(activity.response);
      JSONObject retObjs = ApiClient.getRetObjs(activity.response);
      if (retCode == 0) {
        // JSON 内容无错误
        // 读取个人信息
        if (retObjs != null) {
        	// A success reply without retObjs leaves userInfo unchanged.
        	activity.userInfo.fromJson(retObjs);
        }
      } else {
        // 提示读取错误
        UiUtil.showLongToastRes(activity, R.string.alert_comm_load_err);
      }
      // 填充列表数据
      activity.populateRows();
	}
}
