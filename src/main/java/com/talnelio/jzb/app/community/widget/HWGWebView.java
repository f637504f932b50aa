/*
 * A WebView with JavaScript enabled that keeps link navigation inside itself. It can append the
 * current login session id to a URL before loading it.
 */
package com.talnelio.jzb.app.community.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.talnelio.jzb.app.community.nav.CommunitySession;

/**
 * 浏览网页的视图，需要登录的页面附带当前会话ID
 */
public class HWGWebView extends WebView {

	public HWGWebView(Context context, AttributeSet attrs) {
		super(context, attrs);
		getSettings().setJavaScriptEnabled(true);
		// 页面内的链接仍在本视图中打开
		setWebViewClient(new WebViewClient());
	}

	/**
	 * 加载网页，需要登录时以sessionId参数附带当前会话ID
	 * 
	 * @param url
	 * @param loginRequired
	 */
	public void loadUrl(String url, boolean loginRequired) {
		String sessionId = CommunitySession.getLoginSessionId();
		// When no login is required, or no session id exists yet, the URL loads unchanged.
		if (loginRequired && sessionId != null) {
			// The separator keeps the query valid. For example, page?a=1 becomes
			// page?a=1&sessionId=..., while page becomes page?sessionId=....
			if (url.contains("?")) {
				url = String.format("%s&sessionId=%s", url, sessionId);
			} else {
				url = String.format("%s?sessionId=%s", url, sessionId);
			}
		}
		loadUrl(url);
	}
}
