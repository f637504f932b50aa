/*
 * Wraps ActivityGuide.openChooseCommunity so GuideHandler can post it.
 */
package com.talnelio.jzb.app.community.activity.main;

class OpenChooseCommunityRunnable implements Runnable {
	final ActivityGuide guide;

	OpenChooseCommunityRunnable(ActivityGuide guide) {
		this.guide = guide;
	}

	public void run() {
		guide.openChooseCommunity();
	}
}
