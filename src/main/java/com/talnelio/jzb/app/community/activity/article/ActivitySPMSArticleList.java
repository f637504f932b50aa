/*
 * Lists server articles under a query path, as list type 1. fetchData requests articleList with
 * the page, pageSize as rows, qryPath and the instance id of the session community. Tapping a row
 * opens its content screen.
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

public class ActivitySPMSArticleList extends ActivityArticleListBase {
	
	private String qryPath;

	@Override
	protected int getListType(){
		return 1;
	}
	
	protected void fetchData() {
		CommunityInfo community = CommunitySession.getPmContact();
		this.data = ApiClient.callServer("articleList", 
				"page", ""+page,
				"rows", ""+pageSize,
				"qryPath", qryPath,
				"qryInstId",(community != null) ? community.getSpmsInstId() : null
		);
	}
	
	protected void onCreate(Bundle savedInstanceState) {
		Intent intent = getIntent();
		if(intent != null) {
			// Must be set before super.onCreate, which triggers the first fetch.
			qryPath = intent.getStringExtra("qryPath");
		}
		super.onCreate(savedInstanceState);
		
		// This check runs only after loading has started; a missing path shows a toast and leaves.
		if(qryPath == null){
			UiUtil.showLongToast(this, "请选择文章分类");
			this.onBackPressed();
		}
	}
	
	public void onItemClick(AdapterView parent, View view, int position, long id) {
		JSONObject articleItem = (JSONObject) items.get(position - 1);
		// Unlike the gateway list, the id is cast to String, so it has to arrive as a JSON string.
		String articleId = (String) articleItem.get("id");
		Navigator.openSpmsArticleContent(this, articleId);
	}

}
