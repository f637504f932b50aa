/*
 * Runs on the main thread after ArticleListThread and opens the first returned article's content
 * screen. It does nothing when the response is null, has no retObjs, has an empty rows array, or
 * has a first row without an id.
 */
package com.talnelio.jzb.app.community.activity.main.comm;

import org.json.simple.JSONArray;
import org.json.simple.JSONObject;

import com.talnelio.jzb.app.community.nav.ApiClient;
import com.talnelio.jzb.app.community.nav.Navigator;
import com.talnelio.jzb.app.community.util.JsonUtil;

class ArticleOpenRunnable implements Runnable {
	final ActivityCommMain activity;

	ArticleOpenRunnable(ActivityCommMain activity) {
		this.activity = activity;
	}

	public void run() {
		if (activity.articleList != null) {
			JSONObject retObjs = ApiClient
					.getRetObjs(activity.articleList);
			if (retObjs != null) {
				JSONArray rows = (JSONArray) retObjs.get("rows");
				if (rows != null && rows.size() > 0) {
					String articleId = JsonUtil.optString((JSONObject) rows.get(0), "id", null);
					if (articleId != null)
						Navigator.openSpmsArticleContent(activity, articleId);
				}
			}
		}
	}
}
