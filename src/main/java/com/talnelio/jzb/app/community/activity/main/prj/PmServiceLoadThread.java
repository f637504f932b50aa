/*
 * Makes the property service gateway call off the main thread with the logged-in user's community
 * code, not the contact's. It stores the reply in the owner's data and posts the owner's
 * updateTask to its handler.
 */
package com.talnelio.jzb.app.community.activity.main.prj;

import com.talnelio.jzb.app.community.nav.ApiClient;
import com.talnelio.jzb.app.community.nav.CommunitySession;

class PmServiceLoadThread extends Thread
{
	final PmServiceFragment owner;

	PmServiceLoadThread(PmServiceFragment owner)
	{
		this.owner = owner;
	}

	@Override
	public void run()
	{
		this.owner.data = ApiClient.callGateway(
				"getPmServicePageData",
				"commCode", CommunitySession.getUser().getCommunityCode());
		this.owner.handler.post(this.owner.updateTask);
	}
}
