/*
 * Posted by loadPage when allLoaded is set. It stops the pull-to-refresh spinner, since no request
 * will end it, and shows the list-finished toast.
 */
package com.talnelio.jzb.app.community.activity.feedback;

import com.talnelio.jzb.app.comm.android.R;
import com.talnelio.jzb.app.community.util.UiUtil;

/**
 * 列表已全部加载时结束刷新并提示
 */
class ListLoadedRunnable implements Runnable {
	
	final ActivityMyFeedbackList owner;
	
	ListLoadedRunnable(ActivityMyFeedbackList owner) {
		this.owner = owner;
	}
	
	public void run() {
		owner.listView.onRefreshComplete();
		UiUtil.showShortToast(owner, owner.getResources().getString(R.string.toast_list_loadFinished));
	}
}
