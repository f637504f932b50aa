/*
 * loadPage posts this instead of a fetch once allLoaded is set. It closes the pull indicator and
 * shows the list-finished toast.
 */
package com.talnelio.jzb.app.community.activity.article;

import com.talnelio.jzb.app.comm.android.R;
import com.talnelio.jzb.app.community.util.UiUtil;

/*
 * Called when every page has already been loaded
 */
class ListLoadDoneTask implements Runnable {
	final ActivityArticleListBase activity;
	ListLoadDoneTask(ActivityArticleListBase activity){
		this.activity = activity;
	}
	public void run() {
		activity.listView.onRefreshComplete();
		UiUtil.showShortToast(activity, activity.getResources().getString(R.string.toast_list_loadFinished));
	}
}
