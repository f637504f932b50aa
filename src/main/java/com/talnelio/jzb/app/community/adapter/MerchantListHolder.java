/*
 * View cache for a merchant list row, kept in the tag by MerchantListAdapter so reused rows skip
 * findViewById.
 */
package com.talnelio.jzb.app.community.adapter;

import android.widget.TextView;

import com.talnelio.jzb.app.community.widget.remoteImage.RemoteImageView;

public final class MerchantListHolder {
	public RemoteImageView icon;
	public TextView nameView;
	public TextView phoneView;
	public TextView addressView;
	final MerchantListAdapter adapter;
	
	public MerchantListHolder(MerchantListAdapter adapter){
		this.adapter = adapter;
	}
}
