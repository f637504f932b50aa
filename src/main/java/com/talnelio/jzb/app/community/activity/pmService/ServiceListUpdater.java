/*
 * Runs on the UI thread after ServiceListLoader. It parses the retObjs page from response, appends
 * its rows to the already-cleared services array and notifies the adapter. A null parse leaves the
 * list unchanged, but the pull-to-refresh state and progress are still ended.
 */
package com.talnelio.jzb.app.community.activity.pmService;

import com.talnelio.jzb.app.community.model.PageResult;

import java.util.List;

import org.json.simple.JSONObject;

class ServiceListUpdater implements Runnable {

	final ActivityPmServices activity;

	ServiceListUpdater(ActivityPmServices activity) {

		this.activity = activity;
	}

	@Override
	public void run() {

		activity.hideProgress();
		PageResult pr = PageResult.parse(activity.response, "retObjs");

		if (pr != null) {

			for (JSONObject obj : (List<JSONObject>) pr.getRows()) {}

			activity.services.addAll(pr.getRows());
			activity.adapter.notifyDataSetChanged();
		}

		activity.listView.onRefreshComplete();
		activity.hideProgress();
	}
}
