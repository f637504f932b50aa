/*
 * Lists the signed-in user's private messages in a pull-to-refresh list, one page at a time.
 * reloadList resets paging and loadNextPage starts a PrivMsgListLoader thread, which stores the
 * gateway response on this activity and posts updateTask back through handler. ListUpdateTask then
 * appends the rows and sets reachedEnd once every message is loaded. Pull-down restarts from page
 * one, pull-up fetches the next page, and tapping a row marks it read locally and opens it.
 */
package com.talnelio.jzb.app.community.activity.privMsg;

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
import java.util.Date;

import org.json.simple.JSONArray;
import org.json.simple.JSONObject;

public class ActivityPrivMsgs extends NaviActivity implements
		AdapterView.OnItemClickListener, PullToRefreshBase.OnRefreshListener2 {

	/**
	 * Static, so one flag is shared by every instance of this screen; ListUpdateTask sets it when
	 * the loaded rows reach the server total, and reloadList clears it.
	 */
	static boolean reachedEnd = false;
	
	PullToRefreshListView listView;

	Handler handler;
	/**
	 * The adapter holds this same array, so clearing or appending here changes the list once
	 * notifyDataSetChanged runs.
	 */
	JSONArray messages = new JSONArray();
	PrivMsgAdapter adapter;

	int pageNum = 1;
	int pageSize = 8;

	/**
	 * Latest raw page response, written by the loader thread and read by updateTask on the main
	 * thread.
	 */
	JSONObject response;

	private static final SimpleDateFormat timeFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");

	private void initViews() {
		
		// Without a login no list is built; a result for request code 3 runs initViews again.
		if (!this.isLoggedIn()) {
			showLoginDialog();
		} else {
			listView = (PullToRefreshListView) this
					.findViewById(R.id.lv_result);
			adapter = new PrivMsgAdapter(this, messages);
			listView.setAdapter(adapter);
			listView.setOnRefreshListener(this);
			listView.setOnItemClickListener(this);
			
			this.setTitleText("我的消息");
	
			reloadList();
		}

	}

	private void reloadList() {
		listView.setMode(PullToRefreshBase.Mode.BOTH);
		// Page state is reset before loading so the first fetch asks for page 1 into an empty
		// array.
		messages.clear();
		pageNum = 1;
		reachedEnd = false;
		loadNextPage();
	}

	private void loadNextPage() {

		if (reachedEnd) {
			// Nothing left to fetch, so only the refresh spinner is ended and a toast shown.
			handler.post(listDoneTask);
		} else {
			showProgress();
			try {
				// A new thread is started for each page request.
				PrivMsgListLoader loader = new PrivMsgListLoader(this);
				loader.start();
			} catch (Exception e) {}
		}

	}

	private Runnable listDoneTask = new ListLoadFinishedTask(this);
	
	Runnable updateTask = new ListUpdateTask(this);
	
	@Override
	public void onPullDownToRefresh(PullToRefreshBase refreshView) {
		reloadList();
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase refreshView) {
		loadNextPage();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		case 3:
			initViews();
			break;
		}
		
		// Any returning screen can ask for a fresh list by setting the needReload extra to true.
		if (data != null) {
			boolean needReload = data.getBooleanExtra("needReload", false);
			if (needReload) {
				reloadList();
			}
		}
		
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_activity_comm_pulltorefresh_list);

		// Created before initViews, because the first load already posts back through it.
		handler = new Handler();

		this.initViews();
	}

	@Override
	public void onItemClick(AdapterView parent, View view, int position, long id) {
		// List positions run one ahead of the array, so tapping position 1 opens messages[0].
		JSONObject message = (JSONObject) messages.get(position - 1);
		long msgId = JsonUtil.optLong(message, "id", 0);
		// A local readTime lets the adapter repaint the row in the read color without refetching
		// the list.
		if (message.get("readTime") == null) {
			message.put("readTime", timeFormat.format(new Date()));
		}
		adapter.notifyDataSetChanged();
		Navigator.openPrivMsgContent(this, msgId);
		
	}

}
