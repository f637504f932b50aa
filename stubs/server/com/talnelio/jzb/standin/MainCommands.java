package com.talnelio.jzb.standin;

import java.util.Map;

import org.json.simple.JSONArray;
import org.json.simple.JSONObject;

/**
 * Stand-in backend (see StandInServer). The main screens: the page config and the pages of the community app (by institution id), the
 * pages of the project app (by community code), and the stored articles listed by path and
 * institution.
 */
class MainCommands {
	private final StandInServer server;
	private final PostCommands posts;

	MainCommands(StandInServer server) {
		this.server = server;
		this.posts = new PostCommands(server);
	}

	void register(Map<String, StandInServer.Command> commands) {
		commands.put("getCommAppPageConfig", this::commAppPageConfig);
		commands.put("commIndexPageData", this::commIndexPageData);
		commands.put("commCommPageData", this::commCommPageData);
		commands.put("articleList", this::articleList);
		commands.put("getIndexPageData", this::indexPageData);
		commands.put("getLifeServicePageData", request -> StandInServer.ok(find("lifeServicePages", "commCode", request.get("commCode"))));
		commands.put("getPmServicePageData", request -> StandInServer.ok(find("pmServicePages", "commCode", request.get("commCode"))));
	}

	/**
	 * The record of a collection whose key has this value, else the one without the key (for
	 * any value), else an empty one.
	 */
	private JSONObject find(String name, String key, String value) {
		JSONObject found = null;
		for (Object item : server.list(name)) {
			JSONObject stored = (JSONObject) item;
			Object storedValue = stored.get(key);
			if (storedValue == null && found == null || storedValue != null && storedValue.equals(value))
				found = stored;
		}
		return found == null ? new JSONObject() : found;
	}

	/** instId: the config, its keys at the top level. */
	@SuppressWarnings("unchecked")
	private JSONObject commAppPageConfig(StandInServer.Request request) {
		JSONObject answer = StandInServer.ok(null);
		answer.putAll(find("commPageConfigs", "instId", request.get("instId")));
		answer.remove("instId");
		return answer;
	}

	/** The articles of a path and an institution, either left out meaning any. */
	@SuppressWarnings("unchecked")
	private JSONArray articles(String path, String instId) {
		JSONArray found = new JSONArray();
		for (Object item : server.list("articles")) {
			JSONObject article = (JSONObject) item;
			if ((path == null || path.equals(article.get("path"))) && (instId == null || instId.equals(article.get("instId"))))
				found.add(article);
		}
		return found;
	}

	/** page, rows, qryPath, qryInstId: {"total","rows"} */
	private JSONObject articleList(StandInServer.Request request) {
		JSONArray found = articles(request.get("qryPath"), request.get("qryInstId"));
		return StandInServer.ok(Pages.result(found, request.getInt("page", 1), request.getInt("rows", 8)));
	}

	/** The article path of a row of the index page config, or its default. */
	private String rowPath(String instId, String row, String defPath) {
		JSONObject rows = (JSONObject) ((JSONObject) find("commPageConfigs", "instId", instId).get("indexPage")).get("rows");
		JSONObject rowConf = (JSONObject) rows.get(row);
		return rowConf != null && rowConf.get("articlePath") != null ? (String) rowConf.get("articlePath") : defPath;
	}

	/**
	 * instId: the banners (/首页广告), the services and the news of the paths of the config's rows
	 * 1 and 3, and the institution with its aerial view and coordinate.
	 */
	@SuppressWarnings("unchecked")
	private JSONObject commIndexPageData(StandInServer.Request request) {
		String instId = request.get("instId");
		JSONObject retObjs = new JSONObject();
		retObjs.put("ads", Pages.result(articles("/首页广告", instId), 1, 5));
		retObjs.put("services", Pages.result(articles(rowPath(instId, "row1", "/社区风采"), instId), 1, 3));
		retObjs.put("news", Pages.result(articles(rowPath(instId, "row3", "/新闻资讯"), instId), 1, 2));
		for (Object item : server.list("communities")) {
			JSONObject community = (JSONObject) item;
			if (community.get("spmsInstId").equals(instId)) {
				JSONObject institution = new JSONObject();
				institution.put("name", community.get("name"));
				for (Object map : server.list("institutionMaps")) {
					if (instId.equals(((JSONObject) map).get("instId")))
						institution.putAll((JSONObject) map);
				}
				institution.remove("instId");
				retObjs.put("institution", institution);
			}
		}
		return StandInServer.ok(retObjs);
	}

	/** instId: the banners of the community tab (/社区广告). */
	@SuppressWarnings("unchecked")
	private JSONObject commCommPageData(StandInServer.Request request) {
		JSONObject retObjs = new JSONObject();
		retObjs.put("ads", Pages.result(articles("/社区广告", request.get("instId")), 1, 5));
		return StandInServer.ok(retObjs);
	}

	/** commCode: the stored index page of the project, with the first three posts of the project. */
	@SuppressWarnings("unchecked")
	private JSONObject indexPageData(StandInServer.Request request) {
		JSONObject stored = find("prjIndexPages", "commCode", request.get("commCode"));
		JSONObject retObjs = new JSONObject();
		for (String key : new String[] { "ADs", "pmServices", "profits" })
			retObjs.put(key, Pages.result(stored.get(key) == null ? new JSONArray() : (JSONArray) stored.get(key), 1, 5));
		retObjs.put("notice", stored.get("notice"));
		retObjs.put("indexBtnsConf", stored.get("indexBtnsConf"));
		retObjs.put("posts", Pages.result(posts.postsOf(request.get("commCode")), 1, 3));
		return StandInServer.ok(retObjs);
	}
}
