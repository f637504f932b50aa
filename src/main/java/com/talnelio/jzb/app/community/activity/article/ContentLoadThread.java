package com.talnelio.jzb.app.community.activity.article;

/*
 * ContentLoadThread loads the content and accordingly posts the content refresher task
 */
class ContentLoadThread extends Thread {

	final ActivityArticleContentBase activity;
	
	ContentLoadThread(ActivityArticleContentBase activity) {
		this.activity = activity;
	}
	
	@Override
	public void run() {
		activity.fetchData();
		// Binding must happen on the UI thread, so the result is posted instead of bound here.
		activity.handler.post(activity.contentRefresher);
	}
}
