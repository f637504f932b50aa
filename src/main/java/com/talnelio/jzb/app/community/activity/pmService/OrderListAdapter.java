/*
 * Builds the rows of the my-orders list from a JSONArray shared with ActivityMyPmServiceOrders, so
 * changes made there appear after notifyDataSetChanged. Each row shows the order title, a
 * phone-and-remarks summary cut to 30 characters, and a thumbnail when headerImgId is positive,
 * otherwise a default image.
 */
package com.talnelio.jzb.app.community.activity.pmService;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.talnelio.jzb.app.comm.android.R;
import com.talnelio.jzb.app.community.util.JsonUtil;
import com.talnelio.jzb.app.community.widget.remoteImage.RemoteImageView;

import org.json.simple.JSONArray;
import org.json.simple.JSONObject;

public class OrderListAdapter extends BaseAdapter {

	private Context context;
	private LayoutInflater inflater;
	private JSONArray orders;

	public OrderListAdapter(Context context, JSONArray orders) {

		this.context = context;
		inflater = LayoutInflater.from(context);
		this.orders = orders;
	}

	@Override
	public int getCount() {

		return orders.size();
	}

	@Override
	public Object getItem(int position) {

		return (JSONObject) orders.get(position);
	}

	@Override
	public long getItemId(int position) {

		// Every row reports id 0; clicks are resolved by position instead.
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		OrderViewHolder holder;

		// A view is inflated only when no recycled one is offered, and its children are cached in
		// an OrderViewHolder stored as the view's tag.
		if (convertView == null) {

			holder = new OrderViewHolder(this);
			convertView = inflater.inflate(
				R.layout.layout_adapter_my_pm_service_order, null);
			holder.titleView = (TextView) convertView.findViewById(R.id.tv_title);
			holder.briefView = (TextView) convertView.findViewById(R.id.tv_brief);
			holder.imageView = (RemoteImageView) convertView
					.findViewById(R.id.iv_image);
			convertView.setTag(holder);
		}
		else {

			holder = (OrderViewHolder) convertView.getTag();
		}

		JSONObject order = (JSONObject) orders.get(position);

		holder.titleView.setText((String) order.get("title"));
		String phone = JsonUtil.optString(order, "phone", "");
		String remarks = JsonUtil.optString(order, "remarks", "没有留言");
		String brief = String.format("电话:%s\n留言:%s", phone, remarks);

		// The labels and the newline take 7 characters. With an 11-digit phone, 3+11+1+3 = 18
		// characters come before the remarks, so only the first 12 remark characters fit in 30.
		if (brief.length() > 30) {

			brief = brief.substring(0, 30) + "...";
		}

		holder.briefView.setText(brief);

		long headerImgId = JsonUtil.optLong(order, "headerImgId", 0);

		// Ids of 0 or less show the default header image. Setting it in this branch also replaces
		// any thumbnail left on a recycled row.
		if (headerImgId > 0) {

			holder.imageView.loadThumbnail(headerImgId + "", true);
		}
		else {

			holder.imageView.setImageResource(R.drawable.img_default_article_header);
		}

		return convertView;

	}

}
