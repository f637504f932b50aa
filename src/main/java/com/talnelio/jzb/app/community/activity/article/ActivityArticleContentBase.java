/*
 * Base for article detail screens. onCreate reads the articleId extra, shows progress and starts a
 * ContentLoadThread, which calls fetchData off the UI thread and then posts contentRefresher
 * through handler. That task runs initViews and bindData on the UI thread, reveals the title and
 * info views and hides progress. Without an articleId the screen toasts and goes back instead.
 */
package com.talnelio.jzb.app.community.activity.article;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.TextView;

import com.talnelio.jzb.app.comm.android.R;
import com.talnelio.jzb.app.community.activity.base.NaviActivity;
import com.talnelio.jzb.app.community.util.UiUtil;
import com.talnelio.jzb.app.community.widget.RichContentView;

import org.json.simple.JSONObject;

/*
 * Anything common between ActivityXYZArticleContent activities is captured here;
 * subclasses only fetch and bind their data
 */
public abstract class ActivityArticleContentBase extends NaviActivity {

	protected JSONObject data;
	protected String articleId;
	protected Handler handler;

	protected TextView titleView;

	protected TextView infoView;

	protected RichContentView contentView;


	/**
	 * Runs on the loader thread and must leave its result in data, since bindData reads only that
	 * field.
	 */
	protected abstract void fetchData();
	
	protected abstract void bindData();

	Runnable contentRefresher = new ContentRefreshTask(this);
	
	final void initViews(){
		contentView = (RichContentView) findViewById(R.id.l_content);
		contentView.setActivity(this);

		titleView = (TextView) findViewById(R.id.tv_title);
		infoView = (TextView) findViewById(R.id.tv_info);
		// Hidden so empty fields don't show while loading; ContentRefreshTask makes them visible
		// after bindData.
		titleView.setVisibility(View.INVISIBLE);
		infoView.setVisibility(View.INVISIBLE);
	}
	
	private void startLoad(){
		loadData();
	}
	
	private void loadData(){
		showProgress();
		
		ContentLoadThread contentLoader = new ContentLoadThread(this);
		contentLoader.start();
	}

	@Override
	public void onBackPressed() {
		// contentView stays null until the refresh task has run initViews, for example when
		// backing out during loading.
		if (contentView != null) contentView.stopAllVideos();
		super.onBackPressed();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_activity_article_content);
		
		// Created on the UI thread, so runnables posted from the loader thread run there.
		handler = new Handler();
		
		Intent intent = getIntent();
		if(intent != null){
			this.articleId = intent.getStringExtra("articleId");
		}
		
		if(articleId == null){
			UiUtil.showLongToast(this, "未找到文章");
			onBackPressed();
		}else{
			startLoad();
		}
	}
}
