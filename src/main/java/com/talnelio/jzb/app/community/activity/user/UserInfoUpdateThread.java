/*
 * Sends the edited profile through updateProprietorInfo off the UI thread and posts saveTask. Only
 * the fields set in editedInfo are included, as name and value pairs, while sex is always sent.
 */
package com.talnelio.jzb.app.community.activity.user;

import java.util.ArrayList;
import java.util.List;

import com.talnelio.jzb.app.community.nav.ApiClient;

class UserInfoUpdateThread extends Thread {
	private final ActivityUserInfo activity;
	
	UserInfoUpdateThread (ActivityUserInfo activity) {
		this.activity = activity;
	}
	
	@Override
    public void run() {
		activity.response = null;
      // 访问平台接口
    List<String> params = new ArrayList<String>();
    // A null field is left out of the request, so the server receives no value for it; an empty
    // string is still sent.
    if (activity.editedInfo.getRealName() != null) {
        // 真实姓名
        params.add("realName");
        params.add(activity.editedInfo.getRealName());
      }
      if (activity.editedInfo.getNick() != null) {
        // 昵称
        params.add("nick");
        params.add(activity.editedInfo.getNick());
      }
      if (activity.editedInfo.getMobile() != null) {
        // 手机号
        params.add("mobile");
        params.add(activity.editedInfo.getMobile());
      }
      if (activity.editedInfo.getBuildNum() != null) {
        // 楼号
        params.add("buildNum");
        params.add(activity.editedInfo.getBuildNum());
      }
      if (activity.editedInfo.getRoomNum() != null) {
        // 房号
        params.add("roomNum");
        params.add(activity.editedInfo.getRoomNum());
      }
      if (activity.editedInfo.getUnitNum() != null) {
        // 单元号
        params.add("unitNum");
        params.add(activity.editedInfo.getUnitNum());
      }
      if (activity.editedInfo.getBirthday() != null) {
        // 生日
        params.add("birthday");
        // The birthday is formatted with the activity's dateFormat, so the string sent follows
        // that pattern.
        params.add(activity.dateFormat.format(activity.editedInfo.getBirthday()));
      }
      // 性别
      params.add("sex");
      // Concatenating with "" turns the sex value into text, e.g. 1 becomes "1".
      params.add("" + activity.editedInfo.getSex());
      
      activity.response = ApiClient.callGateway(
          "updateProprietorInfo", 
          params.toArray(new String[params.size()]));
      activity.handler.post(activity.saveTask);
    }
}
