/*
 * Runs on the main thread after LoadDetailThread and turns the detail response into list rows. The
 * feedback itself comes first, marked with isFeedback true, then its replies in order. A null
 * payload shows a toast instead; either way the pull refresh and the progress display are ended.
 */
package com.talnelio.jzb.app.community.activity.feedback;

import com.talnelio.jzb.app.community.nav.ApiClient;
import com.talnelio.jzb.app.community.util.UiUtil;

import org.json.simple.JSONArray;
import org.json.simple.JSONObject;

/**
 * 反馈详情加载回调处理
 */
class DetailResultRunnable implements Runnable{
	final ActivityFeedbackContent owner;
	
	DetailResultRunnable(ActivityFeedbackContent owner) {
		this.owner = owner;
	}
	
	public void run() {
		JSONObject details = ApiClient.getRetObjs(owner.detail);
		if (details != null) {
			JSONObject feedback = (JSONObject) details.get("feedback");
			if (feedback != null) {
				feedback.put("isFeedback",true);
				owner.replies.add(feedback);
			}
			JSONArray replies = (JSONArray) details.get("replies");
			if (replies != null) {
				owner.replies.addAll(replies);
			}
			owner.adapter.notifyDataSetChanged();
		} else {
			UiUtil.showLongToast(owner, "没有取到数据");
		}
		
		owner.listView.onRefreshComplete();
		owner.hideProgress();
	}
}
