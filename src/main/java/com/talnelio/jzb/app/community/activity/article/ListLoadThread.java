package com.talnelio.jzb.app.community.activity.article;

import com.talnelio.jzb.app.community.model.PageResult;

class ListLoadThread extends Thread {

	final ActivityArticleListBase activity;
	
	ListLoadThread(ActivityArticleListBase activity){
		this.activity = activity;
	}
	
	public void run() {
		activity.fetchData();
		// Incremented only when a page came, so the next pull asks for the following page.
		if (PageResult.parse(activity.data, "retObjs") != null)
			activity.page++;
		activity.handler.post(activity.dataTask);
	}
}
