package com.talnelio.jzb.app.community.activity.user;

import com.talnelio.jzb.app.comm.android.R;
import com.talnelio.jzb.app.community.util.UiUtil;

/**
 * Posted when no more point logs remain; it ends the refresh and shows the "load finished" toast.
 */
class PointLogLoadDone implements Runnable {
	private final ActivityPointLogList outerClass;
	
	PointLogLoadDone (ActivityPointLogList activity) {
		this.outerClass = activity;		
	}
	
	@Override
	public void run() {
		outerClass.listView.onRefreshComplete();
        UiUtil.showShortToast(outerClass, outerClass.getResources().getString(R.string.toast_list_loadFinished));
	}
}
