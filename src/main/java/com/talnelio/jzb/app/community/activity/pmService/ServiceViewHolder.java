/*
 * Caches one service row's title, intro and image views, so ServiceListAdapter can rebind a
 * recycled row without looking them up again.
 */
package com.talnelio.jzb.app.community.activity.pmService;

import android.widget.TextView;

import com.talnelio.jzb.app.community.widget.remoteImage.RemoteImageView;

public final class ServiceViewHolder {

	public TextView titleView;
	public TextView briefView;
	public RemoteImageView imageView;
	final ServiceListAdapter adapter;

	public ServiceViewHolder(ServiceListAdapter adapter) {

		this.adapter = adapter;
	}
}
