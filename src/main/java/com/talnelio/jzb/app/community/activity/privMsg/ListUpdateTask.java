/*
 * Applies a page fetched by PrivMsgListLoader on the main thread: it parses activity.response,
 * appends the rows to the shared messages array, refreshes the adapter and sets the static
 * reachedEnd once the loaded count reaches the total.
 */
package com.talnelio.jzb.app.community.activity.privMsg;

import com.talnelio.jzb.app.community.model.PageResult;

class ListUpdateTask implements Runnable {
	
	final ActivityPrivMsgs activity;
	
	ListUpdateTask(ActivityPrivMsgs activity) {
		this.activity = activity;
	}
	
	@Override
	public void run() {

		activity.hideProgress();

		PageResult results = PageResult.parse(activity.response,
				"retObjs");
		// An unparsable response adds nothing, but the refresh state is still ended below.
		if (results != null) {
			activity.messages.addAll(results.getRows());
			activity.adapter.notifyDataSetChanged();
			// With a total of 20 and pages of 8, the third page brings the count to 8 + 8 + 4 = 20
			// and ends paging.
			if (activity.messages.size() >= results.getTotal()) {
				ActivityPrivMsgs.reachedEnd = true;
			}
		}
		
		activity.listView.onRefreshComplete();

		activity.hideProgress();
	}
	
}
