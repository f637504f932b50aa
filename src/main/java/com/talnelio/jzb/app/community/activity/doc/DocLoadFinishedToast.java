package com.talnelio.jzb.app.community.activity.doc;

import com.talnelio.jzb.app.comm.android.R;
import com.talnelio.jzb.app.community.util.UiUtil;

/**
 * Runnable posted instead of a server request once the whole folder is loaded; it stops the
 * refresh animation and shows the short load-finished toast.
 */
class DocLoadFinishedToast implements Runnable {
    final ActivityDocFolderList activity;

    DocLoadFinishedToast(ActivityDocFolderList activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.listView.onRefreshComplete();
        UiUtil.showShortToast(activity,
                activity.getResources().getString(R.string.toast_list_loadFinished));
    }
}
