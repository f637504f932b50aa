/*
 * Lists merchant categories from JSON. Each row shows the category name, its merchant count, a
 * remote icon and the names of up to two recommended merchants. Rows reuse a
 * MerchantCategoryHolder from the tag. Both recommendation views are hidden at the start of every
 * bind and shown again only for entries that exist.
 */
package com.talnelio.jzb.app.community.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.talnelio.jzb.app.comm.android.R;
import com.talnelio.jzb.app.community.nav.ApiClient;
import com.talnelio.jzb.app.community.widget.remoteImage.RemoteImageView;

import org.json.simple.JSONArray;
import org.json.simple.JSONObject;

public class MerchantCategoryAdapter extends BaseAdapter{

	private Context context;
	private LayoutInflater inflater;
	private JSONArray items;
	public MerchantCategoryAdapter(Context context,JSONArray jsonArray){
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
		MerchantCategoryHolder holder = null;
		if(convertView==null){
			holder = new MerchantCategoryHolder(this);
			convertView = inflater.inflate(R.layout.layout_adapter_merchant_category,null);
			holder.icon = (RemoteImageView)convertView.findViewById(R.id.iv_icon);
			holder.categoryView = (TextView)convertView.findViewById(R.id.tv_category);
			holder.recommend1View = (TextView)convertView.findViewById(R.id.tv_rec_1);
			holder.recommend2View = (TextView)convertView.findViewById(R.id.tv_rec_2);
			holder.countView = (TextView)convertView.findViewById(R.id.tv_count);
			convertView.setTag(holder);
		}else{
			holder = (MerchantCategoryHolder)convertView.getTag();
		}
		// Hiding both first stops a recycled row that had two recommendations from keeping the
		// second one when the new category has just one.
		holder.recommend1View.setVisibility(View.GONE);
		holder.recommend2View.setVisibility(View.GONE);
		JSONObject data = (JSONObject)items.get(position);
		holder.categoryView.setText((String)data.get("name"));
		// The count is shown as text, and a missing count prints "null".
		holder.countView.setText(""+data.get("merchCount"));
		// The icon URL is the gateway base followed by the icon path; a missing path appends
		// "null".
		holder.icon.setImageUrl(ApiClient.BASE_URL_GATEWAY+data.get("icon"));
		// Only the first two entries are used, so a third is ignored; an empty or absent array
		// leaves both views hidden.
		JSONArray recMerchs = (JSONArray)data.get("recMerchs");
		if(recMerchs!=null){
			if(recMerchs.size()>0){
				JSONObject merch = (JSONObject)recMerchs.get(0);
				holder.recommend1View.setText((String)merch.get("name"));
				holder.recommend1View.setVisibility(View.VISIBLE);
			}
			if(recMerchs.size()>1){
				JSONObject merch = (JSONObject)recMerchs.get(1);
				holder.recommend2View.setText((String)merch.get("name"));
				holder.recommend2View.setVisibility(View.VISIBLE);
			}
		}
		return convertView;
	}
}
