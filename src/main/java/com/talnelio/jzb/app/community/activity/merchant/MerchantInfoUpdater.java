/*
 * Fills the merchant detail screen from the reply: the title, the address, the map and phone
 * buttons, then a column of intro text, shop icon and attached images. Fields missing from the
 * reply hide or blank their views instead of failing. Progress is hidden whether or not the reply
 * had retObjs.
 */
package com.talnelio.jzb.app.community.activity.merchant;

import android.view.View;

import com.talnelio.jzb.app.community.nav.ApiClient;

import org.json.simple.JSONArray;
import org.json.simple.JSONObject;

class MerchantInfoUpdater implements Runnable {

    final ActivityMerchantInfo infoActivity;

    MerchantInfoUpdater(ActivityMerchantInfo infoAct) {
        infoActivity = infoAct;
    }

    @Override
    public void run() {
        JSONObject retObjs = ApiClient.getRetObjs(infoActivity.merchantInfo);
        if (retObjs != null) {
            // Phone, coordinate and shop name are stored on the activity because its onClick reads
            // them later.
            infoActivity.shopName = (String) retObjs.get("shopName");
            infoActivity.phone = (String) retObjs.get("phone");
            String address = (String) retObjs.get("address");
            infoActivity.coordinate = (String) retObjs.get("shopCoordinate");

            infoActivity.setTitleText(infoActivity.shopName);
            infoActivity.addressView.setText(address == null ? "" : address);
            // The map button gets its listener only when a coordinate came back; otherwise it is
            // hidden.
            if (infoActivity.coordinate != null)
                infoActivity.mapButton.setOnClickListener(infoActivity);
            else
                infoActivity.mapButton.setVisibility(View.GONE);

            // Without a phone, only the number text is hidden, and the phone button gets no
            // listener here.
            if (infoActivity.phone != null) {
                infoActivity.phoneView.setText(infoActivity.phone);
                infoActivity.phoneButton.setOnClickListener(infoActivity);
            } else {
                infoActivity.phoneView.setVisibility(View.GONE);
            }

            String intro = (String) retObjs.get("shopIntro");
            if (intro != null)
                infoActivity.addText(intro);

            JSONObject shopIcon = (JSONObject) retObjs.get("shopIcon");
            if (shopIcon != null) {
                // Ids are cast to Long because json-simple parses whole numbers as Long.
                long shopIconId = (Long) shopIcon.get("id");
                infoActivity.addImage(shopIconId);
            }

            long imgId;
            String imgIntro;
            JSONArray attachImgs = (JSONArray) retObjs.get("attachImgs");
            if (attachImgs != null) {
                // Each attachment adds its image and then, if non-empty, its caption, so a caption
                // sits directly under its image. For example, two images with only the second
                // captioned give image, image, text.
                for (int i = 0; i < attachImgs.size(); i++) {
                    JSONObject attachImg = (JSONObject) attachImgs.get(i);
                    imgId = (Long) attachImg.get("id");
                    imgIntro = (String) attachImg.get("intro");
                    infoActivity.addImage(imgId);
                    if (imgIntro != null && !imgIntro.isEmpty())
                        infoActivity.addText(imgIntro);
                }
            }
        }

        infoActivity.hideProgress();
    }
}
