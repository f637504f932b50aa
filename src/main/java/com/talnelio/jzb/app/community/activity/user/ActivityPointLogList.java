/*
 * Shows the user's point log as a pull-to-refresh list loaded ten rows per page. reloadList clears
 * points and resets paging, and loadNextPage starts a PointLogFetchThread unless the static
 * reachedEnd is set, in which case listDoneTask is posted on handler. loadTask wraps a
 * PointLogResultHandler for applying each fetched page.
 */
package com.talnelio.jzb.app.community.activity.user;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.RelativeLayout;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.talnelio.jzb.app.comm.android.R;
import com.talnelio.jzb.app.community.activity.base.NaviActivity;
import com.talnelio.jzb.app.community.adapter.PointLogAdapter;

import org.json.simple.JSONArray;
import org.json.simple.JSONObject;

public class ActivityPointLogList extends NaviActivity implements PullToRefreshBase.OnRefreshListener2 {

	
	/**
	 * Static, so one flag is shared by every instance; reloadList clears it.
	 */
	static boolean reachedEnd = false;
	
	PullToRefreshListView listView;
	RelativeLayout emptyLayout;

	Handler handler;
	JSONArray points = new JSONArray();
	PointLogAdapter adapter;

	int pageNum = 1;
	int pageSize = 10;

	JSONObject response;

	private Runnable listDoneTask = new PointLogLoadDone(this);
	Runnable loadTask = new PointLogResultHandler(this);
	
	private void initViews() {

		emptyLayout = (RelativeLayout) this.findViewById(R.id.l_msg);
		// The empty-state layout starts hidden; nothing in this class shows it again.
		emptyLayout.setVisibility(View.GONE);
		listView = (PullToRefreshListView) this.findViewById(R.id.lv_result);

		// The adapter holds the points array itself, so clearing or filling it changes the list.
		adapter = new PointLogAdapter(this , points);
		listView.setAdapter(adapter);
		listView.setOnRefreshListener(this);

		reloadList();

	}

	private void reloadList() {
		listView.setMode(PullToRefreshBase.Mode.BOTH);
		points.clear();
		pageNum = 1;
		reachedEnd = false;
		loadNextPage();
	}

	private void loadNextPage() {

		if (reachedEnd) {
			// With every page loaded, only listDoneTask runs and no request is made.
			handler.post(listDoneTask);
		} else {
			PointLogFetchThread task = new PointLogFetchThread(this);
			task.start();
		}

	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase refreshView) {
		reloadList();
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase refreshView) {
		loadNextPage();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_activity_comm_pulltorefresh_list);

		// Created before initViews, whose first load already relies on it.
		handler = new Handler();
		
		setTitleText("积分纪录");
		
		this.initViews();

	}

}
