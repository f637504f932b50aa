/*
 * Makes three blocking calls off the main thread: community index data, the first three column
 * posts from the gateway, and one notice row for the current community. It then posts
 * loadDataRunnable so the results are read on the main thread. It needs a pm contact, which
 * loadData checks first.
 */
package com.talnelio.jzb.app.community.activity.main.comm;

import com.talnelio.jzb.app.community.nav.ApiClient;
import com.talnelio.jzb.app.community.nav.CommunitySession;

class IndexDataThread extends Thread {
	final IndexFragment fragment;

	IndexDataThread(IndexFragment fragment) {
		this.fragment = fragment;
	}

	public void run() {
		fragment.indexPageData = ApiClient.callServer("commIndexPageData",
				new String[] { "instId",
						CommunitySession.getPmContact().getSpmsInstId() });

		fragment.columnPosts = ApiClient.callGateway("getClumnPosts",
				new String[] { "pageNum", "1", "pageSize", "3" });

		fragment.noticeData = ApiClient
				.callServer(
						"articleList",
						new String[] { "page", "1", "rows", "1", "qryPath",
								"/公告通知", "qryInstId",
								CommunitySession.getPmContact().getSpmsInstId() });
		fragment.handler.post(fragment.loadDataRunnable);
	}
}
