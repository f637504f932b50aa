package com.talnelio.jzb.standin;

import java.util.Map;

import org.json.simple.JSONArray;
import org.json.simple.JSONObject;

/**
 * The forum's post list: the posts of the caller's community (all posts for a guest), newest first.
 */
class PostCommands {
	private final StandInServer server;

	PostCommands(StandInServer server) {
		this.server = server;
	}

	void register(Map<String, StandInServer.Command> commands) {
		commands.put("getClumnPosts", this::getClumnPosts);
	}

	/** pageNum, pageSize: {"total":n,"rows":[...]} */
	@SuppressWarnings("unchecked")
	private JSONObject getClumnPosts(StandInServer.Request request) {
		JSONArray posts = new JSONArray();
		for (Object post : server.list("posts")) {
			if (request.user == null || request.user.get("commCode").equals(((JSONObject) post).get("commCode")))
				posts.add(post);
		}
		return StandInServer.ok(Pages.result(posts, request.getInt("pageNum", 1), request.getInt("pageSize", 10)));
	}
}
