/*
 * Dialog and toast helpers. Every toast goes through one static Toast, so a new message replaces
 * the text and duration of the one on screen instead of queuing behind it. The static Handler
 * binds to the Looper of whichever thread first loads this class, so that thread needs one.
 */
package com.talnelio.jzb.app.community.util;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.widget.Toast;

import com.talnelio.jzb.app.comm.android.R;

public class UiUtil {
	/**
	 * Built from the application context, so it is not tied to the activity that first showed it.
	 */
	static Toast toast;
	private static Handler handler = new Handler();
	private static Runnable cancelToastTask = new CancelToastTask();

	/**
	 * 创建一个只显示消息的对话框，点击外部可关闭
	 */
	public static AlertDialog createMessageDialog(Context context, String msg) {
		AlertDialog dialog = new AlertDialog.Builder(context)
				.setMessage(msg)
				.create();
		dialog.setCanceledOnTouchOutside(true);
		return dialog;
	}

	/**
	 * 创建一个询问对话框，需要指定是否确定
	 */
	public static AlertDialog createConfirmDialog(Context context, String msg,
			DialogInterface.OnClickListener okListener) {
		AlertDialog.Builder builder = new AlertDialog.Builder(context).setMessage(msg)
				.setNegativeButton("取消", new DismissClickListener());
		// Without okListener only the cancel button appears.
		if (okListener != null) {
			builder.setPositiveButton("确定", okListener);
		}
		return builder.create();
	}

	/**
	 * 创建并显示表示正在加载的对话框
	 */
	public static ProgressDialog showLoadingDialog(Context context) {
		ProgressDialog dialog = new ProgressDialog(context);
		dialog.setIndeterminate(true);
		dialog.setTitle(context.getString(R.string.loading_dlg_title));
		dialog.setMessage(context.getString(R.string.loading_dlg_content));
		dialog.setCancelable(true);
		dialog.show();
		return dialog;
	}

	/**
	 * 显示短时间Toast消息
	 */
	public static void showShortToastRes(Context context, int msg) {
		showToast(context, context.getString(msg), Toast.LENGTH_SHORT);
	}

	private static void showToast(final Context context, final String msg,
			int duration) {
		try {
			// 去除原来的Runnable
			handler.removeCallbacks(cancelToastTask);
			if (toast != null) {
				toast.setText(msg);
				toast.setDuration(duration);
			} else {
				toast = Toast.makeText(context.getApplicationContext(), msg, duration);
			}
			// Exceptions raised inside the try are swallowed, and the toast is simply not shown.
			toast.show();
		} catch (Exception e) {
		}
	}

	/**
	 * 显示较长时间Toast消息
	 */
	public static void showLongToastRes(Context context, int msg) {
		showToast(context, context.getString(msg), Toast.LENGTH_LONG);
	}

	/**
	 * 显示短时间Toast消息
	 */
	public static void showShortToast(Context context, String msg) {
		showToast(context, msg, Toast.LENGTH_SHORT);
	}

	/**
	 * 显示较长时间Toast消息
	 */
	public static void showLongToast(Context context, String msg) {
		showToast(context, msg, Toast.LENGTH_LONG);
	}
}
