package com.talnelio.jzb.app.community.activity.feedback;

import com.talnelio.jzb.app.community.model.PageResult;
import com.talnelio.jzb.app.community.nav.ApiClient;

/**
 * 加载列表线程
 */
class LoadListThread extends Thread {
	final ActivityMyFeedbackList owner;
	
	LoadListThread(ActivityMyFeedbackList owner) {
		this.owner = owner;
	}
	
	public void run() {
		owner.response = ApiClient.callGateway("myFeedback", "pageNum", owner.pageNum + "", "pageSize", owner.pageSize + "");
		// Raised on the worker thread after a request that gave a page, so the next pull asks for
		// the following page and a failed page is asked for again.
		if (PageResult.parse(owner.response, "retObjs") != null)
			owner.pageNum++;
		owner.handler.post(owner.showList);
	}
}
