/*
 * Makes the home-page gateway call off the main thread with the contact's community code. It
 * stores the reply in the owner's indexData and posts the owner's updateTask to its handler, so
 * the page is filled on the main thread.
 */
package com.talnelio.jzb.app.community.activity.main.prj;

import com.talnelio.jzb.app.community.nav.ApiClient;
import com.talnelio.jzb.app.community.nav.CommunitySession;

class IndexLoadThread extends Thread
{
	final IndexFragment owner;

	IndexLoadThread(IndexFragment owner)
	{
		this.owner = owner;
	}

	@Override
	public void run()
	{
		this.owner.indexData = ApiClient.callGateway(
				"getIndexPageData",
				"commCode", CommunitySession.getPmContact().getCommCode());
		this.owner.handler.post(this.owner.updateTask);
	}
}
