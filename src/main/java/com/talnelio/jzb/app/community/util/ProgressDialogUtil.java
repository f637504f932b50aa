/*
 * Shows a titled spinner with the shared loading strings and returns it so the caller can dismiss
 * it; AppUpdater.checkUpdate uses it during the version check.
 */
package com.talnelio.jzb.app.community.util;

import android.app.ProgressDialog;
import android.content.Context;

import com.talnelio.jzb.app.comm.android.R;

public class ProgressDialogUtil {
	public static ProgressDialog showProgressDialog(Context context){
		return ProgressDialog.show(context,
				context.getString(R.string.loading_dlg_title),
				context.getString(R.string.loading_dlg_content));
	}
}
