/*
 * Fetches one merchant's record by id on a background thread. It stores the reply in merchantInfo
 * and posts the activity's updater so the views are filled on the main thread.
 */
package com.talnelio.jzb.app.community.activity.merchant;

import com.talnelio.jzb.app.community.nav.ApiClient;

class MerchantInfoLoader extends Thread {

    final ActivityMerchantInfo infoActivity;

    MerchantInfoLoader(ActivityMerchantInfo infoAct) {
        infoActivity = infoAct;
    }

    @Override
    public void run() {
        infoActivity.merchantInfo = ApiClient.callGateway("getMerchantInfo", "id", infoActivity.merchantId + "");
        infoActivity.handler.post(infoActivity.updateRunnable);
    }
}
