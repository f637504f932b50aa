/*
 * Shows a gateway article. fetchData asks getArticleContent for the id. bindData either hands an
 * action command to Navigator and closes, or fills in the following in order: the title, the
 * category and date, an optional header image, the body text and each attached image.
 */
package com.talnelio.jzb.app.community.activity.article;

import com.talnelio.jzb.app.community.model.PageResult;
import com.talnelio.jzb.app.community.nav.ApiClient;
import com.talnelio.jzb.app.community.nav.Navigator;
import com.talnelio.jzb.app.community.util.JsonUtil;

import java.util.List;

import org.json.simple.JSONObject;

public class ActivityHWGArticleContent extends ActivityArticleContentBase {

    /*
     * Shows an image followed by its optional title and intro
     */
    private void showHeader(JSONObject entry) {
        // The image is passed by its numeric id as text, so a missing id becomes "0".
        String imageId = "" + JsonUtil.optLong(entry, "id", 0L);
        String title = JsonUtil.optString(entry, "title", "");
        String intro = JsonUtil.optString(entry, "intro", "");

        //Show header image
        contentView.addImage(2, imageId);

        //Show title
        if (!title.isEmpty()) {
            contentView.addHeading(title);
        }
        //Show snippet
        if (!intro.isEmpty()) {
            contentView.addText(intro);
        }
    }

    protected void fetchData() {
        this.data = ApiClient.callGateway("getArticleContent",
                "id", this.articleId);
    }

    protected void bindData() {
        final JSONObject entry = ApiClient.getRetObjs(data);
        // With no returned object the views stay empty, but ContentRefreshTask still reveals them
        // and hides progress.
        if (entry == null) {
            return;
        }

        String actionCmd = JsonUtil.optString(entry, "action", null);
        // If Navigator reports that it handled the action, progress is hidden and the activity
        // finishes before any view is filled.
        if ((actionCmd != null) && Navigator.handleAction(this, actionCmd)) {
            this.hideProgress();
            this.finish();
            return;
        }

        final String title = (String) entry.get("title");
        titleView.setText(title);

        final String category = JsonUtil.optString(entry, "category", "");
        final String createTime = JsonUtil.optString(entry, "createTime", "");
        // Keeps only the text before the first space, so a time stamp made of a day part and a
        // clock part yields the day part; a value with no space is kept whole.
        final String pubDate = (createTime != null && createTime.split(" ").length > 0) ? createTime.split(" ")[0] : "";
        infoView.setText(String.format("%s  %s", category, pubDate));

//Header image
        final JSONObject headerImg = (JSONObject) entry.get("headerImg");
        if (headerImg != null) {
            showHeader(headerImg);
        }

//Body
        final String content = JsonUtil.optString(entry, "content", "");
        if (content != null && !content.isEmpty()) {
            contentView.addText(content);
        }
//Attached images
        PageResult attachImgs = PageResult.parse(entry, "attachImgs");
        if (attachImgs != null) {
            // Each attached image goes through the same image, title and intro layout as the
            // header.
            for (JSONObject img : (List<JSONObject>) attachImgs.getRows()) {
                showHeader(img);
            }
        }
    }
}
