/*
 * Runs on the main thread after a list loader. It appends the parsed page to merchants, updates
 * allLoaded and the empty view, and ends the refresh.
 */
package com.talnelio.jzb.app.community.activity.merchant;

import android.view.View;

import com.talnelio.jzb.app.community.model.PageResult;

class MerchantListUpdater implements Runnable {

    final ActivityMerchantList listActivity;

    MerchantListUpdater(ActivityMerchantList listAct) {
        listActivity = listAct;
    }

    @Override
    public void run() {
        PageResult pr = PageResult.parse(listActivity.response, "retObjs");
        if (pr != null) {
            listActivity.merchants.addAll(pr.getRows());
            listActivity.adapter.notifyDataSetChanged();

            // every page is fetched once the list holds the reported total
            int total = pr.getTotal();
            // With a total of 23 and pageSize 10, the list grows to 10, 20, then 23, so the third
            // page sets the flag. With a total of 0, the first reply sets it at once.
            if (listActivity.merchants.size() >= total)
                listActivity.allLoaded = true;

            if (total > 0)
                listActivity.listView.setVisibility(View.VISIBLE);
            else
                listActivity.emptyView.setVisibility(View.VISIBLE);
        }

        // Called even after a failed reply, so the pull indicator stops in that case too.
        listActivity.listView.onRefreshComplete();

        listActivity.hideProgress();
    }
}
