package com.talnelio.jzb.app.community.activity.article;

import android.view.View;

/*
 * Binds the loaded content to the views on the UI thread
 */
class ContentRefreshTask implements Runnable {

	final ActivityArticleContentBase activity;
	
	ContentRefreshTask(ActivityArticleContentBase activity) {
		this.activity = activity;
	}
	
	@Override
	public void run() {
		// Views are looked up only once data arrives, right before bindData uses them.
		activity.initViews();
		activity.bindData();
		// Title and info are hidden until bound so that empty fields do not show while loading.
		activity.titleView.setVisibility(View.VISIBLE);
		activity.infoView.setVisibility(View.VISIBLE);
		activity.hideProgress();
	}
}
