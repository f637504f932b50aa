/*
 * Stand-in for the push service SDK's notification click; the SDK is not served by any registry.
 */
package com.tencent.android.tpush;

/**
 * A notification the user opened: its text and its custom content (JSON text).
 */
public class XGPushClickedResult {
	private final String content;
	private final String customContent;

	XGPushClickedResult(String content, String customContent) {
		this.content = content;
		this.customContent = customContent;
	}

	public String getContent() {
		return content;
	}

	public String getCustomContent() {
		return customContent;
	}
}
