/*
 * Builds the rows of the services list from a JSONArray shared with ActivityPmServices, so rows
 * added there appear after notifyDataSetChanged. Each row shows the title, the intro cut to 30
 * characters, and a thumbnail when headerImgId is positive, otherwise a default image.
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

public class ServiceListAdapter extends BaseAdapter {

	private Context context;
	private LayoutInflater inflater;
	private JSONArray services;

	public ServiceListAdapter(Context context, JSONArray services) {

		this.context = context;
		inflater = LayoutInflater.from(context);
		this.services = services;
	}

	@Override
	public int getCount() {

		return services.size();
	}

	@Override
	public Object getItem(int position) {

		return (JSONObject) services.get(position);
	}

	@Override
	public long getItemId(int position) {

		// Every row reports id 0; ActivityPmServices resolves clicks by position instead.
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		ServiceViewHolder holder;

		// A view is inflated only when no recycled one is offered, and its children are cached in
		// a ServiceViewHolder stored as the view's tag.
		if (convertView == null) {

			holder = new ServiceViewHolder(this);
			convertView = inflater.inflate(
				R.layout.layout_adapter_pm_service,
				null);
			holder.titleView = (TextView) convertView.findViewById(R.id.tv_title);
			holder.briefView = (TextView) convertView.findViewById(R.id.tv_brief);
			holder.imageView = (RemoteImageView) convertView
					.findViewById(R.id.iv_image);
			convertView.setTag(holder);
		}
		else {

			holder = (ServiceViewHolder) convertView.getTag();
		}

		JSONObject service = (JSONObject) services.get(position);

		holder.titleView.setText((String) service.get("title"));
		String brief = JsonUtil.optString(service, "intro", "");
		// A longer intro keeps its first 30 characters plus "...", so a 45-character intro shows
		// 33 characters; an intro of exactly 30 stays whole.
		int briefLength = 30;

		if (brief.length() > briefLength) {

			brief = brief.substring(0, briefLength) + "...";
		}

		holder.briefView.setText(brief);

		long headerImgId = JsonUtil.optLong(service, "headerImgId", 0);

		// Ids of 0 or less show the default header image, which also replaces any thumbnail left
		// on a recycled row.
		if (headerImgId > 0) {

			holder.imageView.loadThumbnail(headerImgId + "", true);
		}
		else {

			holder.imageView.setImageResource(R.drawable.img_default_article_header);
		}

		return convertView;

	}

}
