package com.talnelio.jzb.standin;

import java.io.File;
import java.util.Map;

import org.json.simple.JSONObject;

/**
 * Stand-in backend (see StandInServer). The app's own updates: the latest published version of each client type (222 community app,
 * 221 project app) and its apk, which is the resource apk of this build.
 */
class AppCommands {
	/** The download path of the published apk, served from the build's own resource apk. */
	static final String APK_PATH = "/apk/jzb-community.apk";
	static final File APK = new File("target/jzb-community.ap_");

	private final StandInServer server;

	AppCommands(StandInServer server) {
		this.server = server;
	}

	void register(Map<String, StandInServer.Command> commands) {
		commands.put("checkAppUpdate", this::checkAppUpdate);
	}

	/** clientType, verCode: retCode 0 when up to date, 1 with {"intro","downloadURL"} when a newer version is out. */
	@SuppressWarnings("unchecked")
	private JSONObject checkAppUpdate(StandInServer.Request request) {
		int clientType = request.getInt("clientType", 0);
		JSONObject latest = null;
		for (Object item : server.list("appVersions")) {
			JSONObject version = (JSONObject) item;
			if (((Long) version.get("clientType")).intValue() == clientType
					&& (latest == null || (Long) version.get("verCode") > (Long) latest.get("verCode")))
				latest = version;
		}
		if (latest == null || (Long) latest.get("verCode") <= request.getInt("verCode", 0))
			return StandInServer.ok(null);
		JSONObject update = new JSONObject();
		update.put("intro", latest.get("intro"));
		update.put("downloadURL", latest.get("downloadURL"));
		JSONObject answer = StandInServer.ok(update);
		answer.put("retCode", 1L);
		answer.put("retMsg", "发现新版本 " + latest.get("verName"));
		return answer;
	}
}
