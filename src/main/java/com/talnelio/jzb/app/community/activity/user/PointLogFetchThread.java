package com.talnelio.jzb.app.community.activity.user;

import com.talnelio.jzb.app.community.nav.ApiClient;

/**
 * Fetches one page of point logs in the background and then posts loadTask.
 */
class PointLogFetchThread extends Thread {
	private final ActivityPointLogList outerClass;
	
	PointLogFetchThread(ActivityPointLogList activity) {
		this.outerClass = activity;		
	}
	
	@Override
    public void run() {
    	outerClass.response = ApiClient.callGateway("getPointLog",
                "pageNum", "" + outerClass.pageNum,
                "pageSize", "" + outerClass.pageSize);
        // Advanced even if the call failed, so a failed page is not requested again on the next
        // load.
        outerClass.pageNum ++;
        outerClass.handler.post(outerClass.loadTask);
    }
}
