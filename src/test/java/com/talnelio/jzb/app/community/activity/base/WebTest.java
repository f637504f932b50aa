/*
 * Robolectric tests of ActivityWeb loading the gateway's password recovery page, with the params
 * extra set to login or gps. With login, the loaded URL gains the session id. With gps, it gains
 * the coordinate of the last known GPS fix, and the last action bar button, 定位, reloads the page
 * with a new fix. When every provider is off, the page loads without parameters and a toast
 * reports that no location is available.
 */
package com.talnelio.jzb.app.community.activity.base;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLocationManager;
import org.robolectric.shadows.ShadowToast;

import com.talnelio.jzb.app.comm.android.R;
import com.talnelio.jzb.app.community.StandInTest;
import com.talnelio.jzb.app.community.nav.ApiClient;
import com.talnelio.jzb.app.community.nav.CommunitySession;

public class WebTest extends StandInTest {
	/**
	 * The page URL has no query, so each test expects the appended parameter to start with a
	 * question mark.
	 */
	static final String PAGE = ApiClient.BASE_URL_GATEWAY + "/uc/forget";

	static ActivityWeb open(String params) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), ActivityWeb.class)
				.putExtra("url", PAGE).putExtra("title", "找回密码").putExtra("params", params);
		return Robolectric.buildActivity(ActivityWeb.class, intent).setup().get();
	}

	static String loaded(ActivityWeb web) {
		// Returns the last URL the shadowed WebView was asked to load. Nothing is actually
		// fetched.
		return shadowOf(web.webView).getLastLoadedUrl();
	}

	/**
	 * Longitude comes first, as in the coordinate parameter: fix(120.15, 30.28) is expected to
	 * load ?coordinate=120.15,30.28.
	 */
	static Location fix(double lng, double lat) {
		Location location = new Location(LocationManager.GPS_PROVIDER);
		location.setLongitude(lng);
		location.setLatitude(lat);
		location.setTime(System.currentTimeMillis());
		return location;
	}

	@Test
	public void aPageWithLoginCarriesTheSession() {
		login("zhangsan", "zs123456");
		ActivityWeb web = open("login");
		// Runs what the activity posted to the main looper, after which the URL has been loaded.
		idle();
		assertEquals("找回密码", ((TextView) web.getActionBar().getCustomView().findViewById(R.id.tv_action_bar_title)).getText().toString());
		assertEquals(PAGE + "?sessionId=" + CommunitySession.getLoginSessionId(), loaded(web));
	}

	@Test
	public void aPageWithGpsGetsTheLocationAndLocateReloadsWithANewFix() {
		login("zhangsan", "zs123456");
		ShadowLocationManager gps = shadowOf((LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE));
		// The GPS provider has to be both enabled and holding a last known location before the
		// screen opens.
		gps.setProviderEnabled(LocationManager.GPS_PROVIDER, true);
		gps.setLastKnownLocation(LocationManager.GPS_PROVIDER, fix(120.15, 30.28));
		ActivityWeb web = open("gps");
		idle();
		assertEquals(PAGE + "?coordinate=120.15,30.28", loaded(web));

		gps.setLastKnownLocation(LocationManager.GPS_PROVIDER, fix(121.5, 31.2));
		ViewGroup bar = (ViewGroup) web.getActionBar().getCustomView().findViewById(R.id.l_navi_action_bar_view);
		// The locate button is taken as the last child of the action bar view.
		Button locate = (Button) bar.getChildAt(bar.getChildCount() - 1);
		assertEquals("定位", locate.getText().toString());
		locate.performClick();
		idle();
		assertEquals(PAGE + "?coordinate=121.5,31.2", loaded(web));
	}

	@Test
	public void aPageWithGpsLoadsWithoutALocationWhenNoProviderIsOn() {
		LocationManager manager = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
		// Every provider is disabled, so no fix can come from any of them.
		for (String provider : manager.getAllProviders())
			shadowOf(manager).setProviderEnabled(provider, false);
		ActivityWeb web = open("gps");
		idle();
		assertEquals(PAGE, loaded(web));
		assertEquals("无法获取您的位置信息", ShadowToast.getTextOfLatestToast());
	}
}
