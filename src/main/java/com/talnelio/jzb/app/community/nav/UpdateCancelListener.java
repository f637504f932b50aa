/*
 * Cancel listener for the version-check error dialog in AppUpdater.checkUpdate; nothing reaches
 * the caller's handler.
 */
package com.talnelio.jzb.app.community.nav;

import android.content.DialogInterface;

class UpdateCancelListener implements DialogInterface.OnCancelListener {
	final AppUpdater updater;

	UpdateCancelListener(AppUpdater appUpdater) {
		updater = appUpdater;
	}

	@Override
	public void onCancel(DialogInterface dialog) {
		// 取消时不做任何处理
	}
}
