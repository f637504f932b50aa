/*
 * Fills the property service tab on the main thread from PmServiceFragment.data while the fragment
 * is still attached, hiding progress first. With return code zero and a result object, it shows
 * the notice title and content and adds one grid item per buttonsConf entry.
 */
package com.talnelio.jzb.app.community.activity.main.prj;

import com.talnelio.jzb.app.community.activity.base.ActivityPortrait;
import com.talnelio.jzb.app.community.nav.ApiClient;
import com.talnelio.jzb.app.community.util.JsonUtil;

import org.json.simple.JSONArray;
import org.json.simple.JSONObject;

class PmServiceUpdateTask implements Runnable
{
	final PmServiceFragment owner;

	PmServiceUpdateTask(PmServiceFragment owner)
	{
		this.owner = owner;
	}

	@Override
	public void run()
	{
		if (this.owner.getActivity() == null)
		{
			return;
		}
		((ActivityPortrait) this.owner.getActivity()).hideProgress();
		int rc = ApiClient.getRetCode(this.owner.data);
		if (rc == 0)
		{
			JSONObject retObj = ApiClient.getRetObjs(this.owner.data);
			if (retObj != null)
			{
				JSONObject notice = (JSONObject) retObj.get("notice");
				// A missing title falls back to a fixed no-notice text, and missing content to an
				// empty string.
				this.owner.titleView.setText(JsonUtil.optString(notice, "title", "暂无公告"));
				this.owner.contentView.setText(JsonUtil.optString(notice, "content", ""));
				JSONArray btns = (JSONArray) retObj.get("buttonsConf");
				if (btns != null)
				{
					for (int j = 0; j < btns.size(); j++)
					{
						JSONObject btnInfo = (JSONObject) btns.get(j);
						String icon = (String) btnInfo.get("icon");
						String action = (String) btnInfo.get("action");
						String url = ApiClient.BASE_URL_GATEWAY + "/" + icon;
						// No title is passed here, unlike the life and index grids, which pass one
						// for each item.
						this.owner.grid.addItem(url, null, action, 80);
					}
				}
			}
		}
	}
}
