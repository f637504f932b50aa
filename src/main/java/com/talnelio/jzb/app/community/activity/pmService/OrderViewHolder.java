/*
 * Caches one order row's title, summary and image views, so OrderListAdapter can rebind a recycled
 * row without looking them up again.
 */
package com.talnelio.jzb.app.community.activity.pmService;

import android.widget.TextView;

import com.talnelio.jzb.app.community.widget.remoteImage.RemoteImageView;

public final class OrderViewHolder {

	public TextView titleView;
	public TextView briefView;
	public RemoteImageView imageView;
	final OrderListAdapter adapter;

	public OrderViewHolder(OrderListAdapter adapter) {

		this.adapter = adapter;
	}
}
