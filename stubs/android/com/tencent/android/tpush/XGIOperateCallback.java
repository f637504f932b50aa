/*
 * Stand-in for the push service SDK's result callback; the SDK is not served by any registry.
 */
package com.tencent.android.tpush;

/**
 * Receives the result of a push service operation.
 */
public interface XGIOperateCallback {
	void onSuccess(Object data, int flag);

	void onFail(Object data, int errCode, String msg);
}
