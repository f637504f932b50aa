/*
 * Sends the reply text for blogId to the gateway off the main thread, stores the reply in
 * content.response and posts replyDoneTask.
 */
package com.talnelio.jzb.app.community.activity.blog;

import com.talnelio.jzb.app.community.nav.ApiClient;

class ReplyThread extends Thread {
    final ActivityBlogContent content;
    final String text;

    ReplyThread(ActivityBlogContent content, String text) {
        this.content = content;
        this.text = text;
    }

    @Override
    public void run() {
        content.response = ApiClient.callGateway("replyPost", "postId", "" + content.blogId, "content", text);
        content.handler.post(content.replyDoneTask);
    }
}
