/*
 * Lists the logged-in user's feedback entries page by page and opens either one entry's detail or
 * a form to add a new one. refresh resets the page state and calls loadPage, which starts
 * LoadListThread unless allLoaded is set. The thread stores response and posts showList, so
 * ListResultRunnable appends rows on the main thread. Pull-down refreshes and pull-up loads the
 * next page. Child pages are started for a result so that a needReload extra triggers refresh.
 */
package com.talnelio.jzb.app.community.activity.feedback;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.talnelio.jzb.app.comm.android.R;
import com.talnelio.jzb.app.community.activity.base.NaviActivity;
import com.talnelio.jzb.app.community.adapter.FeedbackListAdapter;

import org.json.simple.JSONArray;
import org.json.simple.JSONObject;

/***
 *  我的咨询建议列表
 */
public class ActivityMyFeedbackList extends NaviActivity implements OnRefreshListener2<ListView>, AdapterView.OnItemClickListener {
	
	Handler handler;
	PullToRefreshListView listView;
	FeedbackListAdapter adapter;
	/**
	 * Backing list shared with the adapter; ListResultRunnable appends to it.
	 */
	JSONArray items = new JSONArray();
	/**
	 * Last myFeedback response, written on LoadListThread and read by ListResultRunnable.
	 */
	JSONObject response;
	
	/**
	 * Pages are 1-based; LoadListThread raises this by one after each request that gave a page.
	 */
	int pageNum = 1;
	/**
	 * Rows asked for in each request.
	 */
	int pageSize = 10;
	/**
	 * Set once every row of this list is loaded; refresh() resets it to false.
	 */
	boolean allLoaded = false;
	
	private ImageButton talkButton = null;

	/**
	 * 初始化页面控件
	 */
	private void initViews() {
		if (!isLoggedIn()) {
			showLoginDialog();
		} else {
			// 把我要反馈按钮加上
			talkButton = addActionButton(R.drawable.img_btn_talk_white);
			listView = (PullToRefreshListView) findViewById(R.id.lv_result);
			adapter = new FeedbackListAdapter(this, items);
			listView.setAdapter(adapter);
			listView.setOnRefreshListener(this);
			listView.setOnItemClickListener(this);
			refresh();
		}
	}
	
	/**
	 * 从第一页重新加载列表
	 */
	private void refresh() {
		listView.setMode(Mode.BOTH); // 解锁底部的下拉
		items.clear();
		// Resetting items, pageNum and allLoaded together keeps page 1 from being appended to old
		// rows.
		pageNum = 1;
		allLoaded = false;
		loadPage();
	}
	
	/**
	 * 加载下一页，已全部加载时只结束刷新
	 */
	private void loadPage() {
		if (allLoaded) {
			// With nothing left, no request is made, and finishRefresh stops the spinner. For
			// example, with 23 rows at 10 per page, allLoaded is set after the third page, so a
			// fourth pull-up only posts this.
			handler.post(finishRefresh);
		} else {
			new LoadListThread(this).start();
		}
	}
	
	private Runnable finishRefresh = new ListLoadedRunnable(this);
	
	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		refresh();
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		loadPage();
	}
	
	/** 载入列表数据的回调 */
	Runnable showList = new ListResultRunnable(this);
	
	/**
	 * 登录或从子页面返回之后按需重新加载
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data){
		super.onActivityResult(requestCode, resultCode, data);
		// Request code 3 re-runs initViews once isLoggedIn turns true.
		if (requestCode == 3) {
			initViews();
		}
		// Results from the detail or create page carry needReload; true reloads from page 1
		// whatever the result code.
		if (data != null) {
			if (data.getBooleanExtra("needReload", false)) {
				refresh();
			}
		}
	}
	
	@Override
	public void onClick(View v) {
		super.onClick(v);
		
		if (v == talkButton) {
			// 为了让列表能及时获得更新，所以是 startActivityForResult 而不是startActivity
			Intent intent = new Intent();
			intent.setClass(this, ActivityCreateFeedback.class);
			// listView's id serves as the request code for both child pages.
			startActivityForResult(intent, listView.getId());
		}
	}
	
	/**
	 * 创建页面并初始化
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_activity_comm_pulltorefresh_list);
		
		handler = new Handler();
		
		setTitleText("我的咨询建议");
		initViews();
	}
	/**
	 * 点击条目打开详情
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// position is offset by one from items, so position 1 maps to the first row; the row's id
		// must be a Long.
		JSONObject item = (JSONObject) items.get(position-1);
		long feedbackId = (Long) item.get("id");
		Intent intent = new Intent();
		intent.setClass(this, ActivityFeedbackContent.class);
		intent.putExtra("feedbackId", feedbackId);
		startActivityForResult(intent, listView.getId());
	}
}
