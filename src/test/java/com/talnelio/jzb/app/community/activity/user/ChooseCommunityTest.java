/*
 * Tests the community chooser: its hot list, its keyword search with paging, and where a pick
 * leads. Where it leads depends on whether the user is a guest, is logged in, or came from another
 * screen. `startApp` records an earlier visit, launches the guide, waits for the chooser intent
 * the guide starts and builds the chooser from it. `names`, `waitForRows`, `search` and `pull`
 * read and drive the list. A pick stores the community under LOGIN_COMMUNITY and sets the session
 * contact. The last test relies on that stored value on a second start.
 */
package com.talnelio.jzb.app.community.activity.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.util.ArrayList;
import java.util.List;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.ListView;
import android.widget.TextView;

import org.json.simple.JSONObject;
import org.json.simple.JSONValue;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.talnelio.jzb.app.comm.android.R;
import com.talnelio.jzb.app.community.StandInTest;
import com.talnelio.jzb.app.community.activity.main.GuideTest;
import com.talnelio.jzb.app.community.activity.main.comm.ActivityCommMain;
import com.talnelio.jzb.app.community.activity.main.prj.ActivityPrjMain;
import com.talnelio.jzb.app.community.nav.CommunitySession;
import com.talnelio.jzb.app.community.nav.LoginStore;
import com.talnelio.jzb.app.community.util.PreferencesHelper;

public class ChooseCommunityTest extends StandInTest {
	private static SharedPreferences prefs() {
		return PreferencesHelper.getPreferences(RuntimeEnvironment.getApplication());
	}

	/** Starts the app as a returning visitor: the guide checks for an update and opens the chooser alone. */
	private static ActivityChooseCommunity startApp() throws Exception {
		// A non-zero VISIT_TIME is what makes the guide treat this as a returning visitor.
		prefs().edit().putLong("VISIT_TIME", 1L).commit();
		GuideTest.launch();
		Intent[] started = new Intent[1];
		// The one-element array lets the lambda hand out the intent it found, because a lambda
		// cannot assign a local variable.
		waitFor(() -> (started[0] = next(ActivityChooseCommunity.class)) != null);
		return Robolectric.buildActivity(ActivityChooseCommunity.class, started[0]).setup().get();
	}

	/** The community names the list shows. */
	private static List<String> names(ActivityChooseCommunity chooser) {
		List<String> names = new ArrayList<String>();
		for (int i = 0; i < chooser.currentAdapter.getCount(); i++)
			names.add(((TextView) chooser.currentAdapter.getView(i, null, chooser.listView.getRefreshableView())
					.findViewById(R.id.tv_comm_adapter_field_1)).getText().toString());
		return names;
	}

	private static void waitForRows(ActivityChooseCommunity chooser, int count) throws Exception {
		// Requiring that no refresh is running keeps the count from being read in the middle of a
		// load.
		waitFor(() -> !chooser.listView.isRefreshing() && chooser.currentAdapter.getCount() == count);
	}

	private static void search(ActivityChooseCommunity chooser, String keywords) {
		((TextView) chooser.findViewById(R.id.et_keywords)).setText(keywords);
		chooser.findViewById(R.id.btn_search).performClick();
	}

