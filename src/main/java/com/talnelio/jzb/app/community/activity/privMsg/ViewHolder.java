/*
 * Keeps the title and time views of one message row so PrivMsgAdapter can reuse them without
 * looking them up again.
 */
package com.talnelio.jzb.app.community.activity.privMsg;

import android.widget.TextView;

/**
 * 消息列表的ViewHolder
 *
 */
public final class ViewHolder {
	final PrivMsgAdapter adapter;
	
	public ViewHolder (PrivMsgAdapter adapter) {
		this.adapter = adapter;
	}

    public TextView title;
    public TextView time;
}
