/*
 * Static helpers that read this app's package info and device identifiers through the application
 * context. The version name is cached after the first non-null read. The version code is read
 * again on every call and falls back to the last cached value only when the lookup fails.
 */
package com.talnelio.jzb.app.community.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import com.talnelio.jzb.app.community.activity.base.JZBApplication;

import java.util.UUID;

public class DeviceInfo {
	/**
	 * Stays -1 until one lookup succeeds; checkUpdate treats a negative value as failure.
	 */
	static int cachedVersionCode = -1;// 程序版本号
	static String cachedVersionName = null;

	
	public static String getVersionName(){
		if( cachedVersionName != null){
			return cachedVersionName;
		}
		// A null name is not cached, so the lookup repeats on the next call.
		PackageInfo pi = getPackageInfo();
		if(pi!=null){
			cachedVersionName = pi.versionName;
		}
		return cachedVersionName;
	}

	/**
	 * Needs the phone-state permission for the TelephonyManager calls. Concatenating with "" turns
	 * a null value into the text "null", so every part still hashes.
	 */
	public static String getDeviceId() {

		TelephonyManager tm = (TelephonyManager) JZBApplication.getAppContext()
				.getSystemService(Context.TELEPHONY_SERVICE);
		String tmDevice, tmSerial, androidId;
		tmDevice = "" + tm.getDeviceId();
		tmSerial = "" + tm.getSimSerialNumber();

		androidId = ""
				+ Settings.Secure.getString(JZBApplication
						.getAppContext().getContentResolver(),
						Settings.Secure.ANDROID_ID);

		// High 64 bits come from the ANDROID_ID hash, low bits from the device id hash shifted up
		// 32 and ORed with the SIM serial hash.
		UUID deviceUuid = new UUID(androidId.hashCode(),
				((long) tmDevice.hashCode() << 32) | tmSerial.hashCode());
		return deviceUuid.toString();
	}
	/**
	 * 获取客户端类型
	 */
	public static int getChannelType(){
		String versionName = getVersionName();
		// E.g. "c1.0" gives 222, "p2.1" gives 221, and anything else gives 0; CheckUpdateThread
		// sends this value as clientType.
		return versionName.startsWith("c")?222:versionName.startsWith("p")?221:0;
	}

	public static int getVersionCode() {
		PackageInfo pi = getPackageInfo();
		if(pi!=null)
			cachedVersionCode = pi.versionCode;

		return cachedVersionCode;
	}


	/**
	 * Returns null when the package manager cannot find this app's own package name.
	 */
	private static PackageInfo getPackageInfo(){
		PackageInfo inf = null;
		PackageManager pm = JZBApplication.getAppContext()
				.getPackageManager();
		try {
			inf = pm.getPackageInfo(JZBApplication.getAppContext()
					.getPackageName(), 0);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return inf;
	}

}
