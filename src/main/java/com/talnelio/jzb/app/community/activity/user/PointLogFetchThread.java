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
        // Advanced only when the call gave a result, so a failed page is requested again on the
        // next load.
        if (ApiClient.getRetCode(outerClass.response) == 0) outerClass.pageNum ++;
        outerClass.handler.post(outerClass.loadTask);
    }
}
