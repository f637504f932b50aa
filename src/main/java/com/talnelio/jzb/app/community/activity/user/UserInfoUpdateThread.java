package com.talnelio.jzb.app.community.activity.user;

import java.util.ArrayList;
import java.util.List;

import com.talnelio.jzb.app.community.nav.ApiClient;

/**
 * Builds the profile update as flat name/value pairs, sending only the fields that were set.
 */
class UserInfoUpdateThread extends Thread {
	private final ActivityUserInfo outerClass;
	
	UserInfoUpdateThread (ActivityUserInfo activityUserInfo) {
		this.outerClass = activityUserInfo;
	}
	
	@Override
    public void run() {
		// Cleared first so a failed call leaves no earlier response for saveTask to read.
		outerClass.pendingJson = null;
      // 访问平台接口
    List<String> params = new ArrayList<String>();
    // A null field is left out entirely, so the server keeps its current value rather than getting
    // an empty one.
    if (outerClass.editedInfo.getRealName() != null) {
        // 真实姓名
        params.add("realName");
        params.add(outerClass.editedInfo.getRealName());
      }
      if (outerClass.editedInfo.getNick() != null) {
        // 昵称
        params.add("nick");
        params.add(outerClass.editedInfo.getNick());
      }
      if (outerClass.editedInfo.getMobile() != null) {
        // 手机号
        params.add("mobile");
        params.add(outerClass.editedInfo.getMobile());
      }
      if (outerClass.editedInfo.getBuildNum() != null) {
        // 楼号
        params.add("buildNum");
        params.add(outerClass.editedInfo.getBuildNum());
      }
      if (outerClass.editedInfo.getRoomNum() != null) {
        // 房号
        params.add("roomNum");
        params.add(outerClass.editedInfo.getRoomNum());
      }
      if (outerClass.editedInfo.getUnitNum() != null) {
        // 单元号
        params.add("unitNum");
        params.add(outerClass.editedInfo.getUnitNum());
      }
      if (outerClass.editedInfo.getBirthday() != null) {
        // 生日
        params.add("birthday");
        // The date goes out as text through the activity's dateFormat, so the server sees that
        // format.
        params.add(outerClass.dateFormat.format(outerClass.editedInfo.getBirthday()));
      }
      // 性别
      params.add("sex");
      params.add("" + outerClass.editedInfo.getSex());
      
      outerClass.pendingJson = ApiClient.callGateway(
          "updateProprietorInfo", 
          params.toArray(new String[params.size()]));
      outerClass.handler.post(outerClass.saveTask);
    }
}
