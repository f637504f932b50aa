package com.talnelio.jzb.standin;

import java.util.Map;

import org.json.simple.JSONArray;
import org.json.simple.JSONObject;

/**
 * Stand-in backend (see StandInServer). The profile of the logged-in owner (read and update), the owner's points log, and the résumé of the
 * employment registration, kept by login name on the API server.
 */
class ProfileCommands {
	private static final String[] PROFILE_FIELDS = {"realName", "nick", "mobile", "buildNum", "unitNum", "roomNum", "birthday"};
	private static final String[] RESUME_FIELDS = {"instId", "name", "mobile", "idCardNo", "nationality", "education",
			"major", "introduction", "jobIntension", "birthday"};

	private final StandInServer server;
	private final UserCommands users;

	ProfileCommands(StandInServer server) {
		this.server = server;
		this.users = new UserCommands(server);
	}

	void register(Map<String, StandInServer.Command> commands) {
		commands.put("getLoginProprietorFullInfo", this::fullInfo);
		commands.put("updateProprietorInfo", this::updateInfo);
		commands.put("getPointLog", this::pointLog);
		commands.put("editUsrResume", this::editResume);
		commands.put("saveUsrResume", this::saveResume);
	}

	/** The user of the session as the app reads it. */
	private JSONObject fullInfo(StandInServer.Request request) {
		if (request.user == null)
			return StandInServer.fail("请先登录");
		return StandInServer.ok(users.userInfo(request.user));
	}

	/** Stores the fields sent (sex always) on the user of the session. */
	@SuppressWarnings("unchecked")
	private JSONObject updateInfo(StandInServer.Request request) {
		if (request.user == null)
			return StandInServer.fail("请先登录");
		for (String field : PROFILE_FIELDS) {
			if (request.get(field) != null)
				request.user.put(field, request.get(field));
		}
		request.user.put("sex", (long) request.getInt("sex", 0));
		return StandInServer.ok(null);
	}

	/** The entries of the user of the session, newest first as stored: {"total":n,"rows":[...]}. */
	@SuppressWarnings("unchecked")
	private JSONObject pointLog(StandInServer.Request request) {
		if (request.user == null)
			return StandInServer.fail("请先登录");
		JSONArray entries = new JSONArray();
		for (Object item : server.list("pointLogs")) {
			if (request.user.get("loginName").equals(((JSONObject) item).get("loginName")))
				entries.add(item);
		}
		return StandInServer.ok(Pages.result(entries, request.getInt("pageNum", 1), request.getInt("pageSize", 10)));
	}

	/** The stored résumé of loginName, or no retObjs when there is none. */
	private JSONObject editResume(StandInServer.Request request) {
		if (request.gateway)
			return StandInServer.fail("未知的命令 editUsrResume");
		return StandInServer.ok(resume(request.get("loginName")));
	}

	/** Stores the whole résumé of loginName, replacing the earlier one. */
	@SuppressWarnings("unchecked")
	private JSONObject saveResume(StandInServer.Request request) {
		String loginName = request.get("loginName");
		if (request.gateway)
			return StandInServer.fail("未知的命令 saveUsrResume");
		if (loginName == null || loginName.isEmpty())
			return StandInServer.fail("请先登录");
		JSONObject resume = resume(loginName);
		if (resume == null) {
			resume = new JSONObject();
			resume.put("loginName", loginName);
			server.list("resumes").add(resume);
		}
		for (String field : RESUME_FIELDS)
			resume.put(field, request.get(field) == null ? "" : request.get(field));
		resume.put("gender", (long) request.getInt("gender", 0));
		resume.put("lengthOfEmployment", (long) request.getInt("lengthOfEmployment", 0));
		return StandInServer.ok(null);
	}

	private JSONObject resume(String loginName) {
		for (Object item : server.list("resumes")) {
			if (((JSONObject) item).get("loginName").equals(loginName))
				return (JSONObject) item;
		}
		return null;
	}
}
