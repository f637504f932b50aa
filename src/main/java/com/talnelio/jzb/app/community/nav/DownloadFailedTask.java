/*
 * Shows a message dialog in the updater's context saying the update package failed to download.
 * Cancelling the dialog hands control to a DownloadCancelListener for the same download thread.
 */
package com.talnelio.jzb.app.community.nav;

import android.app.Dialog;

import com.talnelio.jzb.app.community.util.UiUtil;

class DownloadFailedTask implements Runnable {
	/**
	 * 下载失败提示
	 */
	final DownloadThread downloadThread;

	DownloadFailedTask(DownloadThread downloadThread) {
		this.downloadThread = downloadThread;
	}

	@Override
	public void run() {
		Dialog dlg;
		dlg = UiUtil.createMessageDialog(downloadThread.updater.context, "下载更新包不成功，请检查您的手机网络连接，并稍后再试");
		dlg.setOnCancelListener(new DownloadCancelListener(downloadThread));
		dlg.show();
	}
}
