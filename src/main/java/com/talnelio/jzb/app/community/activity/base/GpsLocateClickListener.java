/*
 * Locate button handler: clearing coordinate lets the next location fix reload the page, and a
 * load is posted at once.
 */
package com.talnelio.jzb.app.community.activity.base;

import android.view.View;

class GpsLocateClickListener implements View.OnClickListener {
	final ActivityWeb web;
	GpsLocateClickListener(ActivityWeb web) {
		this.web = web;
	}
	@Override
    public void onClick(View view)
    {
		web.coordinate = null;
		web.handler.post(web.loadTask);
    }
}
