/*
 * Handles the update dialog's cancel button by reporting result 0 to AppUpdater's caller.
 */
package com.talnelio.jzb.app.community.nav;

import android.content.DialogInterface;

class CancelClickListener implements DialogInterface.OnClickListener {
		/**
		 * 取消升级
		 */
		final AppUpdater updater;

		CancelClickListener(AppUpdater appUpdater) {
			updater = appUpdater;
		}

		@Override
		public void onClick(DialogInterface dialog, int which) {
			updater.notifyResult(0);
		}
}
