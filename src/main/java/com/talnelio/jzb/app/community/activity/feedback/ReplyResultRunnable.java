/*
 * Handles the saveReply response left in detail. It shows the response's message, and on return
 * code 0 it clears and collapses the input, reloads the detail and sets needReload.
 */
package com.talnelio.jzb.app.community.activity.feedback;

import com.talnelio.jzb.app.community.nav.ApiClient;
import com.talnelio.jzb.app.community.util.UiUtil;

/**
 * 保存回复数据回调
 */
class ReplyResultRunnable implements Runnable {
	final ActivityFeedbackContent owner;
	
	ReplyResultRunnable(ActivityFeedbackContent owner) {
		this.owner = owner;
	}
	
	public void run() {
		owner.hideProgress();
		int retCode = ApiClient.getRetCode(owner.detail);
		String retMsg = ApiClient.getErrorMessage(owner.detail);
		
		UiUtil.showShortToast(owner, retMsg);
		// loadDetail starts a thread that overwrites detail, so the code and message are read
		// before it.
		if (retCode == 0) {
			owner.replyInput.clearFocus();
			owner.replyInput.setText("");
			owner.loadDetail();
			
			owner.needReload = true;
		}
	}
}
