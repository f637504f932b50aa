/*
 * Fetches one feedback's detail by id off the main thread, stores it in owner.detail and posts
 * detailLoaded so the UI update runs on the handler's thread.
 */
package com.talnelio.jzb.app.community.activity.feedback;

import com.talnelio.jzb.app.community.nav.ApiClient;

/**
 * 加载反馈详情线程
 */
class LoadDetailThread extends Thread {
	final ActivityFeedbackContent owner;
	
	LoadDetailThread(ActivityFeedbackContent owner) {
		this.owner = owner;
	}
	
	public void run() {
		owner.detail = ApiClient.callGateway("getFeedbackDetail", "id", owner.feedbackId + "");
		owner.handler.post(owner.detailLoaded);
	}
}
