/*
 * Handles messages from the AppUpdater that ActivityGuide creates: message 0 posts the chooser
 * opener for returning visitors, otherwise it reveals the done button.
 */
package com.talnelio.jzb.app.community.activity.main;

import android.os.Handler;
import android.os.Message;
import android.view.View;

class GuideHandler extends Handler {
	final ActivityGuide guide;

	GuideHandler(ActivityGuide guide) {
		this.guide = guide;
	}

	@Override
	public void handleMessage(Message msg) {
		if (msg.what == 0) {
			if (ActivityGuide.hasVisited(guide)) {
				this.post(guide.openChooseRunnable);
			} else if (guide.doneButton != null) {
				guide.doneButton.setVisibility(View.VISIBLE);

			}
		}
	}
}
