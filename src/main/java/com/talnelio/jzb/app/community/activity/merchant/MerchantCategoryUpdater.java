/*
 * Runs on the main thread after a category loader. It copies the categories from the reply into
 * the activity's array, sorts them by merchant count and refreshes the list.
 */
package com.talnelio.jzb.app.community.activity.merchant;

import java.util.Collections;

import com.talnelio.jzb.app.community.nav.ApiClient;

import org.json.simple.JSONArray;
import org.json.simple.JSONObject;

class MerchantCategoryUpdater implements Runnable {

    final ActivityMerchantCategory categoryActivity;

    MerchantCategoryUpdater(ActivityMerchantCategory categoryAct) {
        categoryActivity = categoryAct;
    }

    @Override
    public void run() {
        JSONObject retObjs = ApiClient.getRetObjs(categoryActivity.categoryResult);
        // A reply without retObjs leaves the previous list as it was. Progress is hidden either
        // way.
        if (retObjs != null) {
            JSONArray categs = (JSONArray) retObjs.get("categories");
            categoryActivity.categories.clear();
            categoryActivity.categories.addAll(categs);
            Collections.sort(categoryActivity.categories, new MerchantCountComparator(this));

            categoryActivity.adapter.notifyDataSetChanged();
        }

        categoryActivity.hideProgress();
    }
}
