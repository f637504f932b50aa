package com.talnelio.jzb.app.community.activity.blog;

import com.talnelio.jzb.app.comm.android.R;
import com.talnelio.jzb.app.community.util.UiUtil;

/**
 * Runnable posted instead of a network load once every post is loaded: it ends the list's refresh
 * animation and shows a short toast with the load-finished string.
 */
class BlogLoadFinishedToast implements Runnable {
    final BlogListFragment fragment;

    BlogLoadFinishedToast(BlogListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        fragment.listView.onRefreshComplete();
        UiUtil.showShortToast(fragment.getActivity(),
                fragment.getResources().getString(R.string.toast_list_loadFinished));
    }
}
