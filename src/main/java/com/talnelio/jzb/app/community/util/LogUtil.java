/*
 * Writes a debug log prefixed with class, file and line of the first stack frame under
 * com.talnelio whose class name does not end in LogUtil.
 */
package com.talnelio.jzb.app.community.util;

import android.util.Log;

public class LogUtil {
	public static void log(String msg){
		StackTraceElement[] ste = Thread.currentThread().getStackTrace();
		String itemInfo = "";
		if (ste != null) {
			for (StackTraceElement item : ste) {
				// When no frame matches, itemInfo stays empty and an empty line is logged without
				// msg.
				if(item.getClassName().startsWith("com.talnelio")&&!item.getClassName().endsWith(LogUtil.class.getSimpleName())){
					itemInfo = String.format("%s[%s:%d]\n%s", item.getClassName(),item.getFileName(),item.getLineNumber(),msg);
					break;
				}
			}
			Log.d("LogUtil", itemInfo);
		}
	}
}
