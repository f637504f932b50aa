/*
 * Fetches the community page data for the contact's institution on a separate thread and stores it
 * in the fragment's commPage.
 */
package com.talnelio.jzb.app.community.activity.main.comm;

import com.talnelio.jzb.app.community.nav.ApiClient;
import com.talnelio.jzb.app.community.nav.CommunitySession;

class LoadCommPageThread extends Thread {

    final CommFragment owner;

    LoadCommPageThread(CommFragment owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.commPage = ApiClient.callServer("commCommPageData", "instId", CommunitySession.getPmContact().getSpmsInstId());
        // Posting comes after the assignment, so pageReadyTask sees the result.
        owner.handler.post(owner.pageReadyTask);
    }
}
