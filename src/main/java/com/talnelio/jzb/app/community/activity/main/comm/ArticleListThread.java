/*
 * Fetches, off the main thread, one article row under a fixed query path for the current
 * community, stores the raw response on the activity, and posts loadArticleRunnable to its
 * handler.
 */
package com.talnelio.jzb.app.community.activity.main.comm;

import com.talnelio.jzb.app.community.nav.ApiClient;
import com.talnelio.jzb.app.community.nav.CommunitySession;

class ArticleListThread extends Thread {
	final ActivityCommMain activity;

	ArticleListThread(ActivityCommMain activity) {
		this.activity = activity;
	}

	public void run() {
		activity.articleList = ApiClient.callServer(
				"articleList",
				new String[] { "page", "1", "rows", "1", "qryPath",
						"/APP弹出内容", "qryInstId",
						CommunitySession.getPmContact().getSpmsInstId() });
		activity.handler.post(activity.loadArticleRunnable);
	}
}
