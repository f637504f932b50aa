/*
 * Tests logging in with a name and password, remembered auto-login, registration through the
 * chooser, the forgotten-password page, continuing as a guest, and logging out. `prefs` reads a
 * named SharedPreferences file. SPMS_CONF holds the remembered name, password and auto-login flag.
 * XGPushManager holds the push account and tags. `firstHotCommunity` asks the gateway for the
 * first hot community so the main screen has a community before anyone logs in.
 */
package com.talnelio.jzb.app.community.activity.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.io.InputStream;
import java.net.URL;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.TextView;

import org.json.simple.JSONArray;
import org.json.simple.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import com.talnelio.jzb.app.comm.android.R;
import com.talnelio.jzb.app.community.StandInTest;
import com.talnelio.jzb.app.community.activity.base.ActivityWeb;
import com.talnelio.jzb.app.community.activity.main.comm.ActivityCommMain;
import com.talnelio.jzb.app.community.model.CommunityInfo;
import com.talnelio.jzb.app.community.nav.ApiClient;
import com.talnelio.jzb.app.community.nav.CommunitySession;
import com.talnelio.jzb.app.community.nav.LoginStore;

/** A new user logs in, registers, goes on as a guest and logs out. */
public class LoginTest extends StandInTest {
	private static SharedPreferences prefs(String name) {
		return RuntimeEnvironment.getApplication().getSharedPreferences(name, Context.MODE_PRIVATE);
	}

	private static void type(Activity activity, int id, String text) {
		((TextView) activity.findViewById(id)).setText(text);
	}

	/** The first hot community, as the chooser lists it. */
	private static CommunityInfo firstHotCommunity() {
		// The query asks for page 1 of 8 with searchDefault set to "true"; the test takes the
		// first entry of the returned "list" array.
		JSONObject found = ApiClient.getRetObjs(ApiClient.callGateway("searchCommunity", "keywords", "", "pageNum", "1",
				"pageSize", "8", "searchDefault", "true", "instType", "12"));
		return new CommunityInfo((JSONObject) ((JSONArray) found.get("list")).get(0));
	}

