/*
 * Renders generic rows from JSON objects. Keys "f1", "f2" and "f3" fill the text fields of a
 * layout chosen by the caller, and option keys control a left and a right icon. An object
 * containing "isDivider" becomes a blank spacer instead. Normal rows keep a FieldRowHolder in the
 * view tag, while a recycled spacer has no tag and so leads to a fresh inflation.
 */
package com.talnelio.jzb.app.community.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.talnelio.jzb.app.comm.android.R;
import com.talnelio.jzb.app.community.util.DensityUtil;

import org.json.simple.JSONArray;
import org.json.simple.JSONObject;

public class FieldRowAdapter extends BaseAdapter{

	private Context context;
	private LayoutInflater inflater;
	private JSONArray items;
	/**
	 * Read only when a row is inflated; the layout should contain the field ids listed in
	 * FieldRowHolder, and the icons are optional.
	 */
	public int layoutRes;
	
	public FieldRowAdapter(Context context,JSONArray jsonArray,int layoutRes){
		this.context = context;
		inflater = LayoutInflater.from(context);
		items = jsonArray;
		this.layoutRes = layoutRes;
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
		JSONObject data = (JSONObject)items.get(position);
		boolean isDivider = false;
		// Any non-null value, even false, marks the row as a divider.
		if(data.get("isDivider")!=null){
			isDivider = true;
		}
		if(!isDivider){
			FieldRowHolder holder = null;
			if(convertView!=null){
				holder = (FieldRowHolder)convertView.getTag();
			}
			// The holder is null when there is no convertView or when the recycled view is an
			// untagged spacer.
			if(holder==null){
				holder = new FieldRowHolder(this);
				convertView = inflater.inflate(layoutRes,null);
				holder.iconRight = (ImageView)convertView
						.findViewById(R.id.iv_adapter_row_icon_right);
				holder.iconLeft = (ImageView)convertView
						.findViewById(R.id.iv_adapter_row_icon_left);
				convertView.setTag(holder);
			}
			// Lookup stops at the first missing id, so a layout with only fields 1 and 3 binds
			// just field 1.
			for(int i=0;i<holder.fieldIds.length;i++){
				TextView field = (TextView)convertView
						.findViewById(holder.fieldIds[i]);
				if(field==null)break;
				holder.fieldViews[i] = field;
			}
			if(holder.iconRight!=null){
				// Only the key's presence matters; any value hides the icon.
				Object opt = data.get("OPT_HIDE_RIGHT_ICON");
				if(opt!=null){
					holder.iconRight.setVisibility(View.GONE);
				}else{
					holder.iconRight.setVisibility(View.VISIBLE);
				}
			}
			if(holder.iconLeft!=null){
				// Hidden by default and shown only when OPT_LEFT_ICON_ID holds an Integer drawable
				// resource id.
				holder.iconLeft.setVisibility(View.GONE);
				Integer iconId = (Integer)data.get("OPT_LEFT_ICON_ID");
				if(iconId!=null){
					holder.iconLeft.setImageResource(iconId);
					holder.iconLeft.setVisibility(View.VISIBLE);
				}
			}
			for(int i=0;i<holder.fieldViews.length;i++){
				TextView text =  holder.fieldViews[i];
				if(text==null)continue;
				// Slot i reads key "f"+(i+1), so slot 0 reads "f1"; the value is shown as text,
				// and a missing value hides the view.
				Object value = data.get("f"+(i+1));
				if(value!=null){
					text.setText(""+value);
					text.setVisibility(View.VISIBLE);
				}else{
					text.setVisibility(View.GONE);
				}
			}
			return convertView;
		}else{
			// divider rows are a transparent, non-clickable 20dp spacer
			FrameLayout layout = new FrameLayout(context);
			layout.setBackgroundColor(Color.TRANSPARENT);
			layout.setClickable(false);
			layout.setLayoutParams(new AbsListView.LayoutParams(
					AbsListView.LayoutParams.MATCH_PARENT,
					DensityUtil.dpToPx(context,20.0F)));
			return layout;
		}
	}
}
