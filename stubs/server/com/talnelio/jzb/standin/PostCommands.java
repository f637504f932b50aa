package com.talnelio.jzb.standin;

import java.util.Map;

import org.json.simple.JSONArray;
import org.json.simple.JSONObject;

/**
 * Stand-in backend (see StandInServer). The forum: the posts of the community of the calling user (of every community when nobody is
 * logged in), newest first as stored.
 */
class PostCommands {
	private final StandInServer server;

	PostCommands(StandInServer server) {
		this.server = server;
	}

	void register(Map<String, StandInServer.Command> commands) {
		commands.put("getClumnPosts", this::clumnPosts);
	}

	/** The posts of a community code, or all of them for null. */
	@SuppressWarnings("unchecked")
	JSONArray postsOf(String commCode) {
		JSONArray found = new JSONArray();
		for (Object item : server.list("posts")) {
			if (commCode == null || commCode.equals(((JSONObject) item).get("commCode")))
				found.add(item);
		}
		return found;
	}

	/** pageNum, pageSize: {"total","rows"} */
	private JSONObject clumnPosts(StandInServer.Request request) {
		JSONArray posts = postsOf(request.user == null ? null : (String) request.user.get("commCode"));
		return StandInServer.ok(Pages.result(posts, request.getInt("pageNum", 1), request.getInt("pageSize", 10)));
	}
}
