/*
 * Background thread that asks the server for an update, sending the channel type and version code
 * as strings, then hands the reply to the UI thread.
 */
package com.talnelio.jzb.app.community.nav;

import com.talnelio.jzb.app.community.util.DeviceInfo;

class CheckUpdateThread extends Thread {
	final int versionCode;
	/**
	 * 检查更新
	 */
	final AppUpdater updater;

	CheckUpdateThread(AppUpdater appUpdater,int verCode) {
		updater = appUpdater;
		versionCode = verCode;
	}

	@Override
	public void run() {
		// updateInfo is written before the post, so CheckResultTask sees this reply.
		updater.updateInfo = ApiClient.callServer("checkAppUpdate",
				"clientType", DeviceInfo.getChannelType()+"","verCode",versionCode+"");
		updater.handler.post(updater.checkResultTask);
	}
}
