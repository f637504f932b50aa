/*
 * Off the main thread, uploads the gallery photos, reads the column and type codes from the
 * spinners and calls savePost with them, then posts saveDoneTask.
 */
package com.talnelio.jzb.app.community.activity.blog;

import com.talnelio.jzb.app.community.adapter.SpinnerItem;
import com.talnelio.jzb.app.community.nav.ApiClient;

class SaveThread extends Thread {
    final ActivityCreateBlog blog;
    final String type;
    final String content;

    SaveThread(ActivityCreateBlog blog, String type, String content) {
        this.blog = blog;
        this.type = type;
        this.content = content;
    }

    @Override
    public void run() {
        // Cleared first so SaveDoneTask sees null, and shows nothing, if the gateway returns
        // nothing.
        blog.response = null;
        // The upload runs first because its returned ids are sent as attachImageIds.
        String attachIds = blog.photoGallery.uploadPhotos();
        String columnId = ((SpinnerItem) blog.columnSpinner.getSelectedItem()).getCode();
        String typeId = ((SpinnerItem) blog.typeSpinner.getSelectedItem()).getCode();

        blog.response = ApiClient.callGateway("savePost", "type", type, "content", content, "clumnId", columnId, "typeId", typeId, "attachImageIds", attachIds);
        blog.handler.post(blog.saveDoneTask);
    }
}
