/*
 * Background thread that performs the download and decides the outcome. On success it reports 1,
 * closes the progress bar and launches the installer. A null file closes the bar and posts
 * DownloadFailedTask to the UI handler. Any exception reports 0 and closes the bar.
 */
package com.talnelio.jzb.app.community.nav;

import android.util.Log;

import java.io.File;

class DownloadThread extends Thread {
	/**
	 * 下载应用程序
	 */
	final AppUpdater updater;

	DownloadThread(AppUpdater appUpdater) {
		updater = appUpdater;
	}

	@Override
	public void run() {
		try {
			// 下载并保存到文件
			File apk = updater.downloadApk();
			if (apk != null){
				Log.i(AppUpdater.class.getSimpleName(), "下载文件 [" + apk.getName() + "],大小 [" + apk.length() + "]");
                // An interrupt during this one-second wait lands in the catch and reports 0
                // instead of 1.
                sleep(1000);
                updater.notifyResult(1);//通知调用者，准备安装
                // 取消下载对话框显示
                if (updater.progressDialog != null && updater.progressDialog.isShowing()) {
                    updater.progressDialog.dismiss();
                }
                // 安装文件
                updater.installApk(apk);
			} else {
                Log.i(AppUpdater.class.getSimpleName(), "下载文件失败");
                if (updater.progressDialog != null && updater.progressDialog.isShowing()) {
                    updater.progressDialog.dismiss();
                }
                // No result is sent to the caller here; the failure goes to DownloadFailedTask on
                // the handler's thread.
                updater.handler.post(new DownloadFailedTask(this));
            }
		} catch (Exception e) {
			updater.notifyResult(0);
			if (updater.progressDialog != null && updater.progressDialog.isShowing()) {
				updater.progressDialog.dismiss();
			}
			e.printStackTrace();
		}
	}
}
