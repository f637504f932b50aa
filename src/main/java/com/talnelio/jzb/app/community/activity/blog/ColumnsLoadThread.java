/*
 * Fetches columns and their types off the main thread, stores the reply in blog.response, then
 * posts the parse task to the main-thread handler.
 */
package com.talnelio.jzb.app.community.activity.blog;

import com.talnelio.jzb.app.community.nav.ApiClient;

class ColumnsLoadThread extends Thread {

    final ActivityCreateBlog blog;

    ColumnsLoadThread(ActivityCreateBlog blog) {
        this.blog = blog;
    }

    @Override
    public void run() {
        blog.response = ApiClient.callGateway("getPostColumnAndTypes");
        blog.handler.post(blog.loadColumnsDoneTask);
    }
}
