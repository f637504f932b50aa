/*
 * Caches views for FieldRowAdapter rows. The three field ids pair by index with fieldViews; of its
 * six slots the adapter fills only the first fieldIds.length, leaving slots 3 to 5 empty. It also
 * holds the optional left and right icons.
 */
package com.talnelio.jzb.app.community.adapter;

import android.widget.ImageView;
import android.widget.TextView;

import com.talnelio.jzb.app.comm.android.R;

public final class FieldRowHolder {
	public TextView[] fieldViews;
	public int[] fieldIds;
	public ImageView iconLeft;
	public ImageView iconRight;
	final FieldRowAdapter adapter;
	
	public FieldRowHolder(FieldRowAdapter adapter){
		this.adapter = adapter;
		fieldIds = new int[]{
			R.id.tv_comm_adapter_field_1
			,R.id.tv_comm_adapter_field_2
			,R.id.tv_comm_adapter_field_3
		};
		fieldViews = new TextView[6];
	}
}
