/*
 * Background thread that reads the chooser's keyword field and paging state and calls the
 * searchCommunity gateway with the result stored on the chooser. It then advances the page number
 * and posts the chooser's loadTask through its handler.
 */
package com.talnelio.jzb.app.community.activity.user;

import com.talnelio.jzb.app.community.nav.ApiClient;

import java.util.ArrayList;
import java.util.List;

class CommunitySearchTask extends Thread{
	final ActivityChooseCommunity chooser;
	
	CommunitySearchTask(ActivityChooseCommunity chooser){
		this.chooser = chooser;
	}
	public void run(){
		String keywords = chooser.keywordInput.getText().toString().trim();
		// Parameters form a flat list of alternating names and values, which is turned into the
		// array the gateway call takes.
		List<String> params = new ArrayList<String>();
		params.add("keywords");
		params.add(keywords);
		params.add("pageNum");
		params.add(""+chooser.pageNum);
		params.add("pageSize");
		params.add(""+chooser.pageSize);
		params.add("searchDefault");
		params.add(chooser.isDefaultList?"true":"false");
		// instType is sent only for a positive versionType; zero or below leaves it out.
		if(chooser.versionType>0){
			params.add("instType");
			params.add(""+chooser.versionType);
		}
		String [] nameValues = new String[params.size()];
		params.toArray(nameValues);
		chooser.searchResponse = ApiClient.callGateway("searchCommunity", nameValues);
		// The page advances after every call, whatever the response, so the next run asks for the
		// following page, for example 1 then 2.
		chooser.pageNum+=1;
		chooser.handler.post(chooser.loadTask);
	}
	
}
