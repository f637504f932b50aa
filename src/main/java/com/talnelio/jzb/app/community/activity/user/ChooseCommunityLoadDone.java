/*
 * Ends the community list's pull-to-refresh state and shows a short toast from the load-finished
 * string, without fetching or changing any data.
 */
package com.talnelio.jzb.app.community.activity.user;

import com.talnelio.jzb.app.comm.android.R;
import com.talnelio.jzb.app.community.util.UiUtil;

class ChooseCommunityLoadDone implements Runnable {
	private final ActivityChooseCommunity activity;
	
	ChooseCommunityLoadDone (ActivityChooseCommunity activity) {
		this.activity = activity;
	}
	
	@Override
	public void run() {
		activity.listView.onRefreshComplete();
	    UiUtil.showShortToast(activity, activity.getResources().getString(R.string.toast_list_loadFinished));
	}
}
