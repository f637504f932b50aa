package com.talnelio.jzb.standin;

import org.json.simple.JSONArray;
import org.json.simple.JSONObject;

/**
 * Stand-in backend (see StandInServer). Paging of stored lists as the app asks for them (1-based page numbers).
 */
class Pages {
	/** The rows of one page. */
	@SuppressWarnings("unchecked")
	static JSONArray page(JSONArray all, int pageNum, int pageSize) {
		JSONArray rows = new JSONArray();
		int from = Math.max(0, (pageNum - 1) * pageSize);
		for (int i = from; i < all.size() && i < from + pageSize; i++)
			rows.add(all.get(i));
		return rows;
	}

	/** {"total":n,"rows":[...]} of one page. */
	@SuppressWarnings("unchecked")
	static JSONObject result(JSONArray all, int pageNum, int pageSize) {
		JSONObject result = new JSONObject();
		result.put("total", (long) all.size());
		result.put("rows", page(all, pageNum, pageSize));
		return result;
	}
}
