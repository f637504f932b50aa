package com.talnelio.jzb.app.community.activity.main.comm;

import com.talnelio.jzb.app.community.activity.base.ActivityPortrait;
import com.talnelio.jzb.app.community.model.PageResult;
import com.talnelio.jzb.app.community.nav.ApiClient;

import org.json.simple.JSONObject;

/**
 * Runs on the main thread after the page loads; a detached fragment is left alone. It hides the
 * progress indicator first, whatever the result.
 */
class CommPageReadyTask implements Runnable {

    final CommFragment owner;

    CommPageReadyTask(CommFragment owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        if (owner.getActivity() == null) {
            return;
        }
        ((ActivityPortrait)owner.getActivity()).hideProgress();
        // A failed call or a missing "ads" entry leaves the banner empty with no message.
        if (ApiClient.getRetCode(owner.commPage) == 0) {
            JSONObject pageData = ApiClient.getRetObjs(owner.commPage);
            if (pageData != null) {
                PageResult ads = PageResult.parse(pageData, "ads");
                if (ads != null) {
                    owner.showAds(ads);
                }
            }
        }
    }
}
