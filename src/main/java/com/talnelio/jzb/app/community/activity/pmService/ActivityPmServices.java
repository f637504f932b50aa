/*
 * Lists the property services of the category named in the launching intent, in a pull-to-refresh
 * list. Setup checks login, binds a ServiceListAdapter to the shared services array and loads.
 * ServiceListLoader fetches on a worker thread, and ServiceListUpdater appends the rows on the UI
 * thread. Any returning result carrying needReload=true triggers a reload, and tapping a row opens
 * that service's content.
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

import java.text.SimpleDateFormat;

import org.json.simple.JSONArray;
import org.json.simple.JSONObject;

public class ActivityPmServices extends NaviActivity implements AdapterView.OnItemClickListener,
		PullToRefreshBase.OnRefreshListener {

	PullToRefreshListView listView;
	Handler handler;
	JSONArray services = new JSONArray();
	JSONObject response;
	ServiceListAdapter adapter;
	Runnable updater = new ServiceListUpdater(this);
	private static final SimpleDateFormat DATE_FORMAT = new SimpleDateFormat(
			"yyyy-MM-dd HH:mm");
	/**
	 * Read from the intent's category extra in onCreate and sent with every list request.
	 * getIntent is used without a null check.
	 */
	String category;

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		super.onActivityResult(requestCode, resultCode, data);

		if (requestCode == 3) {

			setupList();
		}

		// This check runs for every request code, so any child screen can ask for a refresh by
		// returning needReload=true.
		if (data != null) {

			if ((data.getBooleanExtra("needReload", false))) {

				reloadServices();
			}
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		setContentView(R.layout.layout_activity_comm_pulltorefresh_list);

		Intent intent = getIntent();
		category = intent.getStringExtra("category");

		handler = new Handler();
		setupList();
	}

	@Override
	public void onRefresh(PullToRefreshBase refreshView) {

		reloadServices();
	}

	@Override
	public void onItemClick(AdapterView parent, View view, int position, long id) {

		// The header row shifts positions by one, so position 1 is services index 0. The key read
		// here is id, where the order list reads svcId.
		Navigator.openPmServiceContent(
				this,
				"" + JsonUtil.optLong((JSONObject) services.get(position - 1),
						"id", 0));
	}

	private void setupList() {

		if (!isLoggedIn()) {

			showLoginDialog();
		}
		else {

			listView = (PullToRefreshListView) findViewById(R.id.lv_result);
			adapter = new ServiceListAdapter(this, services);
			listView.setAdapter(adapter);
			listView.setOnRefreshListener(this);
			listView.setOnItemClickListener(this);
			listView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
			setTitleText("物业服务列表");
			reloadServices();
		}
	}

	private void reloadServices() {

		// Cleared in place because the adapter holds this same array.
		services.clear();
		fetchServices();
	}

	private void fetchServices() {

		showProgress();

		try {

			new ServiceListLoader(this).start();
		}
		catch (Exception e) {
		}
	}
}
