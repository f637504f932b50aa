/*
 * Lists the merchants of one category in pages. Pulling down restarts the list, pulling up fetches
 * the next page, and tapping a row opens that merchant's details. Loader threads request page
 * pageNum, advance it on success and post loadRunnable. MerchantListUpdater then appends the rows
 * to the merchants array shared with the adapter, sets allLoaded once the reported total is
 * reached, and ends the refresh. Once allLoaded is set, a pull-up sends no request and only posts
 * refreshRunnable.
 */
package com.talnelio.jzb.app.community.activity.merchant;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.talnelio.jzb.app.comm.android.R;
import com.talnelio.jzb.app.community.adapter.MerchantListAdapter;
import com.talnelio.jzb.app.community.activity.base.NaviActivity;
import com.talnelio.jzb.app.community.nav.CommunitySession;
import com.talnelio.jzb.app.community.util.UiUtil;

import org.json.simple.JSONArray;
import org.json.simple.JSONObject;

public class ActivityMerchantList extends NaviActivity implements AdapterView.OnItemClickListener, PullToRefreshBase.OnRefreshListener2<ListView> {

    String categoryName;

    Handler handler;

    PullToRefreshListView listView;
    RelativeLayout emptyView;

    MerchantListAdapter adapter;

    JSONObject response;
    Runnable loadRunnable = new MerchantListUpdater(this);

    JSONArray merchants = new JSONArray();
    /**
     * Set once every merchant of this list is loaded; reload resets it.
     */
    boolean allLoaded = false;
    /**
     * Next page to request, starting at 1. Only the loaders advance it, and reload resets it.
     */
    int pageNum = 1;
    int pageSize = 10;

    private void initViews() {
        emptyView = (RelativeLayout) findViewById(R.id.l_msg);
        emptyView.setVisibility(View.GONE);
        listView = (PullToRefreshListView) findViewById(R.id.lv_result);
        adapter = new MerchantListAdapter(this, merchants);
        listView.setAdapter(adapter);
        listView.setOnRefreshListener(this);

        listView.setOnItemClickListener(this);

        reload();
    }

    private void reload() {
        // Both pull directions are enabled again on every reload.
        listView.setMode(PullToRefreshBase.Mode.BOTH);

        // Clearing in place keeps the adapter bound to the same array, and drops rows from an
        // earlier run before page 1 arrives.
        merchants.clear();
        pageNum = 1;
        allLoaded = false;

        loadMerchants();
    }

    private void loadMerchants() {
        if (allLoaded)
            handler.post(refreshRunnable);
        else if (CommunitySession.getPmContact() != null)
            new MerchantListByInstLoader(this).start();
        else if (CommunitySession.getUser() != null)
            new MerchantListLoader(this).start();
        else
            UiUtil.showLongToast(this, "请选择小区");
    }

    /**
     * Initialised with the object, so it exists before any pull can reach loadMerchants, even
     * though it is declared further down.
     */
    private Runnable refreshRunnable = new MerchantListRefreshFinisher(this);

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        reload();
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        loadMerchants();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_activity_merchant_list);
        handler = new Handler();

        Intent intent = getIntent();
        if (intent != null) {
            categoryName = intent.getStringExtra("category");
        }

        // Without a category the views are never set up, so no load starts and the screen stays
        // empty.
        if (categoryName == null) {
            UiUtil.showLongToast(this, "无效的商家分类");
        } else {
            setTitleText(categoryName);
            initViews();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Subtracts one because the pull-to-refresh list puts its header at position 0, so the
        // first merchant arrives as position 1.
        JSONObject merchantObj = (JSONObject) merchants.get(position - 1);
        // Cast to Long because json-simple reads whole numbers as Long.
        long merchantId = (Long) merchantObj.get("id");

        Intent intent = new Intent();
        intent.setClass(this, ActivityMerchantInfo.class);
        intent.putExtra("merchantId", merchantId);
        startActivity(intent);
    }
}
