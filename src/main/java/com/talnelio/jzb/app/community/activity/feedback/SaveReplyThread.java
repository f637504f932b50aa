/*
 * Sends the trimmed reply for feedbackId off the main thread, writes the response into the shared
 * detail field and posts replySaved to read it.
 */
package com.talnelio.jzb.app.community.activity.feedback;

import com.talnelio.jzb.app.community.nav.ApiClient;

/**
 * 保存回复数据线程
 */
class SaveReplyThread extends Thread {
	final ActivityFeedbackContent owner;
	final String content;
	
	SaveReplyThread(ActivityFeedbackContent owner, String content) {
		this.owner = owner;
		this.content = content;
	}
	
	public void run() {
		owner.detail = ApiClient.callGateway("saveReply", "feedbackId", owner.feedbackId + "", "content", content);
		owner.handler.post(owner.replySaved);
	}
}
