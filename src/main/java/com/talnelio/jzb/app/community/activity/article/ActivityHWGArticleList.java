/*
 * Lists gateway articles of one category, as list type 2. fetchData sends getArticles the session
 * community code, the current page, pageSize and the category. Tapping a row opens that article's
 * content screen by its id.
 */
package com.talnelio.jzb.app.community.activity.article;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.talnelio.jzb.app.community.model.CommunityInfo;
import com.talnelio.jzb.app.community.nav.ApiClient;
import com.talnelio.jzb.app.community.nav.CommunitySession;
import com.talnelio.jzb.app.community.nav.Navigator;
import com.talnelio.jzb.app.community.util.UiUtil;

import org.json.simple.JSONObject;

public class ActivityHWGArticleList extends ActivityArticleListBase {

    private String category;

    @Override
    protected int getListType() {
        return 2;
    }

    @Override
    protected void fetchData() {
        // If no community is in the session, the code is sent as null.
        CommunityInfo community = CommunitySession.getPmContact();
        data = ApiClient.callGateway("getArticles",
                "commCode", (community != null) ? community.getCommCode() : null,
                "pageNum", "" + page,
                "pageSize", "" + pageSize,
                "category", category);
    }

    /**
     * category is read before super.onCreate, which starts the first page load.
     */
    protected void onCreate(Bundle savedInstanceState) {
        Intent intent = getIntent();
        if (intent != null) {
            category = intent.getStringExtra("category");
        }
        super.onCreate(savedInstanceState);
        // super.onCreate has already started the first load, so a missing category shows a toast
        // and leaves afterwards.
        if (category == null) {
            UiUtil.showLongToast(this, "请选择文章分类");
            onBackPressed();
        }
    }

    public void onItemClick(AdapterView parent, View view, int position, long id) {
        // position counts the list's header row, so position 1 maps to items index 0. The id is
        // turned into text whatever its JSON type.
        String articleId = "" + ((JSONObject) items.get(position - 1)).get("id");
        Navigator.openHwgArticleContent(this, articleId);
    }
}
