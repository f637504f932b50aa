package com.talnelio.jzb.standin;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Map;

import org.json.simple.JSONArray;
import org.json.simple.JSONObject;

/**
 * Stand-in backend (see StandInServer). Articles and private messages: the gateway's news by category and community, an article of the
 * gateway or of the API server, and the messages of the user of the session, marked read when
 * opened.
 */
class ArticleCommands {
	private final StandInServer server;

	ArticleCommands(StandInServer server) {
		this.server = server;
	}

	void register(Map<String, StandInServer.Command> commands) {
		commands.put("getArticles", this::getArticles);
		commands.put("getArticleContent", this::getArticleContent);
		commands.put("editArticle", this::editArticle);
		commands.put("privMsgList", this::privMsgList);
		commands.put("getPrivMsgById", this::getPrivMsgById);
	}

	/** The record of a list whose id, as text, is the one asked for, or null. */
	private JSONObject find(String list, String id) {
		for (Object item : server.list(list)) {
			if (String.valueOf(((JSONObject) item).get("id")).equals(id))
				return (JSONObject) item;
		}
		return null;
	}

	/** category, commCode (optional), pageNum, pageSize: {"total","rows"} of the news of that category. */
	@SuppressWarnings("unchecked")
	private JSONObject getArticles(StandInServer.Request request) {
		String commCode = request.get("commCode");
		JSONArray found = new JSONArray();
		for (Object item : server.list("news")) {
			JSONObject article = (JSONObject) item;
			if (request.get("category") != null && !request.get("category").equals(article.get("category")))
				continue;
			if (commCode != null && !commCode.equals(article.get("commCode")))
				continue;
			found.add(article);
		}
		return StandInServer.ok(Pages.result(found, request.getInt("pageNum", 1), request.getInt("pageSize", 10)));
	}

	/** id: the news article with its header image, body and attached images. */
	private JSONObject getArticleContent(StandInServer.Request request) {
		JSONObject article = find("news", request.get("id"));
		return article == null ? StandInServer.fail("文章不存在") : StandInServer.ok(article);
	}

	/** id: an article of the API server, its keys at the top level of the answer. */
	@SuppressWarnings("unchecked")
	private JSONObject editArticle(StandInServer.Request request) {
		JSONObject article = find("articles", request.get("id"));
		if (article == null)
			return StandInServer.fail("文章不存在");
		JSONObject answer = StandInServer.ok(null);
		answer.putAll(article);
		return answer;
	}

	/** The messages of the user of the session, newest first as stored. */
	@SuppressWarnings("unchecked")
	private JSONArray messagesOf(JSONObject user) {
		JSONArray mine = new JSONArray();
		for (Object item : server.list("messages")) {
			if (((JSONObject) item).get("userId").equals(user.get("id")))
				mine.add(item);
		}
		return mine;
	}

	/** pageNum, pageSize: {"total","rows"} of the user's messages. */
	private JSONObject privMsgList(StandInServer.Request request) {
		if (request.user == null)
			return StandInServer.fail("请先登录");
		return StandInServer.ok(Pages.result(messagesOf(request.user), request.getInt("pageNum", 1), request.getInt("pageSize", 10)));
	}

	/** id, setReaded: one of the user's messages; setReaded=true stores its read time. */
	@SuppressWarnings("unchecked")
	private JSONObject getPrivMsgById(StandInServer.Request request) {
		if (request.user == null)
			return StandInServer.fail("请先登录");
		for (Object item : messagesOf(request.user)) {
			JSONObject message = (JSONObject) item;
			if (!String.valueOf(message.get("id")).equals(request.get("id")))
				continue;
			if ("true".equals(request.get("setReaded")) && message.get("readTime") == null)
				message.put("readTime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
			return StandInServer.ok(message);
		}
		return StandInServer.fail("消息不存在");
	}
}
