package com.talnelio.jzb.app.community.activity.user;

import org.json.simple.JSONArray;
import org.json.simple.JSONObject;

import com.talnelio.jzb.app.community.model.CommunityInfo;
import com.talnelio.jzb.app.community.nav.ApiClient;

/**
 * Runs on the UI thread after a page of communities has been fetched, appending rows to whichever
 * list is currently shown.
 */
class ChooseCommunityListLoader implements Runnable {
	private final ActivityChooseCommunity activity;
	
	ChooseCommunityListLoader (ActivityChooseCommunity activity) {
		this.activity = activity;
	}
	
	@Override
	public void run() {
		// A null result skips all list updates, but the refresh spinner and progress are still
		// cleared below.
		JSONObject retDataObj = ApiClient.getRetObjs(activity.currentUser);
	    if (retDataObj != null) {
	    	 JSONArray retArray = (JSONArray)retDataObj.get("list");
	      JSONArray tmpArray = new JSONArray();
	      if (retArray != null) {
	        for (int i = 0; i < retArray.size(); i++) {
	          JSONObject obj = (JSONObject)retArray.get(i);
	          CommunityInfo comm = new CommunityInfo(obj);
	          // Each row carries two display fields plus the raw object under "org", so the tap
	          // handler can rebuild the full record.
	          JSONObject reObj = new JSONObject();
	          reObj.put("f1", comm.getName());
	          reObj.put("f2", comm.getSpmsRegionName());
	          reObj.put("org", obj);
	          tmpArray.add(reObj);
	        }
	        // 最后判断是否已经到达数据末端
	        long total = (Long)retDataObj.get("total");
	        // Only the search list tracks its end; the default list is appended without any end
	        // check.
	        if (activity.isDefaultList) {
	        	activity.communityList.addAll(tmpArray);
	        } else {
	        	activity.searchResults.addAll(tmpArray);
	          // Once the accumulated search results reach the server total, the shared static flag
	          // stops further page loads.
	          if (activity.searchResults.size() >= total) ActivityChooseCommunity.reloaded = true;
	        }
	        activity.currentAdapter.notifyDataSetChanged();
	      }
	    }
	    // Reached on every path so the list never stays stuck in the refreshing state.
	    activity.listView.onRefreshComplete();
	    activity.hideProgress();
	}
}
