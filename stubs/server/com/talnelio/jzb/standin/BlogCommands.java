package com.talnelio.jzb.standin;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Map;

import org.json.simple.JSONArray;
import org.json.simple.JSONObject;

/**
 * Stand-in backend (see StandInServer). The forum: a post with its replies (paged), replying, the columns and their types, and writing a
 * post into the caller's community. Posts are the records of the post list (see PostCommands).
 */
class BlogCommands {
	private final StandInServer server;

	BlogCommands(StandInServer server) {
		this.server = server;
	}

	void register(Map<String, StandInServer.Command> commands) {
		commands.put("getPostContentAndReply", this::getPostContentAndReply);
		commands.put("replyPost", this::replyPost);
		commands.put("getPostColumnAndTypes", this::getPostColumnAndTypes);
		commands.put("savePost", this::savePost);
	}

	/** The time of now as the app reads it. */
	static String now() {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
	}

	/** The name a user's posts and replies are shown under. */
	static String nameOf(JSONObject user) {
		return user.get("nick") != null ? (String) user.get("nick") : (String) user.get("loginName");
	}

	/** One more than the highest id of the list. */
	static long nextId(JSONArray list) {
		long max = 0;
		for (Object item : list)
			max = Math.max(max, (Long) ((JSONObject) item).get("id"));
		return max + 1;
	}

	private JSONObject post(String id) {
		for (Object post : server.list("posts")) {
			if (String.valueOf(((JSONObject) post).get("id")).equals(id))
				return (JSONObject) post;
		}
		return null;
	}

	/** The replies of a post, an empty list put in when it has none. */
	@SuppressWarnings("unchecked")
	private static JSONArray repliesOf(JSONObject post) {
		if (post.get("replies") == null)
			post.put("replies", new JSONArray());
		return (JSONArray) post.get("replies");
	}

	/** postId, replyPageNum, replyPageSize: {"post" (page 1 only), "replyList", "total" (replies)} */
	@SuppressWarnings("unchecked")
	private JSONObject getPostContentAndReply(StandInServer.Request request) {
		JSONObject post = post(request.get("postId"));
		if (post == null)
			return StandInServer.fail("帖子不存在");
		int pageNum = request.getInt("replyPageNum", 1);
		JSONArray replies = repliesOf(post);
		JSONObject result = new JSONObject();
		if (pageNum == 1) {
			JSONObject content = new JSONObject();
			for (String key : new String[] { "title", "time", "userName", "type" })
				content.put(key, post.get(key));
			content.put("content", post.get("content") != null ? post.get("content") : post.get("contentBrief"));
			JSONArray images = (JSONArray) post.get("attachImgs");
			if (images == null) {
				images = new JSONArray();
				for (String id : String.valueOf(post.get("attachImgIds")).split(",")) {
					if (id.trim().matches("\\d+")) {
						JSONObject image = new JSONObject();
						image.put("id", Long.valueOf(id.trim()));
						images.add(image);
					}
				}
			}
			content.put("attachImgs", images);
			result.put("post", content);
		}
		result.put("replyList", Pages.page(replies, pageNum, request.getInt("replyPageSize", 8)));
		result.put("total", (long) replies.size());
		return StandInServer.ok(result);
	}

	/** postId, content: the reply is added last under the caller's name. */
	@SuppressWarnings("unchecked")
	private JSONObject replyPost(StandInServer.Request request) {
		if (request.user == null)
			return StandInServer.fail("请先登录");
		JSONObject post = post(request.get("postId"));
		if (post == null)
			return StandInServer.fail("帖子不存在");
		JSONObject reply = new JSONObject();
		reply.put("userName", nameOf(request.user));
		reply.put("content", request.get("content"));
		reply.put("time", now());
		repliesOf(post).add(reply);
		JSONObject answer = StandInServer.ok(null);
		answer.put("retMsg", "回复成功");
		return answer;
	}

	@SuppressWarnings("unchecked")
	private JSONObject getPostColumnAndTypes(StandInServer.Request request) {
		JSONObject result = new JSONObject();
		result.put("columns", server.list("postColumns"));
		return StandInServer.ok(result);
	}

	/** type, content, clumnId, typeId, attachImageIds: a new post first in the caller's community. */
	@SuppressWarnings("unchecked")
	private JSONObject savePost(StandInServer.Request request) {
		if (request.user == null)
			return StandInServer.fail("请先登录");
		String typeName = null;
		for (Object column : server.list("postColumns")) {
			if (String.valueOf(((JSONObject) column).get("id")).equals(request.get("clumnId"))) {
				for (Object type : (JSONArray) ((JSONObject) column).get("types")) {
					if (String.valueOf(((JSONObject) type).get("id")).equals(request.get("typeId")))
						typeName = (String) ((JSONObject) type).get("name");
				}
			}
		}
		if (typeName == null)
			return StandInServer.fail("请选择分类");
		JSONArray posts = server.list("posts");
		JSONObject post = new JSONObject();
		post.put("id", nextId(posts));
		post.put("commCode", request.user.get("commCode"));
		post.put("type", typeName);
		post.put("contentBrief", request.get("content"));
		String imgIds = request.get("attachImageIds");
		if (imgIds != null && !imgIds.isEmpty())
			post.put("attachImgIds", imgIds);
		post.put("userName", nameOf(request.user));
		post.put("userSex", request.user.get("sex"));
		post.put("time", now());
		post.put("replies", new JSONArray());
		posts.add(0, post);
		JSONObject answer = StandInServer.ok(null);
		answer.put("retMsg", "发布成功");
		return answer;
	}
}
