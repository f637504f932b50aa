/*
 * View cache for a feedback list row. The gallery and repliesLayout accumulate content on each
 * bind, so FeedbackListAdapter empties them before reuse; repliesFrame is the outer container that
 * is hidden when there are no replies.
 */
package com.talnelio.jzb.app.community.adapter;

import android.widget.LinearLayout;
import android.widget.TextView;

import com.talnelio.jzb.app.community.widget.ImageGallery;

public final class FeedbackListHolder {
	public ImageGallery gallery;
	public TextView titleView;
	public TextView typeView;
	public TextView contentView;
	public TextView timeView;
	public LinearLayout repliesLayout;
	public LinearLayout repliesFrame;
	final FeedbackListAdapter adapter;
	
	public FeedbackListHolder(FeedbackListAdapter adapter){
		this.adapter = adapter;
	}
}
