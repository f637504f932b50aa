/*
 * Background thread that fetches one page of posts from the gateway using the fragment's current
 * pageNum and pageSize, then hands the reply to the UI through the fragment's handler.
 */
package com.talnelio.jzb.app.community.activity.blog;

import com.talnelio.jzb.app.community.model.PageResult;
import com.talnelio.jzb.app.community.nav.ApiClient;

class BlogPostsLoadThread extends Thread {
    final BlogListFragment fragment;

    BlogPostsLoadThread(BlogListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        fragment.result = ApiClient.callGateway("getClumnPosts", "pageNum", "" + fragment.pageNum, "pageSize",
                ""+fragment.pageSize);
        // Because pageNum advances only on a reply that parses, a failed page is requested again
        // on the next pull-up.
        if (PageResult.parse(fragment.result, "retObjs") != null) {
            fragment.pageNum++;
        }
        fragment.handler.post(fragment.updateTask);
    }

}
