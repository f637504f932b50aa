/*
 * Orders category objects by their merchCount field, largest first, and treats a missing count as
 * 0.
 */
package com.talnelio.jzb.app.community.activity.merchant;

import java.util.Comparator;

import com.talnelio.jzb.app.community.util.JsonUtil;

import org.json.simple.JSONObject;

class MerchantCountComparator implements Comparator {

    final MerchantCategoryUpdater updater;

    MerchantCountComparator(MerchantCategoryUpdater categoryUpdater) {
        this.updater = categoryUpdater;
    }

    /**
     * For counts 5 and 12 this returns 12 - 5 = 7, a positive value, so the category with 12 sorts
     * ahead of the one with 5.
     */
    public int compareMerchCount(JSONObject first, JSONObject second) {
        int a, b;
        a = JsonUtil.optInt(first, "merchCount", 0);
        b = JsonUtil.optInt(second, "merchCount", 0);
        //降序排列
        return (b - a);
    }

    @Override
    public int compare(Object o1, Object o2) {
        return compareMerchCount((JSONObject) o1, (JSONObject) o2);
    }
}
