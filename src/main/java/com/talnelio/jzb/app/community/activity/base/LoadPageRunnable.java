/*
 * Loads the ActivityWeb page into its web view. With gps on, it first refreshes coordinate from
 * the last known location and appends it as a coordinate query parameter, or loads the bare url
 * with a toast when no location is known.
 */
package com.talnelio.jzb.app.community.activity.base;

import com.talnelio.jzb.app.community.util.LogUtil;
import com.talnelio.jzb.app.community.util.UiUtil;

/**
 * LoadPageRunnable
 *
 */
class LoadPageRunnable implements Runnable {
	final ActivityWeb web;
	LoadPageRunnable(ActivityWeb web) {
		this.web = web;
	}
	@Override
	public void run() {
		if (web.gpsEnabled) {
			web.fetchLastLocation();
			if (web.coordinate != null) {
				String loadUrl;
				// Example: url "p?a=1" with coordinate {"116.4", "39.9"} becomes
				// "p?a=1&coordinate=116.4,39.9"; without a "?" the parameter starts the query
				// instead.
				if (web.url.contains("?")) {
					loadUrl = String.format("%s&coordinate=%s,%s", web.url, web.coordinate[0], web.coordinate[1]);
				}
				else {
					loadUrl = String.format("%s?coordinate=%s,%s", web.url, web.coordinate[0], web.coordinate[1]);
				}
				web.webView.loadUrl(loadUrl, web.loginRequired);
				LogUtil.log(loadUrl);
			}
			else {
				web.webView.loadUrl(web.url, web.loginRequired);
				UiUtil.showLongToast(web, "无法获取您的位置信息");
			}
		}
		else {
			web.webView.loadUrl(web.url, web.loginRequired);
			LogUtil.log(web.url);
		}
	}
}
