/*
 * Runs on the UI thread after OrderListLoader. It parses the retObjs page from response, appends
 * its rows to the already-cleared orders array and notifies the adapter. A null parse leaves the
 * list empty, but the refresh animation and progress are still ended.
 */
package com.talnelio.jzb.app.community.activity.pmService;

import com.talnelio.jzb.app.community.model.PageResult;

class OrderListUpdater implements Runnable {

	final ActivityMyPmServiceOrders activity;

	OrderListUpdater(ActivityMyPmServiceOrders activity) {

		this.activity = activity;
	}

	@Override
	public void run() {

		activity.hideProgress();
		PageResult pr = PageResult.parse(activity.response, "retObjs");

		if (pr != null) {

			activity.orders.addAll(pr.getRows());
			activity.adapter.notifyDataSetChanged();
		}

		activity.listView.onRefreshComplete();
		activity.hideProgress();
	}
}
