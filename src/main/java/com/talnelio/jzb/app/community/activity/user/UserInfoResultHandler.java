package com.talnelio.jzb.app.community.activity.user;

import com.talnelio.jzb.app.comm.android.R;
import com.talnelio.jzb.app.community.nav.ApiClient;
import com.talnelio.jzb.app.community.util.UiUtil;

import org.json.simple.JSONObject;

/**
 * On success, fills userInfo from the response; on failure shows an error but still builds the
 * rows from what is held.
 */
class UserInfoResultHandler implements Runnable {
	private final ActivityUserInfo outerClass;
	
	UserInfoResultHandler (ActivityUserInfo activityUserInfo) {
		this.outerClass = activityUserInfo;
	}
	
	@Override
	public void run() {
		outerClass.hideProgress();
      int retCode = ApiClient.getRetCode(outerClass.pendingJson);
      String errMsg = ApiClient.getErrorMessage(outerClass.pendingJson);
      JSONObject retObjs = ApiClient.getRetObjs(outerClass.pendingJson);
      if (retCode == 0) {
        // JSON 内容无错误
        // 读取个人信息
        if (retObjs != null) {
        	outerClass.userInfo.fromJson(retObjs);
        }
      } else {
        // 提示读取错误
        UiUtil.showLongToastRes(outerClass, R.string.alert_comm_load_err);
      }
      // 填充列表数据
      outerClass.populateRows();
	}
}
