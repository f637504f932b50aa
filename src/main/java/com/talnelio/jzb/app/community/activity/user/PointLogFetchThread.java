package com.talnelio.jzb.app.community.activity.user;

import com.talnelio.jzb.app.community.nav.ApiClient;

/**
 * Fetches one page of point logs in the background and then posts loadTask.
 */
class PointLogFetchThread extends Thread {
	private final ActivityPointLogList activity;
	
	PointLogFetchThread(ActivityPointLogList activity) {
		this.activity = activity;		
	}
	
	@Override
    public void run() {
    	activity.response = ApiClient.callGateway("getPointLog",
                "pageNum", "" + activity.pageNum,
                "pageSize", "" + activity.pageSize);
        // Advanced only when the call gave a result, so a failed page is requested again on the
        // next load.
        if (ApiClient.getRetCode(activity.response) == 0) activity.pageNum ++;
        activity.handler.post(activity.loadTask);
    }
}
