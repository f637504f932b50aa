/*
 * Displays one merchant's details: a title, address, phone and map buttons, then a column of text
 * and image views built at run time. onCreate reads the merchant id from the intent. fetchInfo
 * then shows progress and starts MerchantInfoLoader, which fetches the record off the main thread
 * and posts updateRunnable. MerchantInfoUpdater fills the fields below and calls addText and
 * addImage in display order. The updater sets phone, coordinate and shopName before it gives the
 * buttons their click listeners.
 */
package com.talnelio.jzb.app.community.activity.merchant;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talnelio.jzb.app.comm.android.R;
import com.talnelio.jzb.app.community.activity.base.NaviActivity;
import com.talnelio.jzb.app.community.nav.Navigator;
import com.talnelio.jzb.app.community.util.DensityUtil;
import com.talnelio.jzb.app.community.util.UiUtil;
import com.talnelio.jzb.app.community.widget.remoteImage.RemoteImageView;

import org.json.simple.JSONObject;

public class ActivityMerchantInfo extends NaviActivity {

    /**
     * Zero means no id was passed, because getLongExtra falls back to 0L; onCreate then leaves the
     * screen.
     */
    long merchantId;

    Handler handler;

    JSONObject merchantInfo;
    Runnable updateRunnable = new MerchantInfoUpdater(this);

    private LinearLayout contentLayout;
    TextView phoneView;
    TextView addressView;
    ImageButton phoneButton;
    ImageButton mapButton;

    String phone, coordinate;
    String shopName;

    private void initViews() {
        contentLayout = (LinearLayout) findViewById(R.id.l_content);
        phoneView = (TextView) findViewById(R.id.tv_phone);
        addressView = (TextView) findViewById(R.id.tv_address);
        phoneButton = (ImageButton) findViewById(R.id.btn_phone);
        mapButton = (ImageButton) findViewById(R.id.btn_map);
    }

    /**
     * Appends a full-width image at the bottom of contentLayout, so the order of calls fixes the
     * on-screen order. The view is attached before its thumbnail load starts; the id is passed as
     * a string with a 1000 by 1000 bound.
     */
    void addImage(long imgId) {
        RemoteImageView imgV = new RemoteImageView(this);
        imgV.setAutoHeight(true);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        imgV.setBackgroundColor(Color.WHITE);
        imgV.setPadding( DensityUtil.dpToPx(this, 10.0F), DensityUtil.dpToPx(this, 3.0F),
                DensityUtil.dpToPx(this, 10.0F), DensityUtil.dpToPx(this, 3.0F) );
        imgV.setLayoutParams(lp);

        contentLayout.addView(imgV);
        imgV.loadThumbnailFitted("" + imgId, 1000, 1000, false);
        System.out.println(String.format("添加图片节点[%s]", imgId));
    }

    /**
     * Appends a full-width text block of size 16, with the same padding as the images. The text is
     * trimmed first, so it must not be null.
     */
    void addText(String text) {
        TextView textView = new TextView(this);
        textView.setText(text.trim());
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        textView.setBackgroundColor(Color.WHITE);
        textView.setPadding(DensityUtil.dpToPx(this, 10.0F), DensityUtil.dpToPx(this, 3.0F),
                DensityUtil.dpToPx(this, 10.0F), DensityUtil.dpToPx(this, 3.0F));
        textView.setLayoutParams(lp);
        textView.setTextSize(16);
        contentLayout.addView(textView);
    }

    private void loadInfo() {
        fetchInfo();
    }

    private void fetchInfo() {
        showProgress();
        new MerchantInfoLoader(this).start();
    }

    @Override
    public void onClick(View v) {
        // Passes the click to the base class first, then handles this screen's two buttons.
        super.onClick(v);
        switch (v.getId()) {
            // Reached only after the updater found a phone, because that is the only case where it
            // sets this listener.
            case R.id.btn_phone:
                Navigator.dialPhone(this, phone);
                break;
            case R.id.btn_map:
                Navigator.openMap(this, coordinate, shopName, shopName);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_activity_merchant_info);
        handler = new Handler();

        Intent intent = getIntent();
        if (intent != null) {
            merchantId = intent.getLongExtra("merchantId", 0L);
        }

        if (merchantId == 0) {
            UiUtil.showLongToast(this, "商家不存在");
            // No views are initialised on this path, so nothing that touches them may run after
            // it.
            onBackPressed();
        } else {
            initViews();
            loadInfo();
        }
    }
}
