package com.talnelio.jzb.standin;

import java.util.Map;

import org.json.simple.JSONArray;
import org.json.simple.JSONObject;

/**
 * The API server's article list of one institution under one path (qryPath), paged by page and
 * rows. The same articles are read one by one by editArticle (ArticleCommands).
 */
class SpmsArticleCommands {
	private final StandInServer server;

	SpmsArticleCommands(StandInServer server) {
		this.server = server;
	}

	void register(Map<String, StandInServer.Command> commands) {
		commands.put("articleList", this::articleList);
	}

	/** qryPath, qryInstId, page, rows: {"total","rows"} of the articles under that path. */
	@SuppressWarnings("unchecked")
	private JSONObject articleList(StandInServer.Request request) {
		JSONArray found = new JSONArray();
		for (Object item : server.list("spmsArticles")) {
			JSONObject article = (JSONObject) item;
			if (article.get("qryPath").equals(request.get("qryPath")) && article.get("instId").equals(request.get("qryInstId")))
				found.add(article);
		}
		return StandInServer.ok(Pages.result(found, request.getInt("page", 1), request.getInt("rows", 10)));
	}
}
