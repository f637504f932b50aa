/*
 * Fetches the categories for the session's property-management institution on a background thread.
 * It stores the raw reply in categoryResult and posts the activity's updater to the main thread.
 * run relies on getPmContact being non-null, which is the only case in which the activity starts
 * it.
 */
package com.talnelio.jzb.app.community.activity.merchant;

import com.talnelio.jzb.app.community.nav.ApiClient;
import com.talnelio.jzb.app.community.nav.CommunitySession;

class MerchantCategoryByInstLoader extends Thread {

    final ActivityMerchantCategory categoryActivity;

    MerchantCategoryByInstLoader(ActivityMerchantCategory categoryAct) {
        categoryActivity = categoryAct;
    }

    @Override
    public void run() {
        categoryActivity.categoryResult = ApiClient.callGateway("getMerchantCategoryInfo", "instId", CommunitySession.getPmContact().getSpmsInstId());
        categoryActivity.handler.post(categoryActivity.updateRunnable);
    }
}
