/*
 * A Runnable that hides the activity's progress indicator and then shows a long toast saying no
 * data was fetched.
 */
package com.talnelio.jzb.app.community.activity.doc;

import com.talnelio.jzb.app.community.util.UiUtil;

class DocDownloadFailedTask implements Runnable {
    final ActivityDocView activity;

    DocDownloadFailedTask(ActivityDocView activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.hideProgress();
        UiUtil.showLongToast(activity, "没有取到数据");
    }

}
