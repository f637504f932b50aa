/*
 * Handles the reply result on the main thread and shows the gateway's message in every case.
 */
package com.talnelio.jzb.app.community.activity.blog;

import com.talnelio.jzb.app.community.nav.ApiClient;
import com.talnelio.jzb.app.community.util.UiUtil;

class ReplyDoneTask implements Runnable {
    final ActivityBlogContent content;

    ReplyDoneTask(ActivityBlogContent content) {
        this.content = content;
    }

    @Override
    public void run() {
        content.hideProgress();
        int retCode = ApiClient.getRetCode(content.response);
        String message = ApiClient.getErrorMessage(content.response);

        UiUtil.showShortToast(content, message);

        // On return code 0 the box is emptied and shrunk, the list reloads from page one and the
        // caller is told to reload too.
        if (retCode == 0) {
            content.replyEditText.clearFocus();
            content.replyEditText.setText("");
            content.reloadList();
            content.needReload = true;
        }
    }
}
