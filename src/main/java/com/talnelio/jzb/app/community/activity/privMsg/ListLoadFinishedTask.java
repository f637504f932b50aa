/*
 * Runs on the main thread when no pages are left: it ends the list's refresh state and shows the
 * toast_list_loadFinished string as a short toast.
 */
package com.talnelio.jzb.app.community.activity.privMsg;

import com.talnelio.jzb.app.comm.android.R;
import com.talnelio.jzb.app.community.util.UiUtil;

class ListLoadFinishedTask implements Runnable {

	final ActivityPrivMsgs activity;
	
	ListLoadFinishedTask(ActivityPrivMsgs activity) {
		this.activity = activity;
	}
	
	@Override
	public void run() {
		this.activity.listView.onRefreshComplete();
		UiUtil.showShortToast(this.activity, this.activity.getResources().getString(R.string.toast_list_loadFinished));
	}
	
}
