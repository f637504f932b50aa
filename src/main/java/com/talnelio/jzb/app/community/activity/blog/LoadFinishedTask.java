/*
 * Runs on the main thread once every page is loaded: hides progress, ends the pull-to-refresh
 * indicator and shows the load-finished toast.
 */
package com.talnelio.jzb.app.community.activity.blog;

import com.talnelio.jzb.app.comm.android.R;
import com.talnelio.jzb.app.community.util.UiUtil;

class LoadFinishedTask implements Runnable {
    final ActivityBlogContent content;

    LoadFinishedTask(ActivityBlogContent content) {
        this.content = content;
    }

    @Override
    public void run() {
        content.hideProgress();
        content.listView.onRefreshComplete();
        UiUtil.showShortToast(content, content.getResources().getString(R.string.toast_list_loadFinished));
    }
}
