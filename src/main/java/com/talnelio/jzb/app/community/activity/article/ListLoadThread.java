package com.talnelio.jzb.app.community.activity.article;

class ListLoadThread extends Thread {

	final ActivityArticleListBase activity;
	
	ListLoadThread(ActivityArticleListBase activity){
		this.activity = activity;
	}
	
	public void run() {
		activity.fetchData();
		// Incremented even when the fetch fails, so the next pull asks for the following page.
		activity.page++;
		activity.handler.post(activity.dataTask);
	}
}
