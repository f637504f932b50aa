/*
 * Background thread that asks the server for one page of the folder listing, passing the page
 * number, row count, parentPath and the session contact's instance id, then posts updateTask to
 * the activity's handler.
 */
package com.talnelio.jzb.app.community.activity.doc;

import com.talnelio.jzb.app.community.model.PageResult;
import com.talnelio.jzb.app.community.nav.ApiClient;
import com.talnelio.jzb.app.community.nav.CommunitySession;

class DocFolderLoadThread extends Thread {
    final ActivityDocFolderList activity;

    DocFolderLoadThread(ActivityDocFolderList activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.result = ApiClient.callServer("listDoc", "page", "" + activity.pageNum, "rows",
                "" + activity.pageSize, "parentPath", activity.parentPath,
                "instId", CommunitySession.getPmContact().getSpmsInstId());
        // pageNum advances only for a reply that parses, so a failed request repeats the same page
        // on the next pull-up.
        if (PageResult.parse(activity.result, "retObjs") != null) {
            activity.pageNum++;
        }
        activity.handler.post(activity.updateTask);
    }

}
