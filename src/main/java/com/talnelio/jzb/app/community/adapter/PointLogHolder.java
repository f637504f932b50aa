/*
 * View cache for one points-history row, stored in the row's tag by PointLogAdapter and refilled
 * on every bind.
 */
package com.talnelio.jzb.app.community.adapter;

import android.widget.TextView;

public final class PointLogHolder {
	public TextView eventView;
	public TextView amountView;
	public TextView remarkView;
	public TextView timeView;
	final PointLogAdapter adapter;
	
	public PointLogHolder(PointLogAdapter adapter){
		this.adapter = adapter;
	}
}
