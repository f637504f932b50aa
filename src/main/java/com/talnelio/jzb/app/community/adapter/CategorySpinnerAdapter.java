/*
 * Supplies SpinnerItem objects to an adapter view, showing each item's label, and keeps a map from
 * item code to list position. The map is built in the constructor and rebuilt whenever
 * notifyDataSetChanged runs. Callers that change the list therefore have to call it to keep the
 * map in step.
 */
package com.talnelio.jzb.app.community.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.talnelio.jzb.app.comm.android.R;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CategorySpinnerAdapter extends BaseAdapter{

	/**
	 * Maps code to position; with duplicate codes the last position wins, because later puts
	 * overwrite earlier ones.
	 */
	private Map indexByCode = new HashMap();
	private List items;
	private Context context;
	
	public CategorySpinnerAdapter(Context context,List items){
		this.context = context;
		this.items = items;
		buildIndex();
	}
	private void buildIndex(){
		indexByCode.clear();
		for(int i=0;i<items.size();i++){
			// Every element must be a SpinnerItem or the cast fails.
			SpinnerItem it = (SpinnerItem)items.get(i);
			indexByCode.put(it.code, i);
		}
	}
	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A new view is inflated on every call and convertView is ignored.
		View v = LayoutInflater.from(context)
				.inflate(R.layout.layout_adapter_spinner_base,null);
		if(v!=null){
			TextView textView = (TextView)v.findViewById(R.id.tvLabel);
			SpinnerItem item = (SpinnerItem)items.get(position);
			textView.setText(item.getLabel());
		}
		return v;
	}

	@Override
	public void notifyDataSetChanged() {
		// The index is rebuilt before observers are notified, so it already matches the list when
		// they refresh.
		buildIndex();
		super.notifyDataSetChanged();
	}
	
}
