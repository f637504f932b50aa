/*
 * Shows one feedback entry followed by its replies and lets the user post a new reply. onCreate
 * takes feedbackId from the intent and leaves at once when it is not positive. Otherwise
 * initViews, if the user is logged in, wires the list, reply button and input, then calls
 * loadDetail. Loading runs on LoadDetailThread and saving on SaveReplyThread; both write the
 * shared detail field and post detailLoaded or replySaved through handler. After a saved reply
 * needReload becomes true, and onBackPressed hands it back to the caller.
 */
package com.talnelio.jzb.app.community.activity.feedback;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.talnelio.jzb.app.comm.android.R;
import com.talnelio.jzb.app.community.activity.base.NaviActivity;
import com.talnelio.jzb.app.community.adapter.FeedbackContentAdapter;
import com.talnelio.jzb.app.community.util.DensityUtil;
import com.talnelio.jzb.app.community.util.UiUtil;

import org.json.simple.JSONArray;
import org.json.simple.JSONObject;

/***
 * 我的咨询回复展示
 */
public class ActivityFeedbackContent extends NaviActivity implements OnRefreshListener2<ListView>, View.OnFocusChangeListener {
	
	Handler handler;
	long feedbackId;
	PullToRefreshListView listView;
	FeedbackContentAdapter adapter;
	/**
	 * Shared with the adapter. loadDetail clears it and DetailResultRunnable refills it, so rows
	 * are rebuilt rather than appended.
	 */
	JSONArray replies = new JSONArray();
	/**
	 * Holds the last gateway response, from either a detail load or a reply save; each callback
	 * reads it right after its own thread writes it.
	 */
	JSONObject detail;
	
	private ImageButton replyButton = null;
	/**
	 * Set by ReplyResultRunnable after a reply is saved and returned to the caller as the
	 * needReload extra.
	 */
	boolean needReload = false;
	EditText replyInput;
	
	/**
	 * 初始化页面控件
	 */
	private void initViews() {
		if (!isLoggedIn()) {
			showLoginDialog();
		} else {
			listView = (PullToRefreshListView) findViewById(R.id.lv_result);
			replyButton = (ImageButton) findViewById(R.id.btn_replay);
			replyInput = (EditText) findViewById(R.id.et_reply_content);
			
			adapter = new FeedbackContentAdapter(this, replies);
			listView.setAdapter(adapter);
			
			listView.setOnRefreshListener(this);
			replyButton.setOnClickListener(this);
			replyInput.setOnFocusChangeListener(this);
			
			loadDetail();
		}
	}
	
	/** 载入详情数据的回调 */
	Runnable detailLoaded = new DetailResultRunnable(this);
	
	/** 保存回复的回调 */
	Runnable replySaved = new ReplyResultRunnable(this);
	
	/**
	 * 加载详情
	 */
	final void loadDetail() {
		// Only pull-down is allowed, since the whole detail arrives in one request.
		listView.setMode(Mode.PULL_FROM_START);
		
		// Cleared before the thread starts so the callback can add the feedback and its replies
		// without duplicates.
		replies.clear();
		adapter.notifyDataSetChanged();
		
		new LoadDetailThread(this).start();
	}
	
	/**
	 * 启动保存回复线程
	 */
	private void submitReply() {
		String content = replyInput.getText().toString().trim();
		// The trimmed length must be 2 to 200; a single character padded with spaces fails, and no
		// request is sent.
		if (content.length() < 2 || content.length() > 200) {
			UiUtil.showShortToast(this, "回复长度需要为2至200字符");
		} else {
			showProgress();
			new SaveReplyThread(this, content).start();
		}
	}
	
	/**
	 * 下拉刷新
	 */
	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		replyInput.clearFocus();
		loadDetail();
	}


	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		// Pull-up loads nothing here; it only collapses the reply input through onFocusChange.
		replyInput.clearFocus();
	}
	
	/**
	 * 登录之后重新初始化页面
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data){
		super.onActivityResult(requestCode, resultCode, data);
		// Request code 3 re-runs initViews so the page fills once isLoggedIn turns true.
		if (requestCode == 3) {
			initViews();
		}
	}
	
	/**
	 * 点击返回键的时候返回信息
	 */
	@Override
	public void onBackPressed() {
		// 将是否需要重新加载信息，返回
		Intent intent = new Intent();
		intent.putExtra("needReload", needReload);
		// The list reads only the needReload extra, so the RESULT_CANCELED code does not stop a
		// reload.
		setResult(Activity.RESULT_CANCELED, intent);
		finish();
	}
	
	@Override
	public void onClick(View v) {
		super.onClick(v);
		if (v == replyButton) {
			submitReply();
		}
	}

	/**
	 * 创建页面并初始化
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_activity_feedback_content);
		
		handler = new Handler();
		
		// 获取反馈ID
		feedbackId = getIntent().getLongExtra("feedbackId", 0);
		// A missing or zero id ends the page through onBackPressed, which returns needReload
		// false.
		if (feedbackId <= 0) {
			onBackPressed();
		} else {
			initViews();
		}
	}

	/**
	 * 是否需要修改布局大小
	 */
	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		if (v.getId() == R.id.et_reply_content) {
			RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) replyInput.getLayoutParams();
			// Gaining focus grows the input to 100dp for typing; losing it hides the keyboard and
			// shrinks the input back to 36dp.
			if (hasFocus) {
				params.height = DensityUtil.dpToPx(this, 100.0F);
			} else {
				hideKeyboard(replyInput);
				params.height = DensityUtil.dpToPx(this, 36.0F);
			}
			replyInput.setLayoutParams(params);
		}
	}

}
