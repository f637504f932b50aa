/*
 * Drives the in-app upgrade flow. checkUpdate reads the installed version code, shows a spinner
 * and starts CheckUpdateThread, which stores the server reply in updateInfo and posts
 * CheckResultTask back through handler. When an update exists, showUpdateDialog extracts the
 * description and download URL, and its confirm button leads to startDownload, which runs
 * DownloadThread through downloadApk and installApk. The nav listener and task classes all work on
 * this object's package-private fields, so progressDialog is the dialog those classes close.
 * Outcomes reach the caller as empty messages on callbackHandler whose what is 0 or 1.
 */
package com.talnelio.jzb.app.community.nav;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;

import com.talnelio.jzb.app.comm.android.R;
import com.talnelio.jzb.app.community.util.DeviceInfo;
import com.talnelio.jzb.app.community.util.ProgressDialogUtil;
import com.talnelio.jzb.app.community.util.UiUtil;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Arrays;

import org.json.simple.JSONObject;

public class AppUpdater {
	Context context;
	JSONObject updateInfo;
	String downloadUrl;
	/**
	 * Created once and reposted after every check, so it always reads the latest updateInfo.
	 */
	Runnable checkResultTask = new CheckResultTask(this);
	Handler handler;
	ProgressDialog progressDialog;
	Handler callbackHandler;

	public AppUpdater(Context _context,Handler _handler) {
		context = _context;
		// A Handler built with no Looper argument binds to the constructing thread, so the
		// constructor must run on a Looper thread, normally the UI thread, for posted tasks to be
		// able to touch dialogs.
		handler = new Handler();
		callbackHandler = _handler;
	}
	
	/**
	 * Does nothing when the caller passed no handler; result becomes the message's what field.
	 */
	void notifyResult(int result){
		if(callbackHandler!=null)
		callbackHandler.sendEmptyMessage(result);
	}

	public void checkUpdate() {
		int verCode = DeviceInfo.getVersionCode();
		if (verCode < 0) {// 获取版本号失败，并且不继续
			Dialog dlg;
			dlg = UiUtil.createMessageDialog(context,
					context.getString(R.string.alert_version_check_failed));
			// UpdateCancelListener ignores the cancel, so the caller's handler gets no message on
			// this path.
			dlg.setOnCancelListener((new UpdateCancelListener(this)));
			dlg.show();
			return;
		}
		// This spinner is the one CheckResultTask later dismisses.
		progressDialog = ProgressDialogUtil.showProgressDialog(context);
		CheckUpdateThread checkUpdateThread = new CheckUpdateThread(this,verCode);
		checkUpdateThread.start();
	}

	protected void installApk(File file) {
		Intent intent = new Intent();
		intent.setAction(Intent.ACTION_VIEW);
		// A file Uri with the APK MIME type lets the system package installer take over.
		intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
		context.startActivity(intent);
	}

	/**
	 * Runs on DownloadThread and needs downloadUrl and progressDialog already set by
	 * showUpdateDialog and startDownload. Streams the response to update.apk at the root of
	 * external storage and returns null when storage is not mounted, on any exception, or when the
	 * package check rejects the file.
	 */
	public File downloadApk() {
		// 判断sdcard是否存在
		if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
			try {
				// 创建一个url连接路径
				URL url = new URL(downloadUrl);
				// 获取该连接
				HttpURLConnection conn = (HttpURLConnection) url.openConnection();
				// 设置超时
				conn.setConnectTimeout(5 * 1000);
				// 获取当前连接文件的大小
				progressDialog.setMax(conn.getContentLength());
				// 获取刚才连接的输入流，
				InputStream inputstream = conn.getInputStream();
				// 创建一个文件在sdcard的根目录update.apk ,
				File apkFile = new File(Environment.getExternalStorageDirectory(), "update.apk");
				// 创建一个文件输出流
				FileOutputStream fileoutputstream = new FileOutputStream(apkFile);
				// 创建一个字节数组，大小为1024
				byte[] buffer = new byte[1024];
				// 创建一个缓冲流，把数据读取出来，写到文件中
				int count = 0, downloaded = 0;
				BufferedInputStream bufferedinputstream = new BufferedInputStream(inputstream);
				while ((count = bufferedinputstream.read(buffer)) != -1) {
					fileoutputstream.write(buffer, 0, count);
					// 获取一个下载大小的刷新progressbar
					downloaded += count;
					// Progress is the running byte total, e.g. reads of 1024, 1024 and 500 bytes
					// report 1024, 2048 and 2548.
					progressDialog.setProgress(downloaded);
				}
				// 关闭输出流
				fileoutputstream.close();
				// 关闭缓冲流
				bufferedinputstream.close();
				// 关闭网络
				inputstream.close();
				// 安装包必须与当前应用包名及签名一致
				if (!matchesInstalledPackage(apkFile)) {
					// A package name or signature mismatch discards the file, so it is never
					// handed to the installer.
					apkFile.delete();
					return null;
				}
				return apkFile;
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return null;
	}

	/**
	 * True only when the archive parses, names this app's package, and carries a non-empty
	 * signature array equal element by element, in order, to the installed package's signatures.
	 */
	private boolean matchesInstalledPackage(File file) {
		PackageManager pm = context.getPackageManager();
		PackageInfo archive = pm.getPackageArchiveInfo(file.getAbsolutePath(), PackageManager.GET_SIGNATURES);
		if (archive == null || !context.getPackageName().equals(archive.packageName)) {
			return false;
		}
		try {
			PackageInfo installed = pm.getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES);
			return archive.signatures != null && installed.signatures != null
					&& archive.signatures.length > 0
					&& Arrays.equals(archive.signatures, installed.signatures);
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}

	/**
	 * Runs on the UI thread from CheckResultTask. A missing or empty download URL becomes null,
	 * and a path starting with "/" is prefixed with ApiClient.BASE_URL_API, e.g. "/app/x.apk"
	 * becomes BASE_URL_API + "/app/x.apk". When the reply has no result object, downloadUrl keeps
	 * whatever value it held before.
	 */
	protected void showUpdateDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setTitle("版本升级");
		String msg = "没有说明";
		JSONObject updates = ApiClient.getRetObjs(updateInfo);
		if (updates != null) {
			if (updates.get("intro") != null) {
				msg = (String) updates.get("intro");
			}
			downloadUrl = (String) updates.get("downloadURL");
			if (downloadUrl == null || downloadUrl.isEmpty())
				downloadUrl = null;
			else if (downloadUrl.startsWith("/"))
				downloadUrl = ApiClient.BASE_URL_API + downloadUrl;
		}
		builder.setMessage(msg);
		// 更新
		builder.setPositiveButton("确定", new DownloadClickListener(this));
		// 稍后更新
		builder.setNegativeButton("取消", new CancelClickListener(this));
		Dialog noticeDialog = builder.create();
		noticeDialog.show();
	}

	/**
	 * Must run on the UI thread. progressDialog is replaced before the thread starts because
	 * downloadApk sets its maximum and progress.
	 */
	protected void startDownload() {
		progressDialog = new ProgressDialog(context);
		progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
		progressDialog.setCanceledOnTouchOutside(false);
		progressDialog.setMessage("正在下载更新");
		progressDialog.show();
		new DownloadThread(this).start();
	}

}
