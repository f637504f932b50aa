/*
 * Shows a server article. fetchData requests editArticle for the id. bindData reads the top-level
 * response and either follows its actionCmd or fills in the title, author and date. It then
 * renders the nodes array in order as text, video or image blocks.
 */
package com.talnelio.jzb.app.community.activity.article;

import com.talnelio.jzb.app.community.nav.ApiClient;
import com.talnelio.jzb.app.community.nav.Navigator;
import com.talnelio.jzb.app.community.util.JsonUtil;

import org.json.simple.JSONArray;
import org.json.simple.JSONObject;
import org.json.simple.parser.JSONParser;

public class ActivitySPMSArticleContent extends ActivityArticleContentBase {

	protected void fetchData() {
		this.data = ApiClient.callServer("editArticle",
				"id", this.articleId
		);
	}

	protected void bindData() {
		// The local copy shadows the field; a null response leaves the views empty.
		final JSONObject data = this.data;
		if (data == null) {
			return;
		}
		String actionCmd = JsonUtil.optString(data, "actionCmd", null);
		if((actionCmd != null) && Navigator.handleAction(this, actionCmd)){
			this.finish();
			return;
		}
		
		final String title = (String) data.get("title");
		titleView.setText(title);
		
		final String authorDispName = (String) data.get("authorDispName");
		final String createTime = (String) data.get("createTime");
		// Same day-part split as the gateway screen; an absent createTime gives an empty date.
		final String pubDate = (createTime != null && createTime.split(" ").length > 0)?createTime.split(" ")[0]:"";
		infoView.setText(String.format("%s  %s", authorDispName, pubDate));

		final JSONArray nodes = (JSONArray) data.get("nodes");
		if (nodes != null) {
			for (int i = 0; i < nodes.size(); i++) {
				final JSONObject node = (JSONObject) nodes.get(i);
				// Only type codes 1, 4 and 3 add content; nodes with any other code are passed
				// over.
				long type = (Long) node.get("type");
				String content = (String) node.get("content");
				// Text node
				if (type == 1L) {
					contentView.addText(content);
				}
				// Video node, content holds a JSON object with id and title
				if (type == 4L) {
					JSONParser parser = new JSONParser();
					JSONObject videoData = null;
					String videoID=null;
					String videoTitle=null;
					// If the content fails to parse, the error is logged and videoID stays null,
					// so the node is skipped and the loop goes on.
					try{
						videoData = (JSONObject) parser.parse(content);
						videoID=(String) videoData.get("id");
						videoTitle=(String) videoData.get("title");
					}
					catch(Exception e){
						e.printStackTrace();
					}
	
					if (videoID != null) {
						contentView.addVideo(videoID, videoTitle);
					}
				}
				// Image node
				if (type == 3L) {
					contentView.addImage(1, content);
				}
			}
		}
	}
}
