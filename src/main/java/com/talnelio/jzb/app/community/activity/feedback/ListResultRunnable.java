/*
 * Runs on the main thread after LoadListThread, parsing response as a page and appending its rows
 * to items.
 */
package com.talnelio.jzb.app.community.activity.feedback;

import java.util.List;

import com.talnelio.jzb.app.community.model.PageResult;

import org.json.simple.JSONObject;

/**
 * 列表数据载入之后的回调处理
 */
@SuppressWarnings("unchecked")
class ListResultRunnable implements Runnable {
	final ActivityMyFeedbackList owner;
	
	ListResultRunnable(ActivityMyFeedbackList owner) {
		this.owner = owner;
	}
	
	public void run() {
		System.out.println(owner.response);
		PageResult data = PageResult.parse(owner.response, "retObjs");
		System.out.println(data);
		if (data != null) {
			// Each row gets f1 from type and f2 from title. f3 joins lastReply's replyTime and
			// intro with a space, so "T" and "ok" give "T ok"; f3 stays unset when there is no
			// reply.
			for (JSONObject row : (List<JSONObject>) data.getRows()) {
				// 添加三个字段, f1, f2, f3
				row.put("f1", row.get("type"));
				row.put("f2", row.get("title"));
				JSONObject lastReply = (JSONObject) row.get("lastReply");
				if (lastReply != null)
					row.put("f3", lastReply.get("replyTime") + " " + lastReply.get("intro"));
				owner.items.add(row);
			}
				
			owner.adapter.notifyDataSetChanged();
			// Once the row count reaches the server total, for example 23 of 23, later pull-ups
			// stop requesting. A null page leaves allLoaded as it was.
			if (owner.items.size() >= data.getTotal())
				owner.allLoaded = true;
		}
		
		owner.listView.onRefreshComplete();
		owner.hideProgress();
	}
}
