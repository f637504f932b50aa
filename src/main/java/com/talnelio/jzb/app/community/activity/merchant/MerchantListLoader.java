/*
 * Requests page pageNum of the category's merchants, with no institution filter, on a background
 * thread. pageNum goes up only when the reply parses as a page, so a failed request asks for the
 * same page again. The updater is posted either way.
 */
package com.talnelio.jzb.app.community.activity.merchant;

import com.talnelio.jzb.app.community.model.PageResult;
import com.talnelio.jzb.app.community.nav.ApiClient;

class MerchantListLoader extends Thread {

    final ActivityMerchantList listActivity;

    MerchantListLoader(ActivityMerchantList listAct) {
        listActivity = listAct;
    }

    @Override
    public void run() {
        listActivity.response = ApiClient.callGateway("getMerchants", "merchType", listActivity.categoryName, "pageNum", "" + listActivity.pageNum, "pageSize", "" + listActivity.pageSize);
        if (PageResult.parse(listActivity.response, "retObjs") != null)
            listActivity.pageNum++;
        listActivity.handler.post(listActivity.loadRunnable);
    }
}
