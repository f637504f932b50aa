package com.talnelio.jzb.app.community.activity.main.comm;

import android.view.View;

import com.talnelio.jzb.app.community.nav.Navigator;

/**
 * Opens the full article list for the services block, with list type 3.
 */
class MoreServiceClickListener implements View.OnClickListener {

    final IndexRefreshTask task;
    final String action;
    final String title;

    /**
     * action holds the category path, not an action string.
     */
    MoreServiceClickListener(IndexRefreshTask task, String action, String title) {
        this.task = task;
        this.action = action;
        this.title = title;
    }

    @Override
    public void onClick(View v) {
        Navigator.openSpmsArticleList(task.fragment.getActivity(), action, title, 3);
    }
}
