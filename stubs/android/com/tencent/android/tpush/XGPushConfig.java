/*
 * Stand-in for the push service SDK's settings; the SDK is not served by any registry.
 */
package com.tencent.android.tpush;

import android.content.Context;

public class XGPushConfig {
	/** Debug logging of the push service; the stand-in logs nothing either way. */
	public static void enableDebug(Context context, boolean debug) {
	}
}
