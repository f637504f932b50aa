/*
 * Background thread that requests one page of messages with the activity's current pageNum and
 * pageSize. It stores the response on the activity and advances pageNum only when the response
 * parses as a page. It then posts updateTask to the activity's handler so the list is updated on
 * the main thread.
 */
package com.talnelio.jzb.app.community.activity.privMsg;

import com.talnelio.jzb.app.community.model.PageResult;
import com.talnelio.jzb.app.community.nav.ApiClient;

import org.json.simple.JSONObject;

class PrivMsgListLoader extends Thread {

	final ActivityPrivMsgs activity;
	
	PrivMsgListLoader(ActivityPrivMsgs activity) {
		this.activity = activity;
	}
	
	@Override
	public void run() {

		JSONObject response = ApiClient.callGateway("privMsgList", "pageNum", ""
				+ activity.pageNum, "pageSize", "" + activity.pageSize);

		activity.response = response;

		// A response that does not parse leaves pageNum as it was, so the next pull-up asks for
		// the same page again.
		if (PageResult.parse(response, "retObjs") != null)
			activity.pageNum++;

		activity.handler.post(activity.updateTask);

	}

}
