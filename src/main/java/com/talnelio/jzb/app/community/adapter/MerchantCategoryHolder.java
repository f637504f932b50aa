/*
 * View cache for a merchant category row, stored in the tag by MerchantCategoryAdapter;
 * recommend1View and recommend2View show the first and second recommended merchants.
 */
package com.talnelio.jzb.app.community.adapter;

import android.widget.TextView;

import com.talnelio.jzb.app.community.widget.remoteImage.RemoteImageView;

public final class MerchantCategoryHolder {
	public RemoteImageView icon;
	public TextView categoryView;
	public TextView recommend1View;
	public TextView recommend2View;
	public TextView countView;
	final MerchantCategoryAdapter adapter;
	
	public MerchantCategoryHolder(MerchantCategoryAdapter adapter){
		this.adapter = adapter;
	}
}
