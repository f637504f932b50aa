package com.talnelio.jzb.standin;

import java.util.Map;

import org.json.simple.JSONArray;
import org.json.simple.JSONObject;

/**
 * Stand-in backend (see StandInServer). Property services and their bookings: the service list and contents, booking and cancelling a
 * service (one booking a user and service) and the bookings of the user of the session.
 */
class PmServiceCommands {
	private final StandInServer server;

	PmServiceCommands(StandInServer server) {
		this.server = server;
	}

	void register(Map<String, StandInServer.Command> commands) {
		commands.put("getCommServices", this::services);
		commands.put("getCommServiceContent", this::content);
		commands.put("orderCommService", this::order);
		commands.put("cancelCommSvcOrder", this::cancel);
		commands.put("getCommSvcOrderList", this::orders);
	}

	private JSONObject service(String id) {
		for (Object item : server.list("pmServices")) {
			if (String.valueOf(((JSONObject) item).get("id")).equals(id))
				return (JSONObject) item;
		}
		return null;
	}

	/** The booking of this user for this service, or null. */
	private JSONObject orderOf(JSONObject user, Object svcId) {
		for (Object item : server.list("pmServiceOrders")) {
			JSONObject order = (JSONObject) item;
			if (order.get("userId").equals(user.get("id")) && String.valueOf(order.get("svcId")).equals(String.valueOf(svcId)))
				return order;
		}
		return null;
	}

	/** [category]: {"total","rows"} of the services, all on one page. */
	@SuppressWarnings("unchecked")
	private JSONObject services(StandInServer.Request request) {
		String category = request.get("category");
		JSONArray found = new JSONArray();
		for (Object item : server.list("pmServices")) {
			if (category == null || category.equals(((JSONObject) item).get("category")))
				found.add(item);
		}
		return StandInServer.ok(Pages.result(found, 1, found.size()));
	}

	/** id: the service with headerImg {"id"}, and orderInfo {phone, remarks} when the user has booked it. */
	@SuppressWarnings("unchecked")
	private JSONObject content(StandInServer.Request request) {
		JSONObject service = service(request.get("id"));
		if (service == null)
			return StandInServer.fail("服务项目不存在");
		JSONObject content = new JSONObject(service);
		JSONObject headerImg = new JSONObject();
		headerImg.put("id", service.get("headerImgId"));
		content.put("headerImg", headerImg);
		JSONObject order = request.user == null ? null : orderOf(request.user, service.get("id"));
		if (order != null) {
			JSONObject orderInfo = new JSONObject();
			orderInfo.put("phone", order.get("phone"));
			orderInfo.put("remarks", order.get("remarks"));
			content.put("orderInfo", orderInfo);
		}
		return StandInServer.ok(content);
	}

	/** id, phone, remarks: books the service for the user. */
	@SuppressWarnings("unchecked")
	private JSONObject order(StandInServer.Request request) {
		if (request.user == null)
			return StandInServer.fail("请先登录");
		JSONObject service = service(request.get("id"));
		if (service == null)
			return StandInServer.fail("服务项目不存在");
		if (orderOf(request.user, service.get("id")) != null)
			return StandInServer.fail("您已预约过该服务");
		JSONObject order = new JSONObject();
		order.put("svcId", service.get("id"));
		order.put("userId", request.user.get("id"));
		order.put("phone", request.get("phone"));
		order.put("remarks", request.get("remarks"));
		server.list("pmServiceOrders").add(order);
		JSONObject answer = StandInServer.ok(null);
		answer.put("retMsg", "预约成功");
		return answer;
	}

	/** id (the service id): cancels the user's booking of it. */
	private JSONObject cancel(StandInServer.Request request) {
		if (request.user == null)
			return StandInServer.fail("请先登录");
		JSONObject order = orderOf(request.user, request.get("id"));
		if (order == null)
			return StandInServer.fail("没有找到该预约");
		server.list("pmServiceOrders").remove(order);
		JSONObject answer = StandInServer.ok(null);
		answer.put("retMsg", "已取消预约");
		return answer;
	}

	/** The user's bookings: {"total","rows"} of {svcId, title, phone, remarks, headerImgId}. */
	@SuppressWarnings("unchecked")
	private JSONObject orders(StandInServer.Request request) {
		if (request.user == null)
			return StandInServer.fail("请先登录");
		JSONArray rows = new JSONArray();
		for (Object item : server.list("pmServiceOrders")) {
			JSONObject order = (JSONObject) item;
			if (!order.get("userId").equals(request.user.get("id")))
				continue;
			JSONObject service = service(String.valueOf(order.get("svcId")));
			JSONObject row = new JSONObject(order);
			row.remove("userId");
			row.put("title", service.get("title"));
			row.put("headerImgId", service.get("headerImgId"));
			rows.add(row);
		}
		return StandInServer.ok(Pages.result(rows, 1, rows.size()));
	}
}
