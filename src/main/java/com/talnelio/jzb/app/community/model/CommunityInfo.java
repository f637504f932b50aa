package com.talnelio.jzb.app.community.model;

import org.json.simple.JSONObject;

import com.talnelio.jzb.app.community.util.JsonUtil;

/**
 * The chosen community (an institution of type 12, community, or 3, project), read from the
 * community object of the server; the object itself is what LOGIN_COMMUNITY stores.
 */
public class CommunityInfo {
	private final JSONObject data;

	public CommunityInfo(JSONObject data) {
		// A null object becomes an empty one, so every getter gives its default instead of
		// throwing.
		this.data = data != null ? data : new JSONObject();
	}

	public String getName() {
		return JsonUtil.optString(data, "name", null);
	}

	/**
	 * The community code, sent as commCode.
	 */
	public String getCommCode() {
		return JsonUtil.optString(data, "commCode", null);
	}

	public String getSpmsInstId() {
		return JsonUtil.optString(data, "spmsInstId", null);
	}

	/**
	 * 3 project, 12 community.
	 */
	public int getSpmsInstType() {
		// 0 when spmsInstType is missing, which matches neither type.
		return JsonUtil.optInt(data, "spmsInstType", 0);
	}

	public String getSpmsRegionName() {
		return JsonUtil.optString(data, "spmsRegionName", null);
	}

	public String getPmPhone() {
		return JsonUtil.optString(data, "pmPhone", null);
	}

	public String getId() {
		return JsonUtil.optString(data, "id", null);
	}

	public String getInstAndRole() {
		String role = JsonUtil.optString(data, "roleName", null);
		// Name and role joined by one space, e.g. name "A" and roleName "B" give "A B"; without
		// roleName the name alone is returned.
		return role != null ? getName() + " " + role : getName();
	}
}
