package com.talnelio.jzb.app.community.activity.merchant;

import com.talnelio.jzb.app.community.model.PageResult;
import com.talnelio.jzb.app.community.nav.ApiClient;
import com.talnelio.jzb.app.community.nav.CommunitySession;

/**
 * Loads one merchant page filtered by the contact's institution on a background thread.
 */
class MerchantListByInstLoader extends Thread {

    final ActivityMerchantList listActivity;

    MerchantListByInstLoader(ActivityMerchantList listAct) {
        listActivity = listAct;
    }

    @Override
    public void run() {
        // Reads pageNum at request time and advances it after a call that gave a page, so the next
        // pull-up asks for the following page and a failed page is asked for again.
        listActivity.response = ApiClient.callGateway("getMerchants", "merchType", listActivity.categoryName, "instId", CommunitySession.getPmContact().getSpmsInstId(), "pageNum", "" + listActivity.pageNum, "pageSize", "" + listActivity.pageSize);
        if (PageResult.parse(listActivity.response, "retObjs") != null)
            listActivity.pageNum++;
        listActivity.handler.post(listActivity.loadRunnable);
    }
}
