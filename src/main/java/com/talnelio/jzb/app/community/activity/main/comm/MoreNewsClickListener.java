/*
 * Opens the article list for the news row's category path and title when its "more" button is
 * clicked.
 */
package com.talnelio.jzb.app.community.activity.main.comm;

import android.view.View;

import com.talnelio.jzb.app.community.nav.Navigator;

class MoreNewsClickListener implements View.OnClickListener {

    final IndexRefreshTask task;
    final String categoryPath;
    final String title;

    MoreNewsClickListener(IndexRefreshTask task, String categoryPath, String title) {
        this.task = task;
        this.categoryPath = categoryPath;
        this.title = title;
    }

    @Override
    public void onClick(View v) {
        // Passes 1 as the last argument, where the service listener passes 3.
        Navigator.openSpmsArticleList(task.fragment.getActivity(), categoryPath, title, 1);
    }
}
