/*
 * Fetches all merchant categories, with no institution filter, on a background thread. It then
 * hands the raw reply to the main thread by posting the activity's updater.
 */
package com.talnelio.jzb.app.community.activity.merchant;

import com.talnelio.jzb.app.community.nav.ApiClient;

class MerchantCategoryLoader extends Thread {

    final ActivityMerchantCategory categoryActivity;

    MerchantCategoryLoader(ActivityMerchantCategory categoryAct) {
        categoryActivity = categoryAct;
    }

    @Override
    public void run() {
        categoryActivity.categoryResult = ApiClient.callGateway("getMerchantCategoryInfo");
        categoryActivity.handler.post(categoryActivity.updateRunnable);
    }
}