	@Test
	public void logInWithNameAndPassword() throws Exception {
		CommunitySession.setPmContact(firstHotCommunity());
		ActivityCommMain main = Robolectric.buildActivity(ActivityCommMain.class).setup().get();
		TextView accName = main.findViewById(R.id.tvAccName);
		// Before login, the main screen shows the guest label.
		assertEquals("游客", accName.getText().toString());

		ActivityLogin login = Robolectric.buildActivity(ActivityLogin.class).setup().get();
		type(login, R.id.et_login_name, "zhangsan");
		type(login, R.id.et_login_psw, "wrong1");
		CheckBox autoLogin = login.findViewById(R.id.cb_auto_login);
		autoLogin.setChecked(true);
		login.findViewById(R.id.btn_login).performClick();
		waitFor(() -> "用户名或密码错误".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(login.isFinishing());
		// A failed login clears the auto-login box.
		assertFalse(autoLogin.isChecked());
		// A default of true makes a missing key fail the check, so the flag must really be stored
		// as false.
		assertFalse(prefs("SPMS_CONF").getBoolean("LOGIN_AUTO_LOGIN", true));

		type(login, R.id.et_login_psw, "zs123456");
		autoLogin.setChecked(true);
		login.findViewById(R.id.btn_login).performClick();
		waitFor(login::isFinishing);
		// A successful login finishes with RESULT_CANCELED.
		assertEquals(Activity.RESULT_CANCELED, shadowOf(login).getResultCode());
		assertEquals("zhangsan", CommunitySession.getUser().getLoginName());
		// The main screen built earlier already shows the new user's name without being rebuilt.
		assertEquals("张三", accName.getText().toString());
		assertEquals("注册通知成功", ShadowToast.getTextOfLatestToast());
		assertEquals("1:1", prefs("XGPushManager").getString("account", null));
		// The push account is stored as "1:1", and the tags include "c:" plus the community name.
		assertTrue(prefs("XGPushManager").getStringSet("tags", null).contains("c:阳光花园"));
		SharedPreferences saved = prefs("SPMS_CONF");
		assertEquals("zhangsan", saved.getString("LOGIN_REMEMBER_LOGIN_NAME", null));
		assertEquals("zs123456", saved.getString("LOGIN_REMEMBER_LOGIN_PSW", null));
		assertTrue(saved.getBoolean("LOGIN_AUTO_LOGIN", false));
	}

	@Test
	public void autoLoginWithTheSavedAccount() throws Exception {
		LoginStore.saveRememberedLogin(RuntimeEnvironment.getApplication(), "lisi", "ls123456", true);
		ActivityLogin login = Robolectric.buildActivity(ActivityLogin.class).setup().get();
		// With a remembered account and auto-login on, the login screen logs in and finishes
		// without any input.
		waitFor(login::isFinishing);
		assertEquals("lisi", CommunitySession.getUser().getLoginName());
		assertEquals("C012", CommunitySession.getPmContact().getCommCode());
		// Auto-login also loads the user's community, C012, and stores it under LOGIN_COMMUNITY.
		assertTrue(prefs("SPMS_CONF").getString("LOGIN_COMMUNITY", "").contains("C012"));
	}

	@Test
	public void registerThenLogIn() throws Exception {
		ActivityLogin login = Robolectric.buildActivity(ActivityLogin.class).setup().get();
		login.findViewById(R.id.btn_register).performClick();
		Intent toRegister = shadowOf(login).getNextStartedActivityForResult().intent;
		ActivityRegister register = Robolectric.buildActivity(ActivityRegister.class, toRegister).setup().get();
		// The register screen opens without a community, asks for one and starts the chooser.
		assertEquals("请选择您所在的小区", ShadowToast.getTextOfLatestToast());

		// the chooser opens first; the user taps the first hot community
		Intent toChooser = shadowOf(register).getNextStartedActivityForResult().intent;
		ActivityChooseCommunity chooser = Robolectric.buildActivity(ActivityChooseCommunity.class, toChooser).setup().get();
		waitFor(() -> chooser.communityList.size() > 0);
		// Position 1 is the first hot community, after the header.
		chooser.listView.getRefreshableView().performItemClick(null, 1, 0);
		assertTrue(chooser.isFinishing());
		shadowOf(register).receiveResult(toChooser, Activity.RESULT_CANCELED, null);
		assertEquals("阳光花园", ((TextView) register.findViewById(R.id.et_community)).getText().toString());

		type(register, R.id.et_login_name, "wangwu");
		type(register, R.id.et_login_psw, "abc");
		type(register, R.id.et_login_psw_rep, "abc");
		register.findViewById(R.id.btn_register).performClick();
		// "abc" has 3 characters, below the minimum of 4.
		assertEquals("登录密码长度要求4至20个字符", ShadowToast.getTextOfLatestToast());
		type(register, R.id.et_login_psw, "ww123456");
		type(register, R.id.et_login_psw_rep, "ww12345");
		register.findViewById(R.id.btn_register).performClick();
		// The two passwords differ by one character, so registration is refused.
		assertEquals("两次输入的密码不一致", ShadowToast.getTextOfLatestToast());
		type(register, R.id.et_login_psw_rep, "ww123456");
		register.findViewById(R.id.btn_register).performClick();
		waitFor(register::isFinishing);
		assertEquals("注册成功", ShadowToast.getTextOfLatestToast());

		// Handing the register result back makes the login screen log the new account in. Its
		// community is C001, the one picked in the chooser.
		shadowOf(login).receiveResult(toRegister, shadowOf(register).getResultCode(), null);
		waitFor(login::isFinishing);
		assertEquals("wangwu", CommunitySession.getUser().getLoginName());
		assertEquals("C001", CommunitySession.getUser().getCommunityCode());
	}

	@Test
	public void guestAndForgottenPassword() throws Exception {
		ActivityLogin login = Robolectric.buildActivity(ActivityLogin.class).setup().get();
		login.findViewById(R.id.btn_retrieve_psw).performClick();
		Intent toWeb = shadowOf(login).getNextStartedActivity();
		// The forgotten-password link is the gateway URL plus "/uc/forget".
		assertEquals(server.gatewayUrl() + "/uc/forget", toWeb.getStringExtra("url"));
		ActivityWeb web = Robolectric.buildActivity(ActivityWeb.class, toWeb).setup().get();
		idle();
		assertEquals(toWeb.getStringExtra("url"), shadowOf((WebView) web.findViewById(R.id.wv_content)).getLastLoadedUrl());
		// The page is fetched over the network to confirm the server answers that URL with the
		// recovery page.
		try (InputStream page = new URL(toWeb.getStringExtra("url")).openStream()) {
			assertTrue(new String(page.readAllBytes(), "UTF-8").contains("找回密码"));
		}

		login.findViewById(R.id.btn_guest).performClick();
		assertTrue(login.isFinishing());
		assertEquals(Activity.RESULT_CANCELED, shadowOf(login).getResultCode());
		// Continuing as a guest closes the login screen with RESULT_CANCELED and leaves no user in
		// the session.
		assertNull(CommunitySession.getUser());
	}

	@Test
	public void logOutFromTheProfile() throws Exception {
		login("zhangsan", "zs123456");
		LoginStore.saveRememberedLogin(RuntimeEnvironment.getApplication(), "zhangsan", "zs123456", true);
		ActivityCommMain main = Robolectric.buildActivity(ActivityCommMain.class).setup().get();
		ActivityUserInfo info = Robolectric.buildActivity(ActivityUserInfo.class).setup().get();
		info.findViewById(R.id.btn_logout).performClick();
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		idle();
		assertTrue(info.isFinishing());
		assertNull(CommunitySession.getUser());
		assertEquals("游客", ((TextView) main.findViewById(R.id.tvAccName)).getText().toString());
		SharedPreferences saved = prefs("SPMS_CONF");
		assertFalse(saved.contains("LOGIN_REMEMBER_LOGIN_NAME"));
		assertFalse(saved.contains("LOGIN_REMEMBER_LOGIN_PSW"));
		// Logout removes the remembered name and password and stores auto-login as false. The
		// default of true catches a missing key.
		assertFalse(saved.getBoolean("LOGIN_AUTO_LOGIN", true));
	}
}
