/*
 * Posts loadTask again to the activity handler, so the page load runs on a later turn of the
 * message queue.
 */
package com.talnelio.jzb.app.community.activity.base;

class RetryLoadRunnable implements Runnable {
	final ActivityWeb web;
	RetryLoadRunnable(ActivityWeb web) {
		this.web = web;
	}
	@Override
    public void run() {
		web.handler.post(web.loadTask);
    }
}
