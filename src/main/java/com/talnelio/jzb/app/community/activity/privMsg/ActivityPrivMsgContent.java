/*
 * Shows one private message: fetchData asks the gateway for the message with the inherited
 * articleId and the setReaded flag, and bindData fills the inherited title, info and content views
 * from the returned object.
 */
package com.talnelio.jzb.app.community.activity.privMsg;

import android.os.Bundle;

import com.talnelio.jzb.app.community.activity.article.ActivityArticleContentBase;
import com.talnelio.jzb.app.community.nav.ApiClient;
import com.talnelio.jzb.app.community.util.JsonUtil;

import org.json.simple.JSONObject;

public class ActivityPrivMsgContent extends ActivityArticleContentBase {

	@Override
	protected void fetchData() {
		// The flag goes out as the string "true" alongside the id, so every fetch of the message
		// carries the read request.
		data = ApiClient.callGateway("getPrivMsgById", "id", this.articleId, "setReaded", "true");
	}

	@Override
	protected void bindData() {
		
		JSONObject msg = ApiClient.getRetObjs(data);
		if (msg != null) {
			String title = (String) msg.get("title");
			titleView.setText(title);
			
			String category = JsonUtil.optString(msg, "category", "");
			String sendTime = JsonUtil.optString(msg, "sendTime", "");
			// Only the text before the first space is kept, so a "date time" value shows its date
			// part; an empty sendTime splits into one empty token and the date stays empty.
			String date = "";
			if (sendTime != null) {
				String parts[] = sendTime.split(" ");
				if (parts.length > 0) {
					date = parts[0];
				}
			}
			infoView.setText(String.format("%s  %s", category, date));
			
			String content = JsonUtil.optString(msg, "content", "");
			// Empty content leaves the content view untouched.
			if (content != null && !content.isEmpty()) {
				contentView.loadContent(content);
			}
		}
		
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

}