	/** Drags the list down from its top (up = false) or up from its end (up = true) and lets go. */
	private static void pull(ActivityChooseCommunity chooser, boolean up) {
		PullToRefreshListView view = chooser.listView;
		ListView list = view.getRefreshableView();
		// A pull only starts from an edge. Pulling up selects the second-to-last position to reach
		// the bottom; pulling down selects 0 for the top.
		list.setSelection(up ? list.getCount() - 2 : 0);
		idle();
		// The gesture runs through the view's centre. A direction of -1 moves the finger upward,
		// which pulls up from the end.
		float x = view.getWidth() / 2f, y = view.getHeight() / 2f, direction = up ? -1 : 1;
		long time = SystemClock.uptimeMillis();
		view.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, x, y, 0));
		// Two small moves start the drag and the 600-pixel move carries it well past the release
		// point. The UP event at the same offset lets go.
		for (int distance : new int[] { 20, 30, 600 })
			view.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_MOVE, x, y + direction * distance, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_UP, x, y + direction * 600, 0));
	}

	private static String nextStarted(Activity activity) {
		return shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
	}

	@Test
	public void aNewUserPicksAHotCommunityAndIsAskedToLogIn() throws Exception {
		ActivityChooseCommunity chooser = startApp();
		// With no keywords, the chooser shows the four hot communities.
		waitForRows(chooser, 4);
		assertEquals(List.of("阳光花园", "翠湖小区", "锦绣家园", "东方明珠苑"), names(chooser));

		// Position 2 is the second community, "翠湖小区", because position 0 is the header. Its code
		// C002 is stored.
		shadowOf(chooser.listView.getRefreshableView()).performItemClick(2);
		JSONObject stored = (JSONObject) JSONValue.parse(prefs().getString("LOGIN_COMMUNITY", null));
		assertEquals("C002", stored.get("commCode"));
		assertEquals("翠湖小区", CommunitySession.getPmContact().getName());
		// A guest is sent on to log in after picking.
		assertEquals(ActivityLogin.class.getName(), nextStarted(chooser));
	}

	@Test
	public void aGuestWithNoCommunityComesBackToTheListAndOneWithACommunityToItsMainScreen() throws Exception {
		ActivityChooseCommunity chooser = startApp();
		waitForRows(chooser, 4);
		chooser.findViewById(R.id.btn_login).performClick();
		Intent loginIntent = shadowOf(chooser).getNextStartedActivityForResult().intent;
		// Cancelling a login started from the login button leaves the chooser open with its four
		// rows.
		shadowOf(chooser).receiveResult(loginIntent, Activity.RESULT_CANCELED, null);
		assertFalse(chooser.isFinishing());
		assertEquals(4, chooser.currentAdapter.getCount());

		shadowOf(chooser.listView.getRefreshableView()).performItemClick(1);
		loginIntent = shadowOf(chooser).getNextStartedActivityForResult().intent;
		shadowOf(chooser).receiveResult(loginIntent, Activity.RESULT_CANCELED, null);
		// After a guest has picked a community, cancelling the login still goes on to the
		// community main screen and closes the chooser.
		assertEquals(ActivityCommMain.class.getName(), nextStarted(chooser));
		assertTrue(chooser.isFinishing());
	}

	@Test
	public void aKeywordSearchPagesOnPullUpAndReloadsOnPullDown() throws Exception {
		projectBuild();
		ActivityChooseCommunity chooser = startApp();
		waitForRows(chooser, 4);
		search(chooser, "项目");
		// Eight rows are a full first page of the "项目" search.
		waitForRows(chooser, 8);
		pull(chooser, true);
		// A pull-up adds the second page; reaching 9 rows means that page held one community.
		waitForRows(chooser, 9);
		assertTrue(names(chooser).contains("望湖苑项目"));
		pull(chooser, true);
		waitFor(() -> "已全部加载".equals(ShadowToast.getTextOfLatestToast()));
		pull(chooser, false);
		waitForRows(chooser, 8);
		// Pulling down reloads only the first page, back to 8 rows starting with "滨江一号项目".
		assertEquals("滨江一号项目", names(chooser).get(0));
	}

	@Test
	public void anEmptyKeywordSearchListsEveryCommunityOfTheBuild() throws Exception {
		ActivityChooseCommunity chooser = startApp();
		waitForRows(chooser, 4);
		search(chooser, "");
		// An empty keyword search replaces the 4 hot rows with a first page of 8.
		waitForRows(chooser, 8);
		assertEquals("阳光花园", names(chooser).get(0));
	}

	@Test
	public void aLoggedInUserGoesToTheMainScreenOfTheCommunitysType() throws Exception {
		projectBuild();
		login("lisi", "ls123456");
		ActivityChooseCommunity chooser = startApp();
		waitForRows(chooser, 4);
		shadowOf(chooser.listView.getRefreshableView()).performItemClick(1);
		// For this logged-in user, the first community leads to the project main screen rather
		// than the community one.
		assertEquals(ActivityPrjMain.class.getName(), nextStarted(chooser));
	}

	@Test
	public void openedFromAnotherScreenItReturnsThere() throws Exception {
		// The register screen opens the chooser for a result as soon as it is set up.
		ActivityRegister register = Robolectric.buildActivity(ActivityRegister.class).setup().get();
		Intent opened = shadowOf(register).getNextStartedActivityForResult().intent;
		ActivityChooseCommunity chooser = Robolectric.buildActivity(ActivityChooseCommunity.class, opened).setup().get();
		waitForRows(chooser, 4);
		shadowOf(chooser.listView.getRefreshableView()).performItemClick(3);
		assertTrue(chooser.isFinishing());
		// The chooser finishes with RESULT_CANCELED, yet after that result the register screen
		// still shows the community picked at position 3, "锦绣家园".
		assertEquals(Activity.RESULT_CANCELED, shadowOf(chooser).getResultCode());
		shadowOf(register).receiveResult(opened, Activity.RESULT_CANCELED, null);
		assertEquals("锦绣家园", ((TextView) register.findViewById(R.id.et_community)).getText().toString());
	}

	@Test
	public void aLaterStartResumesTheStoredCommunityWithAutoLogin() throws Exception {
		ActivityChooseCommunity first = startApp();
		waitForRows(first, 4);
		shadowOf(first.listView.getRefreshableView()).performItemClick(1);
		LoginStore.saveRememberedLogin(first, "zhangsan", "zs123456", true);
		// Clearing the session contact makes the next start rely only on what was stored.
		CommunitySession.setPmContact(null);

		ActivityChooseCommunity chooser = startApp();
		// The second start restores the community picked first, before any row is tapped.
		assertEquals("阳光花园", CommunitySession.getPmContact().getName());
		Intent loginIntent = shadowOf(chooser).getNextStartedActivityForResult().intent;
		ActivityLogin login = Robolectric.buildActivity(ActivityLogin.class, loginIntent).setup().get();
		waitFor(login::isFinishing);
		// The login screen's own result code and intent are forwarded. With the remembered
		// account, this leads to the community main screen.
		shadowOf(chooser).receiveResult(loginIntent, shadowOf(login).getResultCode(), shadowOf(login).getResultIntent());
		assertEquals(ActivityCommMain.class.getName(), nextStarted(chooser));
		assertTrue(chooser.isFinishing());
	}
}
