package com.talnelio.jzb.standin;

import java.util.Map;

import org.json.simple.JSONArray;
import org.json.simple.JSONObject;

/**
 * Stand-in backend (see StandInServer). Choosing a community: the hot list and the keyword search of communities of one type.
 */
class CommunityCommands {
	private final StandInServer server;

	CommunityCommands(StandInServer server) {
		this.server = server;
	}

	void register(Map<String, StandInServer.Command> commands) {
		commands.put("searchCommunity", this::searchCommunity);
	}

	/** keywords, pageNum, pageSize, searchDefault (hot list), instType: {"list":[...],"total":n} */
	@SuppressWarnings("unchecked")
	private JSONObject searchCommunity(StandInServer.Request request) {
		String keywords = request.get("keywords") == null ? "" : request.get("keywords").trim();
		boolean hotList = "true".equals(request.get("searchDefault"));
		int instType = request.getInt("instType", 0);
		JSONArray found = new JSONArray();
		for (Object item : server.list("communities")) {
			JSONObject community = (JSONObject) item;
			if (instType > 0 && ((Long) community.get("spmsInstType")).intValue() != instType)
				continue;
			if (hotList && !Boolean.TRUE.equals(community.get("hot")))
				continue;
			if (!hotList && !((String) community.get("name")).contains(keywords))
				continue;
			found.add(community);
		}
		JSONObject result = new JSONObject();
		result.put("list", Pages.page(found, request.getInt("pageNum", 1), request.getInt("pageSize", 10)));
		result.put("total", (long) found.size());
		return StandInServer.ok(result);
	}
}
