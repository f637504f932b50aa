package com.talnelio.jzb.standin;

import java.util.Map;

import org.json.simple.JSONArray;
import org.json.simple.JSONObject;

/**
 * Stand-in backend (see StandInServer). Feedback to the property office: the caller's own feedback (paged, newest first), one thread,
 * replying to it and creating feedback with photos.
 */
class FeedbackCommands {
	private final StandInServer server;

	FeedbackCommands(StandInServer server) {
		this.server = server;
	}

	void register(Map<String, StandInServer.Command> commands) {
		commands.put("myFeedback", this::myFeedback);
		commands.put("getFeedbackDetail", this::getFeedbackDetail);
		commands.put("saveReply", this::saveReply);
		commands.put("saveFeedback", this::saveFeedback);
	}

	/** The caller's feedback of this id, or null. */
	private JSONObject feedback(StandInServer.Request request, String id) {
		for (Object item : server.list("feedbacks")) {
			JSONObject feedback = (JSONObject) item;
			if (feedback.get("userId").equals(request.user.get("id")) && String.valueOf(feedback.get("id")).equals(id))
				return feedback;
		}
		return null;
	}

	/** pageNum, pageSize: {"total":n,"rows":[...]}, each row with its lastReply {replyTime, intro} */
	@SuppressWarnings("unchecked")
	private JSONObject myFeedback(StandInServer.Request request) {
		if (request.user == null)
			return StandInServer.fail("请先登录");
		JSONArray mine = new JSONArray();
		for (Object item : server.list("feedbacks")) {
			JSONObject feedback = (JSONObject) item;
			if (!feedback.get("userId").equals(request.user.get("id")))
				continue;
			JSONObject row = new JSONObject(feedback);
			JSONArray replies = (JSONArray) feedback.get("replies");
			if (!replies.isEmpty()) {
				JSONObject last = (JSONObject) replies.get(replies.size() - 1);
				JSONObject lastReply = new JSONObject();
				lastReply.put("replyTime", last.get("replyTime"));
				lastReply.put("intro", last.get("content"));
				row.put("lastReply", lastReply);
			}
			mine.add(row);
		}
		return StandInServer.ok(Pages.result(mine, request.getInt("pageNum", 1), request.getInt("pageSize", 10)));
	}

	/** id: {"feedback":{title, type, content, createTime, attachImgs:[{id}]}, "replies":[...]} */
	@SuppressWarnings("unchecked")
	private JSONObject getFeedbackDetail(StandInServer.Request request) {
		if (request.user == null)
			return StandInServer.fail("请先登录");
		JSONObject stored = feedback(request, request.get("id"));
		if (stored == null)
			return StandInServer.fail("没有找到该反馈");
		JSONObject feedback = new JSONObject();
		for (String key : new String[] { "title", "type", "content", "createTime" })
			feedback.put(key, stored.get(key));
		JSONArray images = new JSONArray();
		if (stored.get("attachment") != null) {
			for (String id : ((String) stored.get("attachment")).split(",")) {
				JSONObject image = new JSONObject();
				image.put("id", Long.valueOf(id.trim()));
				images.add(image);
			}
		}
		feedback.put("attachImgs", images);
		JSONObject result = new JSONObject();
		result.put("feedback", feedback);
		result.put("replies", stored.get("replies"));
		return StandInServer.ok(result);
	}

	/** feedbackId, content: the reply is added last under the caller's name. */
	@SuppressWarnings("unchecked")
	private JSONObject saveReply(StandInServer.Request request) {
		if (request.user == null)
			return StandInServer.fail("请先登录");
		JSONObject feedback = feedback(request, request.get("feedbackId"));
		if (feedback == null)
			return StandInServer.fail("没有找到该反馈");
		JSONObject reply = new JSONObject();
		reply.put("userName", BlogCommands.nameOf(request.user));
		reply.put("content", request.get("content"));
		reply.put("replyTime", BlogCommands.now());
		((JSONArray) feedback.get("replies")).add(reply);
		JSONObject answer = StandInServer.ok(null);
		answer.put("retMsg", "回复成功");
		return answer;
	}

	/** type, title, content, attachImageIds: new feedback of the caller, first in the list. */
	@SuppressWarnings("unchecked")
	private JSONObject saveFeedback(StandInServer.Request request) {
		if (request.user == null)
			return StandInServer.fail("请先登录");
		JSONArray feedbacks = server.list("feedbacks");
		JSONObject feedback = new JSONObject();
		feedback.put("id", BlogCommands.nextId(feedbacks));
		feedback.put("userId", request.user.get("id"));
		for (String key : new String[] { "type", "title", "content" })
			feedback.put(key, request.get(key));
		String imgIds = request.get("attachImageIds");
		if (imgIds != null && !imgIds.isEmpty())
			feedback.put("attachment", imgIds);
		feedback.put("createTime", BlogCommands.now());
		feedback.put("replies", new JSONArray());
		feedbacks.add(0, feedback);
		JSONObject answer = StandInServer.ok(null);
		answer.put("retMsg", "提交成功");
		return answer;
	}
}
