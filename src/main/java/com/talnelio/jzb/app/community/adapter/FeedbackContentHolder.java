/*
 * View cache for a feedback thread row. The header row fills gallery, titleView and typeView,
 * reply rows fill userNameView, and both fill contentView and timeView.
 */
package com.talnelio.jzb.app.community.adapter;

import android.widget.TextView;

import com.talnelio.jzb.app.community.widget.ImageGallery;

public final class FeedbackContentHolder {
	public ImageGallery gallery;
	public TextView titleView;
	public TextView typeView;
	public TextView contentView;
	public TextView userNameView;
	public TextView timeView;
	final FeedbackContentAdapter adapter;
	
	public FeedbackContentHolder(FeedbackContentAdapter adapter){
		this.adapter = adapter;
	}
}
