/*
 * Shows the merchant categories in a list sorted by merchant count, and opens the merchant list of
 * a tapped category. onCreate chooses a loader thread from the session state. The loader stores
 * the gateway reply in categoryResult and posts updateRunnable to the handler, which refills the
 * categories array on the main thread. The adapter is built over that same array instance, so the
 * array must be changed in place and not replaced.
 */
package com.talnelio.jzb.app.community.activity.merchant;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.talnelio.jzb.app.comm.android.R;
import com.talnelio.jzb.app.community.adapter.MerchantCategoryAdapter;
import com.talnelio.jzb.app.community.activity.base.NaviActivity;
import com.talnelio.jzb.app.community.nav.CommunitySession;
import com.talnelio.jzb.app.community.nav.Navigator;
import com.talnelio.jzb.app.community.util.UiUtil;

import org.json.simple.JSONArray;
import org.json.simple.JSONObject;

public class ActivityMerchantCategory extends NaviActivity implements AdapterView.OnItemClickListener {

    /**
     * Created in onCreate before any loader starts, because the loaders hand their result back by
     * posting through it.
     */
    Handler handler;

    private ListView listView;

    MerchantCategoryAdapter adapter;

    JSONObject categoryResult;
    Runnable updateRunnable = new MerchantCategoryUpdater(this);

    JSONArray categories = new JSONArray();

    private void initViews() {
        listView = (ListView) findViewById(R.id.lv_result);
        adapter = new MerchantCategoryAdapter(this, categories);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
    }

    /**
     * A property-management contact takes precedence over a plain user. With neither, no request
     * is made and only a toast is shown.
     */
    private void loadCategories() {
        if (CommunitySession.getPmContact() != null)
            new MerchantCategoryByInstLoader(this).start();
        else if (CommunitySession.getUser() != null)
            new MerchantCategoryLoader(this).start();
        else
            UiUtil.showLongToast(this, "请选择小区");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_activity_merchant_category);
        handler = new Handler();
        initViews();
        loadCategories();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The position indexes categories directly because this plain ListView adds no header row.
        JSONObject category = (JSONObject) categories.get(position);
        String categoryName = (String) category.get("name");

        Navigator.openMerchantList(this, categoryName);
    }
}
