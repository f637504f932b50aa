package com.talnelio.jzb.app.community.model;

import org.json.simple.JSONArray;
import org.json.simple.JSONObject;

/**
 * One page of a list answer: the rows of the page and the total over all pages. The page sits under
 * a key of the answer, either as {"total":n,"rows":[...]} or as a plain array (total = its size).
 */
public class PageResult {
	private JSONArray rows;
	private int total;

	/**
	 * Null when the key is missing or holds no page.
	 */
	public static PageResult parse(JSONObject json, String key) {
		if (json == null)
			return null;
		Object data = json.get(key);
		PageResult page = new PageResult();
		if (data instanceof JSONArray) {
			page.rows = (JSONArray) data;
			// A bare array is the whole list, so its size is the total.
			page.total = page.rows.size();
		} else if (data instanceof JSONObject) {
			// A rows value that is not an array throws ClassCastException here.
			JSONArray rows = (JSONArray) ((JSONObject) data).get("rows");
			page.rows = rows != null ? rows : new JSONArray();
			Object total = ((JSONObject) data).get("total");
			// A missing or non-numeric total falls back to the rows of this page, e.g. 10 rows
			// give a total of 10.
			page.total = total instanceof Number ? ((Number) total).intValue() : page.rows.size();
		} else {
			return null;
		}
		return page;
	}

	public JSONArray getRows() {
		return rows;
	}

	public int getTotal() {
		return total;
	}
}
