package com.talnelio.jzb.app.community.activity.main.prj;

import com.talnelio.jzb.app.community.nav.ApiClient;
import com.talnelio.jzb.app.community.nav.CommunitySession;

import org.json.simple.JSONObject;

/**
 * Background loader. It stores the reply (none without a contact) in owner.data and posts
 * owner.updateTask.
 */
class LifeLoadThread extends Thread
{
	final LifeFragment owner;

	LifeLoadThread(LifeFragment owner)
	{
		this.owner = owner;
	}

	@Override
	public void run()
	{
		JSONObject data = null;
		if (CommunitySession.getPmContact() != null)
		{
			data = ApiClient.callGateway(
					"getLifeServicePageData",
					"commCode", CommunitySession.getPmContact().getCommCode());
		}
		this.owner.data = data;
		this.owner.handler.post(this.owner.updateTask);
	}
}
