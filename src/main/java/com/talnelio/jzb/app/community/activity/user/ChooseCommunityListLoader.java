/*
 * Turns the community search response held by the choose-community activity into list rows and
 * appends them to either the default list or the search results, on the UI thread. It then ends
 * the pull-to-refresh and hides progress. Each row keeps the display name in f1, the region name
 * in f2 and the raw community JSON under org.
 */
package com.talnelio.jzb.app.community.activity.user;

import org.json.simple.JSONArray;
import org.json.simple.JSONObject;

import com.talnelio.jzb.app.community.model.CommunityInfo;
import com.talnelio.jzb.app.community.nav.ApiClient;

class ChooseCommunityListLoader implements Runnable {
	private final ActivityChooseCommunity activity;
	
	ChooseCommunityListLoader (ActivityChooseCommunity activity) {
		this.activity = activity;
	}
	
	@Override
	public void run() {
		JSONObject retObjs = ApiClient.getRetObjs(activity.searchResponse);
	    // A null retObjs skips every list change but still reaches the refresh and progress calls
	    // below.
	    if (retObjs != null) {
	    	 JSONArray communities = (JSONArray)retObjs.get("list");
	      JSONArray rows = new JSONArray();
	      if (communities != null) {
	        for (int i = 0; i < communities.size(); i++) {
	          JSONObject communityJson = (JSONObject)communities.get(i);
	          CommunityInfo comm = new CommunityInfo(communityJson);
	          JSONObject row = new JSONObject();
	          row.put("f1", comm.getName());
	          row.put("f2", comm.getSpmsRegionName());
	          row.put("org", communityJson);
	          rows.add(row);
	        }
	        // 最后判断是否已经到达数据末端
	        long total = (Long)retObjs.get("total");
	        if (activity.isDefaultList) {
	        	activity.communityList.addAll(rows);
	        } else {
	        	activity.searchResults.addAll(rows);
	          // Only search results set reachedEnd, once the rows held reach total; e.g. 20 rows
	          // held with a total of 20 marks the end.
	          if (activity.searchResults.size() >= total) ActivityChooseCommunity.reachedEnd = true;
	        }
	        activity.currentAdapter.notifyDataSetChanged();
	      }
	    }
	    // These run on every path, so refresh and progress are ended even after a failed response.
	    activity.listView.onRefreshComplete();
	    activity.hideProgress();
	}
}
