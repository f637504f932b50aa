/*
 * Adds the life tab's buttons on the main thread from LifeFragment.data, after returning early for
 * a detached fragment and hiding progress. Items are added only for return code zero, a result
 * object and a buttonsConf array. Each entry's icon, title and action become one grid item, whose
 * image URL is the gateway base URL, a slash and the icon.
 */
package com.talnelio.jzb.app.community.activity.main.prj;

import com.talnelio.jzb.app.community.activity.base.ActivityPortrait;
import com.talnelio.jzb.app.community.nav.ApiClient;

import org.json.simple.JSONArray;
import org.json.simple.JSONObject;

class LifeUpdateTask implements Runnable
{
	final LifeFragment owner;

	LifeUpdateTask(LifeFragment owner)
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
				JSONArray btns = (JSONArray) retObj.get("buttonsConf");
				if (btns != null)
				{
					for (int j = 0; j < btns.size(); j++)
					{
						JSONObject btnInfo = (JSONObject) btns.get(j);
						String icon = (String) btnInfo.get("icon");
						String title = (String) btnInfo.get("title");
						String action = (String) btnInfo.get("action");
						String url = ApiClient.BASE_URL_GATEWAY + "/" + icon;
						this.owner.grid.addItem(url, title, action, 90);
					}
				}
			}
		}
	}
}
