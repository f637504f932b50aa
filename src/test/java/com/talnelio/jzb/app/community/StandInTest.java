package com.talnelio.jzb.app.community;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import java.util.function.BooleanSupplier;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import org.json.simple.JSONObject;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import com.talnelio.jzb.app.community.model.CommunityInfo;
import com.talnelio.jzb.app.community.nav.ApiClient;
import com.talnelio.jzb.app.community.nav.CommunitySession;
import com.talnelio.jzb.app.community.nav.LoginStore;
import com.talnelio.jzb.app.community.nav.Navigator;
import com.talnelio.jzb.app.community.util.DeviceInfo;
import com.talnelio.jzb.standin.StandInServer;

/**
 * Runs a test against the stand-in backend, started before any app class reads its setting; each
 * test starts from the seed data with nobody logged in and no community chosen.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class StandInTest {
	protected static final StandInServer server;

	static {
		try {
			server = StandInServer.startForTests();
		} catch (Exception e) {
			// A failed start fails every test of every subclass with ExceptionInInitializerError.
			throw new ExceptionInInitializerError(e);
		}
	}

	@Before
	public void resetSession() throws Exception {
		// The session is static, so without this reset each test would inherit the login and
		// community of the previous one.
		server.reset();
		CommunitySession.setPmContact(null);
		CommunitySession.setUser(null);
		CommunitySession.setLoginInfo(null);
		CommunitySession.setPopupCommunityId(null);
		CommunitySession.loginSessionId = null;
		// DeviceInfo keeps the version name in a static field; clearing it lets a version set by
		// projectBuild take effect in the next test.
		java.lang.reflect.Field versionName = DeviceInfo.class.getDeclaredField("cachedVersionName");
		versionName.setAccessible(true);
		versionName.set(null, null);
	}

	/** Runs what the app posted to the main looper. */
	protected static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Idles the main looper until the app's threads bring the condition about (10 s at most). */
	protected static void waitFor(BooleanSupplier condition) throws InterruptedException {
		// Runs posted work before each check, so results that threads hand to the main looper
		// become visible; polls every 20 ms.
		for (long end = System.currentTimeMillis() + 10000; System.currentTimeMillis() < end;) {
			idle();
			if (condition.getAsBoolean())
				return;
			Thread.sleep(20);
		}
		// Reached only after 10 s without the condition holding.
		fail("timed out");
	}

	/** The next started activity of this class, skipping others; null when there is none. */
	protected static Intent next(Class<?> cls) {
		// Every intent read here is used up, including skipped intents of other classes.
		for (Intent i; (i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null;) {
			if (i.getComponent() != null && i.getComponent().getClassName().equals(cls.getName()))
				return i;
		}
		return null;
	}

	/** The project build: its version name starts with "p". */
	protected static void projectBuild() {
		// Must run before the app reads the version name, which DeviceInfo then caches.
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
				.getInternalMutablePackageInfo(RuntimeEnvironment.getApplication().getPackageName()).versionName = "p1.0";
	}

	/** The text of a TextView. */
	protected static String text(View view, int id) {
		return ((TextView) view.findViewById(id)).getText().toString();
	}

	protected static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	/** The screen an action of the app opens, created as the app starts it. */
	protected static <T extends Activity> T open(Class<T> type, String action) {
		Activity home = Robolectric.buildActivity(Activity.class).setup().get();
		assertTrue(Navigator.handleAction(home, action));
		// The intent the action started is taken off the queue and becomes the new screen's
		// intent.
		return Robolectric.buildActivity(type, shadowOf(home).getNextStartedActivity()).setup().get();
	}

	/** Logs in through the backend as the login screen does, and takes the user's community. */
	protected static void login(String loginName, String password) {
		JSONObject answer = ApiClient.callGateway("proprietorLogin", "loginName", loginName, "loginPsw", password);
		// A retCode of 0 is a successful login.
		assertEquals(0, ApiClient.getRetCode(answer));
		LoginStore.applyUser(answer);
		// The user's community sits under "inst" of the answer's retObjs.
		CommunitySession.setPmContact(new CommunityInfo((JSONObject) ApiClient.getRetObjs(answer).get("inst")));
	}
}
