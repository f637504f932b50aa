/*
 * Shows the signed-in user's property service orders in a pull-to-refresh list. Setup checks
 * login, binds an OrderListAdapter to the shared orders array and starts a load. OrderListLoader
 * fetches on a worker thread, stores the reply in response and posts updater, which appends the
 * rows on the UI thread. Pulling down, or a result for request code 7, clears the list and fetches
 * again, and tapping a row opens that order's service content.
 */
package com.talnelio.jzb.app.community.activity.pmService;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.talnelio.jzb.app.comm.android.R;
import com.talnelio.jzb.app.community.activity.base.NaviActivity;
import com.talnelio.jzb.app.community.nav.Navigator;
import com.talnelio.jzb.app.community.util.JsonUtil;

import org.json.simple.JSONArray;
import org.json.simple.JSONObject;

public class ActivityMyPmServiceOrders extends NaviActivity implements AdapterView.OnItemClickListener,
		PullToRefreshBase.OnRefreshListener {

	PullToRefreshListView listView;
	Handler handler;
	/**
	 * The adapter holds this same array object, so it is cleared and refilled in place.
	 * Reassigning it would leave the list showing the old array.
	 */
	JSONArray orders = new JSONArray();
	JSONObject response;
	OrderListAdapter adapter;
	Runnable updater = new OrderListUpdater(this);

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		super.onActivityResult(requestCode, resultCode, data);

		// Request code 3 reruns setupList, which checks login again before building the list.
		if (requestCode == 3) {

			setupList();
		}

		if (requestCode == 7) {

			reloadOrders();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		setContentView(R.layout.layout_activity_comm_pulltorefresh_list);
		// Created on the UI thread, so runnables posted from loader threads run there.
		handler = new Handler();
		setupList();
	}

	@Override
	public void onRefresh(PullToRefreshBase refreshView) {

		reloadOrders();
	}

	@Override
	public void onItemClick(AdapterView parent, View view, int position, long id) {

		// Positions count the pull-to-refresh header row, so position 1 maps to orders index 0.
		// The row's svcId, or 0 if absent, is passed as a string.
		Navigator.openPmServiceContent(
				this,
				"" + JsonUtil.optLong((JSONObject) orders.get(position - 1),
						"svcId", 0));
	}

	private void setupList() {

		if (!isLoggedIn()) {

			showLoginDialog();
		}
		else {

			listView = (PullToRefreshListView) findViewById(R.id.lv_result);
			adapter = new OrderListAdapter(this, orders);
			listView.setAdapter(adapter);
			listView.setOnRefreshListener(this);
			listView.setOnItemClickListener(this);
			listView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
			setTitleText("物业服务列表");
			reloadOrders();
		}
	}

	private void reloadOrders() {

		// Clearing first makes the updater's addAll replace the rows instead of appending to the
		// old ones.
		orders.clear();
		fetchOrders();
	}

	private void fetchOrders() {

		showProgress();

		try {

			new OrderListLoader(this).start();
		}
		catch (Exception e) {
		}
	}
}
