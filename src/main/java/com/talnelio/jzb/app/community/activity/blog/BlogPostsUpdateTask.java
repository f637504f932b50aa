/*
 * Runs on the handler's thread after each load: hides progress, appends the parsed rows to items
 * and refreshes the adapter.
 */
package com.talnelio.jzb.app.community.activity.blog;

import java.util.List;

import org.json.simple.JSONObject;

import com.talnelio.jzb.app.community.model.PageResult;

class BlogPostsUpdateTask implements Runnable {
    final BlogListFragment fragment;

    BlogPostsUpdateTask(BlogListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        if(fragment.activity!=null) {
            fragment.activity.hideProgress();
        }
        PageResult page = PageResult.parse(fragment.result, "retObjs");
        if (page != null) {
            for (JSONObject item : (List<JSONObject>) page.getRows()) {
                fragment.items.add(item);
            }
            fragment.adapter.notifyDataSetChanged();
            // With a total of 25 and a page size of 10, the third page brings items to 25, so
            // allLoaded is set and later pull-ups only show the toast.
            if (fragment.items.size() >= page.getTotal()) {
                BlogListFragment.allLoaded = true;
            }
        }
        // Reached even when the reply does not parse, so the refresh animation always stops and
        // the list is left unchanged.
        fragment.listView.onRefreshComplete();
    }

}
