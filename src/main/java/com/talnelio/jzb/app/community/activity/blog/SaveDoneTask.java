/*
 * Handles the save result on the main thread: it shows the gateway message and, on return code 0,
 * closes the form with needReload set.
 */
package com.talnelio.jzb.app.community.activity.blog;

import android.app.Activity;
import android.content.Intent;

import com.talnelio.jzb.app.community.nav.ApiClient;
import com.talnelio.jzb.app.community.util.UiUtil;

class SaveDoneTask implements Runnable {
    final ActivityCreateBlog blog;

    SaveDoneTask(ActivityCreateBlog blog) {
        this.blog = blog;
    }

    @Override
    public void run() {
        blog.hideProgress();
        // A null response leaves the form open with no toast.
        if (blog.response != null) {

            int retCode = ApiClient.getRetCode(blog.response);
            String message = ApiClient.getErrorMessage(blog.response);
            UiUtil.showLongToast(blog, message);
            if (retCode == 0) {
                Intent intent = new Intent();
                intent.putExtra("needReload", true);
                // RESULT_CANCELED is used even on success; the caller reads needReload instead.
                blog.setResult(Activity.RESULT_CANCELED, intent);
                blog.finish();
            }
        }
    }
}
