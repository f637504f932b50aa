/*
 * Posted instead of a request once every merchant is loaded. It stops the pull-to-refresh
 * indicator and shows a short toast from the string resource for a finished list.
 */
package com.talnelio.jzb.app.community.activity.merchant;

import com.talnelio.jzb.app.comm.android.R;
import com.talnelio.jzb.app.community.util.UiUtil;

class MerchantListRefreshFinisher implements Runnable {

    final ActivityMerchantList listActivity;

    MerchantListRefreshFinisher(ActivityMerchantList listAct) {
        listActivity = listAct;
    }

    @Override
    public void run() {
        listActivity.listView.onRefreshComplete();
        UiUtil.showShortToast(listActivity, listActivity.getResources().getString(R.string.toast_list_loadFinished));
    }
}
