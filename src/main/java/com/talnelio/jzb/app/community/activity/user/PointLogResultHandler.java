/*
 * Parses the page in the point log response and appends its rows to the shown points. It then
 * marks the end of data and shows either the list or the empty layout. Refresh is ended and
 * progress hidden on every path.
 */
package com.talnelio.jzb.app.community.activity.user;

import android.view.View;

import com.talnelio.jzb.app.community.model.PageResult;

class PointLogResultHandler implements Runnable {
	private final ActivityPointLogList activity;
	
	PointLogResultHandler (ActivityPointLogList activity) {
		this.activity = activity;
	}
	
	@Override
	public void run() {
		PageResult pageResult = PageResult.parse(activity.response, "retObjs");
        if (pageResult != null) {
        	activity.points.addAll(pageResult.getRows());
        	activity.adapter.notifyDataSetChanged();
            // 最后判断是否已经到达数据末端
            int total = pageResult.getTotal();
            // For example, 30 points held against a total of 30 sets the shared reachedEnd flag.
            if (activity.points.size() >= total) ActivityPointLogList.reachedEnd = true;
            if(total>0){
            	activity.listView.setVisibility(View.VISIBLE);
            }else{
            	activity.emptyLayout.setVisibility(View.VISIBLE);
            }
        }
        activity.listView.onRefreshComplete();
        activity.hideProgress();
	}
}
