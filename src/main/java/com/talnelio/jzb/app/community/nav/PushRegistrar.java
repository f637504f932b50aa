/*
 * Registers the device for push under an account built from the user id, with results reported
 * through a WeakActivityHandler, then tags the device with the institution name.
 */
package com.talnelio.jzb.app.community.nav;

import android.app.Activity;
import android.content.Context;
import android.os.Message;

import com.tencent.android.tpush.XGPushConfig;
import com.tencent.android.tpush.XGPushManager;
import com.talnelio.jzb.app.community.util.LogUtil;

public class PushRegistrar {
	
	public static void register(Context context,Activity activity, int instType,String instName,long userId){
		XGPushConfig.enableDebug(activity, false);

		// The handler is created on the calling thread, which therefore needs a Looper; its
		// message is what PushCallback fills and sends.
		Message msg = new WeakActivityHandler(activity).obtainMessage();

		// 设置此参数的Handler，接收TPush SDK抛出的注册结果。

		String account = String.format("1:%s", String.valueOf(userId));

		String tag = String.format("c:%s", instName);
		
		LogUtil.log(String.format("注册信鸽，账号[%s]",account));
		XGPushManager.registerPush(context, account, new PushCallback(activity, msg));

		LogUtil.log(String.format("注册标签[%s]",tag));
		XGPushManager.setTag(context,tag);

	}
}
