/*
 * Shows a points history from JSON entries with event name, signed amount, remark and date. Rows
 * are reused through a PointLogHolder in the tag. A positive amount gets one text colour, and zero
 * or negative gets the other.
 */
package com.talnelio.jzb.app.community.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.talnelio.jzb.app.comm.android.R;
import com.talnelio.jzb.app.community.util.JsonUtil;

import org.json.simple.JSONArray;
import org.json.simple.JSONObject;

public class PointLogAdapter extends BaseAdapter{

	private Context context;
	private LayoutInflater inflater;
	private JSONArray items;
	
	public PointLogAdapter(Context context,JSONArray jsonArray){
		this.context = context;
		inflater = LayoutInflater.from(context);
		items = jsonArray;
	}
	@Override
	public int getCount() {
		return items.size();
	}
	@Override
	public Object getItem(int position) {
		return (JSONObject)items.get(position);
	}
	@Override
	public long getItemId(int position) {
		return 0;
	}
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		PointLogHolder holder = null;
		if(convertView==null){
			holder = new PointLogHolder(this);
			convertView = inflater.inflate(R.layout.layout_adapter_point_log_listview, null);
			holder.amountView = (TextView)convertView.findViewById(R.id.tv_amount);
			holder.eventView = (TextView)convertView.findViewById(R.id.tv_event);
			holder.remarkView = (TextView)convertView.findViewById(R.id.tv_remark);
			holder.timeView = (TextView)convertView.findViewById(R.id.tv_time);
			convertView.setTag(holder);
		}else{
			holder = (PointLogHolder)convertView.getTag();
		}
		JSONObject log = (JSONObject)items.get(position);
		
		String event = JsonUtil.optString(log, "eventName", "");
		// Amount must be present as a Long, because a missing value fails on unboxing.
		long amount = (Long)log.get("amount");
		String remark = JsonUtil.optString(log, "remark", "");
		// An empty or missing remark is replaced by fixed placeholder text.
		if(remark.isEmpty()){
			remark = "暂无说明";
		}
		String time = JsonUtil.optString(log, "time", "");
		// A value with exactly one space, such as a day followed by a clock time, keeps only the
		// part before it; any other shape is shown unchanged.
		if(!time.isEmpty()){
			String[] fields = time.split(" ");
			if(fields.length==2){
				time = fields[0];
			}
		}
		// Zero counts as non-positive and gets the second colour.
		if(amount>0){
			holder.amountView.setTextColor(Color.parseColor("#FF1C7CEB"));
		}else{
			holder.amountView.setTextColor(Color.parseColor("#FFD5686B"));
		}
		holder.eventView.setText(event);
		holder.amountView.setText(amount+"");
		holder.remarkView.setText(remark);
		holder.timeView.setText(time);
		return convertView;
	}
}
