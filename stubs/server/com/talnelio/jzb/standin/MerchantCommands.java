package com.talnelio.jzb.standin;

import java.util.Map;

import org.json.simple.JSONArray;
import org.json.simple.JSONObject;

/**
 * Stand-in backend (see StandInServer). Merchants near a community: the categories with their counts and recommended merchants, the
 * merchants of a category page by page, and one merchant's details. The category icons are files
 * under data/files.
 */
class MerchantCommands {
	private final StandInServer server;

	MerchantCommands(StandInServer server) {
		this.server = server;
	}

	void register(Map<String, StandInServer.Command> commands) {
		commands.put("getMerchantCategoryInfo", this::categories);
		commands.put("getMerchants", this::merchants);
		commands.put("getMerchantInfo", this::merchantInfo);
	}

	/** The stored merchants of a category (all when null) of an institution (all when null). */
	@SuppressWarnings("unchecked")
	private JSONArray find(String merchType, String instId) {
		JSONArray found = new JSONArray();
		for (Object item : server.list("merchants")) {
			JSONObject merchant = (JSONObject) item;
			if (merchType != null && !merchType.equals(merchant.get("merchType")))
				continue;
			if (instId != null && !instId.equals(merchant.get("instId")))
				continue;
			found.add(merchant);
		}
		return found;
	}

	/** [instId]: {"categories":[{name, icon, merchCount, recMerchs:[{name}]}]} */
	@SuppressWarnings("unchecked")
	private JSONObject categories(StandInServer.Request request) {
		JSONArray categories = new JSONArray();
		for (Object item : server.list("merchantCategories")) {
			JSONObject category = new JSONObject((JSONObject) item);
			JSONArray merchants = find((String) category.get("name"), request.get("instId"));
			JSONArray recMerchs = new JSONArray();
			for (Object merchant : merchants) {
				if (Boolean.TRUE.equals(((JSONObject) merchant).get("rec"))) {
					JSONObject rec = new JSONObject();
					rec.put("name", ((JSONObject) merchant).get("shopName"));
					recMerchs.add(rec);
				}
			}
			category.put("merchCount", (long) merchants.size());
			category.put("recMerchs", recMerchs);
			categories.add(category);
		}
		JSONObject result = new JSONObject();
		result.put("categories", categories);
		return StandInServer.ok(result);
	}

	/** merchType (category name), [instId], pageNum, pageSize: {"total","rows"}, shopIcon an image id. */
	@SuppressWarnings("unchecked")
	private JSONObject merchants(StandInServer.Request request) {
		JSONArray rows = new JSONArray();
		for (Object item : find(request.get("merchType"), request.get("instId"))) {
			JSONObject merchant = (JSONObject) item;
			JSONObject row = new JSONObject();
			for (String key : new String[] { "id", "shopName", "phone", "address", "shopIcon" })
				row.put(key, merchant.get(key));
			rows.add(row);
		}
		return StandInServer.ok(Pages.result(rows, request.getInt("pageNum", 1), request.getInt("pageSize", 10)));
	}

	/** id: the merchant, shopIcon as {"id"}. */
	@SuppressWarnings("unchecked")
	private JSONObject merchantInfo(StandInServer.Request request) {
		for (Object item : server.list("merchants")) {
			JSONObject merchant = (JSONObject) item;
			if (String.valueOf(merchant.get("id")).equals(request.get("id"))) {
				JSONObject info = new JSONObject(merchant);
				if (merchant.get("shopIcon") != null) {
					JSONObject icon = new JSONObject();
					icon.put("id", merchant.get("shopIcon"));
					info.put("shopIcon", icon);
				}
				return StandInServer.ok(info);
			}
		}
		return StandInServer.fail("商家不存在");
	}
}
