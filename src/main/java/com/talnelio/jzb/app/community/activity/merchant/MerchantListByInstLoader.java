package com.talnelio.jzb.app.community.activity.merchant;

import com.talnelio.jzb.app.community.nav.ApiClient;
import com.talnelio.jzb.app.community.nav.CommunitySession;

/**
 * Loads one merchant page filtered by the contact's institution on a background thread.
 */
class MerchantListByInstLoader extends Thread {

    final ActivityMerchantList listActivity;

    MerchantListByInstLoader(ActivityMerchantList list) {
        listActivity = list;
    }

    @Override
    public void run() {
        // Reads pageNum at request time; the updater never advances it, so each pull-up requests
        // the same page number.
        listActivity.response = ApiClient.callGateway("getMerchants", "merchType", listActivity.categoryName, "instId", CommunitySession.getPmContact().getSpmsInstId(), "pageNum", "" + listActivity.pageNum, "pageSize", "" + listActivity.pageSize);
        listActivity.handler.post(listActivity.loadRunnable);
    }
}
