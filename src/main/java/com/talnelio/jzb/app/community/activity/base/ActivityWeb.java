/*
 * Shows a web page whose url, title and params come from intent extras, finishing with a toast
 * when url is missing. The params checks are substring tests, so params "gps,login" turns on both
 * flags. With gps on, it adds a locate button and registers for location updates from onResume
 * until onStop, and LoadPageRunnable appends the last known coordinate to the url; a first fix
 * from LocationUpdateListener, or a button press, loads the page again. Every load is posted to
 * handler, so it runs on the main thread after onCreate returns.
 */
package com.talnelio.jzb.app.community.activity.base;

import android.content.Context;
import android.content.Intent;
import android.location.Criteria;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.widget.Button;

import com.talnelio.jzb.app.comm.android.R;
import com.talnelio.jzb.app.community.util.UiUtil;
import com.talnelio.jzb.app.community.widget.HWGWebView;

/**
 * ActivityWeb
 *
 */
public class ActivityWeb extends NaviActivity
{
	// Data
	String url;
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_activity_web);
		
		Intent intent = getIntent();
		if (intent != null) {
			url = intent.getStringExtra("url");
			pageTitle = intent.getStringExtra("title");
			params = intent.getStringExtra("params");
		}
		if (url == null) {
			UiUtil.showShortToast(this, "没有有效的地址");
			finish();
			return;
		}
		
		// Created before any task is posted; the listeners and runnables all post through this
		// handler.
		handler = new Handler();
		
		gpsEnabled = params != null ? params.contains("gps") : false;
		loginRequired = params != null ? params.contains("login") : false;
		if (gpsEnabled) {
			locateButton = addActionTextButton("定位");
			locateButton.setOnClickListener(new GpsLocateClickListener(this));
		}
		if (pageTitle != null) {
			setTitleText(pageTitle);
		}
		webView = (HWGWebView)findViewById(R.id.wv_content);
		if (gpsEnabled) {
			UiUtil.showLongToast(this, "正在查找您所在的位置");
			// Both branches end in LoadPageRunnable; locateTask only posts it again, so the last
			// known location is read one turn of the queue later.
			handler.post(locateTask);
		}
		else {
			handler.post(loadTask);
		}
	}
	@Override
	protected void onResume()
	{
		super.onResume();
		
		if (gpsEnabled) {
			Log.i(ActivityWeb.class.getSimpleName(), "启动GPS");
			// Kept in the field so onStop removes the listener from the same manager.
			locationManager = (LocationManager)this.getSystemService(Context.LOCATION_SERVICE);
			if (locationManager == null) {
	            showMessage("请开启GPS");
			}
			else {
				Criteria criteria = new Criteria();
				criteria.setAccuracy(Criteria.ACCURACY_FINE);
				criteria.setAltitudeRequired(false);
				criteria.setPowerRequirement(Criteria.POWER_MEDIUM);
				criteria.setSpeedRequired(true);
				criteria.setCostAllowed(true);
				// The true argument limits the choice to enabled providers; fetchLastLocation
				// reads from this same provider name.
				provider = locationManager.getBestProvider(criteria, true);
				// 没有开启的定位来源时不请求更新
				if (provider == null) {
					showMessage("请开启GPS");
				}
				else {
					// Updates come at most every 1000 ms or 1 m of movement; only one arriving
					// while coordinate is null reloads the page.
					locationManager.requestLocationUpdates(provider, 1000L, 1f, locationListener); //GPS每1秒
				}
			}
		}
	}
	@Override
	protected void onStop()
	{
		super.onStop();
		
		if (gpsEnabled && locationManager != null) {
			locationManager.removeUpdates(locationListener);
		}
	}
	/**
	 * Sets coordinate to {longitude, latitude} as strings only when a last fix exists; otherwise,
	 * or with no location provider on, the old value stays.
	 */
	final void fetchLastLocation() {
        // The provider is the one picked in onResume, so before the first onResume, or when none
        // was enabled, nothing is read.
        LocationManager locationManager = (LocationManager)getSystemService(Context.LOCATION_SERVICE);
        if (locationManager != null && provider != null) {
            Location location = locationManager.getLastKnownLocation(provider);
            if (location != null) {
                double locationX = location.getLongitude();
                double locationY = location.getLatitude();
                String strLocationX = "" + locationX;
                String strLocationY = "" + locationY;
                coordinate = new String[] { strLocationX, strLocationY };
            }
        }
	}
	void showMessage(String msg) {
	}
	private String pageTitle;
	private String params;
	boolean gpsEnabled;
	boolean loginRequired;
	/**
	 * {longitude, latitude} as decimal strings, such as "116.4"; null means no fix is held and
	 * lets LocationUpdateListener accept the next one.
	 */
	String[] coordinate;
	// Location
	LocationManager locationManager;
	LocationListener locationListener = new LocationUpdateListener(this);
	private String provider;
	// Page loading
	Handler handler;
	HWGWebView webView;
	private Button locateButton;
	/**
	 * Built at field initialization with this activity, so they exist before onCreate posts them.
	 */
	public Runnable loadTask = new LoadPageRunnable(this);
	public Runnable locateTask = new RetryLoadRunnable(this);
}
