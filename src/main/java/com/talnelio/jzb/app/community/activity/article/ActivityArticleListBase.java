package com.talnelio.jzb.app.community.activity.article;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.widget.AdapterView;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.talnelio.jzb.app.comm.android.R;
import com.talnelio.jzb.app.community.activity.base.NaviActivity;
import com.talnelio.jzb.app.community.adapter.ArticleListAdapter;

import org.json.simple.JSONArray;
import org.json.simple.JSONObject;

/* 
 * Anything common between ActivityXYZArticleList activities is captured here;
 * subclasses only provide the list type and fetch their pages
 */
public abstract class ActivityArticleListBase extends NaviActivity implements AdapterView.OnItemClickListener, PullToRefreshBase.OnRefreshListener2<ListView> {
	protected JSONObject data;
	PullToRefreshListView listView;
	/**
	 * Belongs to each list activity; refresh resets it before each first page.
	 */
	boolean allLoaded = false;//Set once every page has been loaded
	Handler handler;
	ArticleListAdapter adapter;
	
	private String title; //Extra
	private int layoutId;
	
	protected JSONArray items = new JSONArray();
	/**
	 * Page numbers start at 1; ListLoadThread increments this after each page it gets, so it always
	 * names the next page to request.
	 */
	protected int page = 1;
	protected int pageSize = 8;
	
	/**
	 * Run instead of a load once every page is in, to end the pull gesture and tell the user.
	 */
	private Runnable refreshTask = new ListLoadDoneTask(this);
	Runnable dataTask = new ListDataTask(this);

	protected abstract void fetchData();
	
	protected abstract int getListType();
	
	private void initList() {
		/*
		 * lv_result is an instance of PullToRefreshListView and
		 * actual ListView view can be fetched from it later
		 */
		listView = (PullToRefreshListView) findViewById(R.id.lv_result);
		
		// items is handed to the adapter as its data, so appending to items and notifying is
		// enough to show new rows.
		adapter = new ArticleListAdapter(this, items, getListType(), this.layoutId);
		listView.setAdapter(adapter);
		listView.setOnRefreshListener(this);
		
		listView.setOnItemClickListener(this);
		
		if(this.title != null) this.setTitleText(title);
	}
	
	/**
	 * Resets paging to page 1 with an empty list; Mode.BOTH re-enables pulling up for more pages.
	 */
	private void refresh(){
		listView.setMode(PullToRefreshBase.Mode.BOTH);
		
		items.clear();
		page = 1;
		this.allLoaded = false;
		loadPage();
	}

	/*
	 * loadPage is triggered by the PullToRefreshListView view, either when pulled down or up
	 * @see com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2#onPullUpToRefresh(com.handmark.pulltorefresh.library.PullToRefreshBase)
	 */
	private void loadPage(){
		// No request is made when everything is loaded; the refresh indicator still has to be
		// closed by refreshTask.
		if(allLoaded){
			handler.post(refreshTask);
		}else{
			showProgress();
			ListLoadThread loader = new ListLoadThread(this);
			loader.start();
		}
	}
	
	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		refresh();
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		loadPage();
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent intent = getIntent();
		
		/*
		 * Item layout and title are passed by the caller
		 */
		if(intent != null) {
			// 0 when the caller gives no layout.
			this.layoutId = intent.getIntExtra("layout", 0);
			this.title = intent.getStringExtra("title");
		}

		setContentView(R.layout.layout_activity_comm_pulltorefresh_list);
		
		handler = new Handler();
		
		// The list must exist before refresh, which sets its mode and loads into the adapter.
		initList();
		refresh();
	}
}
