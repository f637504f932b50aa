/*
 * Lists merchants from JSON with shop name, phone, address and a thumbnail icon. Row views are
 * inflated once and reused through a MerchantListHolder kept in the tag. Every bind overwrites all
 * four views, so nothing from the previous merchant is left behind.
 */
package com.talnelio.jzb.app.community.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.talnelio.jzb.app.comm.android.R;
import com.talnelio.jzb.app.community.widget.remoteImage.RemoteImageView;

import org.json.simple.JSONArray;
import org.json.simple.JSONObject;

public class MerchantListAdapter extends BaseAdapter{

	private Context context;
	private LayoutInflater inflater;
	private JSONArray items;
	
	public MerchantListAdapter(Context context,JSONArray jsonArray){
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
		MerchantListHolder holder = null;
		if(convertView==null){
			holder = new MerchantListHolder(this);
			convertView = inflater.inflate(R.layout.layout_adapter_merchant_list,null);
			holder.icon = (RemoteImageView)convertView.findViewById(R.id.iv_icon);
			holder.nameView = (TextView)convertView.findViewById(R.id.tv_name);
			holder.phoneView = (TextView)convertView.findViewById(R.id.tv_phone);
			holder.addressView = (TextView)convertView.findViewById(R.id.tv_address);
			convertView.setTag(holder);
		}else{
			holder = (MerchantListHolder)convertView.getTag();
		}
		JSONObject merch = (JSONObject)items.get(position);
		// These values must be Strings or null; a null sets empty text.
		holder.nameView.setText((String)merch.get("shopName"));
		holder.phoneView.setText((String)merch.get("phone"));
		holder.addressView.setText((String)merch.get("address"));
		// The icon id is turned into text, so a missing shopIcon is passed as "null".
		holder.icon.loadThumbnail(merch.get("shopIcon")+"", true);
		return convertView;
	}
}
