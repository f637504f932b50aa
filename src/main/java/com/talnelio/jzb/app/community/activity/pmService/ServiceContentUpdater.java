/*
 * Renders a loaded service on the UI thread. It fills the title and a category-plus-date line,
 * adds the content text as one paragraph, then stores orderInfo and updates the order button. A
 * reply without retObjs leaves the screen as it was.
 */
package com.talnelio.jzb.app.community.activity.pmService;

import com.talnelio.jzb.app.community.nav.ApiClient;
import com.talnelio.jzb.app.community.util.JsonUtil;

import org.json.simple.JSONObject;

class ServiceContentUpdater implements Runnable {

	final ActivityPmServiceContent activity;

	ServiceContentUpdater(ActivityPmServiceContent activity) {

		this.activity = activity;
	}

	@Override
	public void run() {

		activity.hideProgress();
		JSONObject json = ApiClient.getRetObjs(activity.contentResponse);
		if (json != null) {

			activity.contentLayout.removeAllViewsInLayout();

			String title = (String) json.get("title");
			activity.titleView.setText(title);

			String category = JsonUtil.optString(json, "category", "");
			String date = JsonUtil.optString(json, "createTime", "");
			// Keeps only the text before the first space, so "day time" becomes "day"; a value
			// without spaces is kept whole.
			String shortDate = (date != null && date.split(" ").length > 0) ? date
					.split(" ")[0] : "";

			activity.infoView.setText(String.format("%s  %s", category, shortDate));

			if ((JSONObject) json.get("headerImg") != null) {}

			String content = JsonUtil.optString(json, "content", "");

			if ((content != null && !content.isEmpty())) {

				activity.addParagraph(content);
			}

			// A reply without orderInfo stores null, which puts the button back into its book-now
			// state.
			activity.orderInfo = (JSONObject) json.get("orderInfo");
			activity.updateOrderButton();
		}
	}
}
