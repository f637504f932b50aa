/*
 * Ends the point log list's pull-to-refresh state and shows the short load-finished toast; no
 * request is made and the list is left unchanged.
 */
package com.talnelio.jzb.app.community.activity.user;

import com.talnelio.jzb.app.comm.android.R;
import com.talnelio.jzb.app.community.util.UiUtil;

class PointLogLoadDone implements Runnable {
	private final ActivityPointLogList activity;
	
	PointLogLoadDone (ActivityPointLogList activity) {
		this.activity = activity;		
	}
	
	@Override
	public void run() {
		activity.listView.onRefreshComplete();
        UiUtil.showShortToast(activity, activity.getResources().getString(R.string.toast_list_loadFinished));
	}
}
