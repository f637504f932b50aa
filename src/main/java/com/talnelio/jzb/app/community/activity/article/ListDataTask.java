/*
 * Runs on the UI thread after ListLoadThread posts it and merges the fetched page into the shared
 * list state.
 */
package com.talnelio.jzb.app.community.activity.article;

import com.talnelio.jzb.app.community.model.PageResult;

/*
 * Appends the loaded page to the items and updates the ListView
 */
class ListDataTask implements Runnable {
	final ActivityArticleListBase activity;
	ListDataTask(ActivityArticleListBase activity){
		this.activity = activity;
	}
	
	public void run() {
		activity.hideProgress();
		// A null result leaves the list as it is but still ends the refresh.
		PageResult result = PageResult.parse(activity.data, "retObjs");

		if (result != null) {
			activity.items.addAll(result.getRows());
			activity.adapter.notifyDataSetChanged();
			
			// With total 20 and pageSize 8, pages of 8, 8 and 4 bring the count to 20, and later
			// pulls stop fetching.
			if (activity.items.size() >= result.getTotal()) {
				activity.allLoaded = true;
			}
		}
		
		activity.listView.onRefreshComplete();
		activity.hideProgress();
	}
}
