/*
 * Confirm-button handler of the update dialog.
 */
package com.talnelio.jzb.app.community.nav;

import android.content.DialogInterface;
import android.util.Log;

import com.talnelio.jzb.app.community.util.UiUtil;

class DownloadClickListener implements DialogInterface.OnClickListener {
	/**
	 * 选择下载
	 */
	final AppUpdater updater;

	DownloadClickListener(AppUpdater appUpdater) {
		updater = appUpdater;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// downloadUrl is null when the reply lacked a usable URL, so the user gets an error dialog
		// instead of a download.
		if (updater.downloadUrl != null) {
			Log.i(AppUpdater.class.getSimpleName(), "下载apk,更新");
            updater.startDownload();
        } else {
            UiUtil.createMessageDialog(updater.context, "对不起，下载地址无效，更新不成功！请检查您的手机网络，并稍后再试。").show();
        }
	}
}
