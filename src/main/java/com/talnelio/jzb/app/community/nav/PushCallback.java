/*
 * Receives the push SDK's registration outcome. Each branch shows a toast, logs the token and any
 * error details, puts a text summary in the held message's obj and sends that message to its
 * target, the WeakActivityHandler built in PushRegistrar.
 */
package com.talnelio.jzb.app.community.nav;

import android.app.Activity;
import android.os.Message;
import android.util.Log;

import com.tencent.android.tpush.XGIOperateCallback;
import com.talnelio.jzb.app.community.util.LogUtil;
import com.talnelio.jzb.app.community.util.UiUtil;

final class PushCallback implements XGIOperateCallback {
	final Activity activity;
	/**
	 * Must be an unsent message; sendToTarget queues it on the handler that created it, which logs
	 * obj.
	 */
	final Message message;
    PushCallback(Activity activity,Message msg) {
    	this.activity = activity;
    	message = msg;
	}

	@Override
    public void onFail(Object msg, int errCode, String errMsg) {
    	UiUtil.showShortToast(activity, "注册通知失败，请检查网络联接。");
        Log.e("TPush", "信鸽注册失败. token:" + msg +
                ", errCode:" +errCode +",msg:" +errMsg);
        message.obj = "+++ register push fail. token:" + msg
        		+ ", errCode:" + errCode +",msg:" +errMsg;
        // 上报TPUSH注册失败的结果。
        message.sendToTarget();
    }

    @Override
    public void onSuccess(Object data, int flag) {
    	UiUtil.showShortToast(activity, "注册通知成功");
    	LogUtil.log(String.format("信鸽注册成功. token[%s]", data));
        message.obj = "+++ register push sucess. token:" + data;
        // 上报TPUSH注册成功的结果。
        message.sendToTarget();

    }
}
