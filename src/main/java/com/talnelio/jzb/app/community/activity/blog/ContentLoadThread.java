package com.talnelio.jzb.app.community.activity.blog;

import com.talnelio.jzb.app.community.nav.ApiClient;

/**
 * Fetches one page of the post and its replies off the UI thread.
 */
class ContentLoadThread extends Thread {

    final ActivityBlogContent content;

    ContentLoadThread(ActivityBlogContent content) {
        this.content = content;
    }

    @Override
    public void run() {
        content.response = ApiClient.callGateway("getPostContentAndReply", "postId", content.blogId + "", "replyPageNum", content.replyPageNum + "", "replyPageSize", content.replyPageSize + "");
        content.handler.post(content.showContentTask);
        // Incremented after posting the task, so ShowContentTask may still see the old page
        // number; a page that did not come is asked for again.
        if (ApiClient.getRetObjs(content.response) != null) {
            content.replyPageNum++;
        }
    }

}
