package com.talnelio.jzb.standin;

import java.util.Map;

import org.json.simple.JSONObject;

/**
 * Stand-in backend (see StandInServer). Logging in and registering owners; a login issues the user's session id, the same one each time.
 */
class UserCommands {
	private final StandInServer server;

	UserCommands(StandInServer server) {
		this.server = server;
	}

	void register(Map<String, StandInServer.Command> commands) {
		commands.put("proprietorLogin", this::login);
		commands.put("proprietorRegister", this::registerOwner);
	}

	/** The community object of a code, or null. */
	JSONObject community(String commCode) {
		for (Object item : server.list("communities")) {
			if (((JSONObject) item).get("commCode").equals(commCode))
				return (JSONObject) item;
		}
		return null;
	}

	/** The user as the app reads it: its stored fields, less the password, and its community's name and code. */
	@SuppressWarnings("unchecked")
	JSONObject userInfo(JSONObject user) {
		JSONObject info = new JSONObject(user);
		info.remove("loginPsw");
		JSONObject community = community((String) user.get("commCode"));
		info.put("communityName", community.get("name"));
		info.put("communityCode", community.get("commCode"));
		return info;
	}

	@SuppressWarnings("unchecked")
	private JSONObject login(StandInServer.Request request) {
		JSONObject user = server.user(request.get("loginName") == null ? "" : request.get("loginName"));
		if (user == null || !user.get("loginPsw").equals(request.get("loginPsw")))
			return StandInServer.fail("用户名或密码错误");
		JSONObject community = community((String) user.get("commCode"));
		JSONObject info = userInfo(user);
		info.put("instId", community.get("spmsInstId"));
		info.put("instName", community.get("name"));
		info.put("instType", community.get("spmsInstType"));
		info.put("inst", community);
		JSONObject answer = StandInServer.ok(info);
		answer.put("retMsg", "登录成功");
		answer.put("sessionId", server.sessionOf((String) user.get("loginName")));
		return answer;
	}

	@SuppressWarnings("unchecked")
	private JSONObject registerOwner(StandInServer.Request request) {
		String loginName = request.get("loginName");
		if (loginName == null || server.user(loginName) != null)
			return StandInServer.fail("用户名已被注册");
		if (community(request.get("commCode")) == null)
			return StandInServer.fail("请选择您所在的小区");
		JSONObject user = new JSONObject();
		user.put("id", (long) server.list("users").size() + 1);
		user.put("loginName", loginName);
		user.put("loginPsw", request.get("loginPsw"));
		user.put("commCode", request.get("commCode"));
		user.put("sex", 0L);
		user.put("points", 0L);
		server.list("users").add(user);
		JSONObject answer = StandInServer.ok(null);
		answer.put("retMsg", "注册成功");
		return answer;
	}
}
