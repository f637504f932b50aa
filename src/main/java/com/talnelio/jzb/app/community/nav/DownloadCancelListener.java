/*
 * Cancel listener that reports result 0 through the AppUpdater held by the given DownloadThread.
 */
package com.talnelio.jzb.app.community.nav;

import android.content.DialogInterface;

class DownloadCancelListener implements DialogInterface.OnCancelListener {
	final DownloadThread downloadThread;

	DownloadCancelListener(DownloadThread downloadThread) {
		this.downloadThread = downloadThread;
	}

	@Override
	public void onCancel(DialogInterface dialog) {
		downloadThread.updater.notifyResult(0);
	}
}
