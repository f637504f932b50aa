/*
 * Uploads the gallery photos and then calls saveFeedback off the main thread, storing the response
 * in result and posting saveCallback.
 */
package com.talnelio.jzb.app.community.activity.feedback;

import com.talnelio.jzb.app.community.nav.ApiClient;

/**
 * 提交说两句线程
 */
class SubmitFeedbackThread extends Thread {
	final ActivityCreateFeedback owner;
	final String type;
	final String title;
	final String content;
	
	SubmitFeedbackThread(ActivityCreateFeedback owner, String type, String title, String content) {
		this.owner = owner;
		this.type = type;
		this.title = title;
		this.content = content;
	}
	
	public void run() {
		owner.result = null;
		// Photos upload before the save so their ids can be sent as attachImageIds.
		String photoIds = owner.photoGallery.uploadPhotos();
		owner.result = ApiClient.callGateway("saveFeedback", "type", type, "title", title, "content", content, "attachImageIds", photoIds);
		owner.handler.post(owner.saveCallback);
	}
}
