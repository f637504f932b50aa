/*
 * Handles a ContentLoadThread response on the main thread. The post, when present, and the page of
 * replies are appended to the shared dataList, the adapter is refreshed, and allLoaded is set once
 * the rows reach total plus one. A missing result shows a toast instead.
 */
package com.talnelio.jzb.app.community.activity.blog;

import com.talnelio.jzb.app.community.nav.ApiClient;
import com.talnelio.jzb.app.community.util.UiUtil;

import org.json.simple.JSONArray;
import org.json.simple.JSONObject;

class ShowContentTask implements Runnable {

    final ActivityBlogContent content;

    ShowContentTask(ActivityBlogContent content) {
        this.content = content;
    }

    @Override
    public void run() {
        content.hideProgress();
        JSONObject retObjs = ApiClient.getRetObjs(content.response);
        if (retObjs != null) {
            JSONObject post = (JSONObject) retObjs.get("post");
            if (post != null) {
                post.put("isBlog", true);
                content.dataList.add(post);
            }

            JSONArray replies = (JSONArray) retObjs.get("replyList");
            if (replies != null) {
                content.dataList.addAll(replies);
            }
            content.adapter.notifyDataSetChanged();
            // total must be present as a number; with 20 replies the list is complete at 21 rows.
            long total = (Long) retObjs.get("total");
            // the list holds the post itself plus its replies
            if (content.dataList.size() >= total + 1) {
                content.allLoaded = true;
            }
        } else {
            UiUtil.showLongToast(content, "没有取到数据");
        }

        // The refresh indicator ends on both success and failure.
        content.listView.onRefreshComplete();
        content.hideProgress();
    }
}
