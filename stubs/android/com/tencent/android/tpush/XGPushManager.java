/*
 * Stand-in for the push service SDK, a device service that cannot be had here; no registry serves
 * it. Registration keeps the account and the tags in the app's preferences file "XGPushManager" and
 * answers through the callback with a device token; a notification click is the intent that opened
 * the activity, with the extras "content" and "custom_content".
 */
package com.tencent.android.tpush;

import java.util.HashSet;
import java.util.Set;
import java.util.UUID;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

public class XGPushManager {
	private static SharedPreferences preferences(Context context) {
		return context.getSharedPreferences("XGPushManager", Context.MODE_PRIVATE);
	}

	/** Binds the device to an account; the callback gets the device token. */
	public static void registerPush(Context context, String account, XGIOperateCallback callback) {
		// Calls back at once with a local random token; the SDK answers later, from its server.
		SharedPreferences preferences = preferences(context);
		String token = preferences.getString("token", UUID.randomUUID().toString());
		preferences.edit().putString("token", token).putString("account", account).commit();
		callback.onSuccess(token, 0);
	}

	/** Adds a tag to the device. */
	public static void setTag(Context context, String tag) {
		SharedPreferences preferences = preferences(context);
		Set<String> tags = new HashSet<String>(preferences.getStringSet("tags", new HashSet<String>()));
		tags.add(tag);
		preferences.edit().putStringSet("tags", tags).commit();
	}

	/** The notification that opened the activity, or null when it was opened otherwise. */
	public static XGPushClickedResult onActivityStarted(Activity activity) {
		Intent intent = activity.getIntent();
		if (intent == null || (!intent.hasExtra("content") && !intent.hasExtra("custom_content")))
			return null;
		return new XGPushClickedResult(intent.getStringExtra("content"), intent.getStringExtra("custom_content"));
	}
}
