/*
 * Drives ActivityGuide, the screen the launcher opens, through its startup paths under
 * Robolectric. A new user gets a three-page guide whose done button leads to the community
 * chooser, and a returning visitor is sent straight to the chooser. An installed build with a
 * lower version code brings up an update prompt, and the tests either download the update or
 * cancel it. launch resolves the screen from the package manager's launch intent, so it starts
 * whatever the manifest marks as launcher. installOlderBuild must run before launch, because the
 * version is checked as the screen starts. shownDialog waits for a visible alert that is not a
 * progress dialog and then checks its message.
 */
package com.talnelio.jzb.app.community.activity.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.io.File;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import com.talnelio.jzb.app.comm.android.R;
import com.talnelio.jzb.app.community.StandInTest;
import com.talnelio.jzb.app.community.activity.user.ActivityChooseCommunity;
import com.talnelio.jzb.app.community.util.PreferencesHelper;

public class GuideTest extends StandInTest {
	/** Starts the app as the launcher does: the manifest's MAIN/LAUNCHER activity. */
	public static ActivityGuide launch() throws Exception {
		Context app = RuntimeEnvironment.getApplication();
		Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		// The launch intent names the component only by class name; Class.forName plus asSubclass
		// turns it into a class buildActivity accepts, and fails at once if the launcher is not an
		// Activity.
		Class<? extends Activity> launcher = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
		// setup takes the screen through create, start and resume; the cast throws
		// ClassCastException if the launcher is any class but ActivityGuide.
		return (ActivityGuide) Robolectric.buildActivity(launcher, intent).setup().get();
	}

	/** An earlier build (version code 0) is installed, so the stand-in's version 1 is an update. */
	private static void installOlderBuild() {
		Context app = RuntimeEnvironment.getApplication();
		// Writes 0 into the mutable package info the shadow package manager keeps, so any later
		// lookup of this package's info during startup reads version code 0.
		shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).versionCode = 0;
	}

	private static AlertDialog shownDialog(String message) throws Exception {
		// ProgressDialog is a subclass of AlertDialog, so without the second test the download
		// progress dialog would also match; isShowing makes the wait last until the alert is
		// really on screen.
		waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog && !(ShadowDialog.getLatestDialog() instanceof ProgressDialog)
				&& ShadowDialog.getLatestDialog().isShowing());
		AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		// The whole message is compared, so any change to the wording fails the test.
		assertEquals(message, shadowOf(dialog).getMessage().toString());
		return dialog;
	}

	@Test
	public void aNewUserSeesTheGuideAndTheDoneButtonOpensTheChooser() throws Exception {
		ActivityGuide guide = launch();
		View done = guide.findViewById(R.id.btn_done);
		// The done button is waited for before the toast and the pages are read, because they are
		// only checked once the screen shows that button.
		waitFor(() -> done.getVisibility() == View.VISIBLE);
		assertEquals("您当前是最新版本 [c1.0]", ShadowToast.getTextOfLatestToast());
		// The first child of the ind_guide view is taken as the container that holds one child per
		// guide page.
		ViewGroup pages = (ViewGroup) ((ViewGroup) guide.findViewById(R.id.ind_guide)).getChildAt(0);
		assertEquals(3, pages.getChildCount());
		ImageView first = (ImageView) ((ViewGroup) pages.getChildAt(0)).getChildAt(0);
		// getCreatedFromResId proves the first page's image came from the img_guide_comm_1
		// drawable, not from another page's image.
		assertEquals(R.drawable.img_guide_comm_1, shadowOf(first.getDrawable()).getCreatedFromResId());

		done.performClick();
		// After the done click, hasVisited reports true, so the next launch takes the
		// returning-visitor path.
		assertTrue(ActivityGuide.hasVisited(guide));
		assertEquals(ActivityChooseCommunity.class.getName(), shadowOf(guide).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void aReturningVisitorGoesStraightToTheChooser() throws Exception {
		// Any stored VISIT_TIME, here 1, is written with commit so it is saved before launch reads
		// the preferences.
		PreferencesHelper.getPreferences(RuntimeEnvironment.getApplication()).edit().putLong("VISIT_TIME", 1L).commit();
		ActivityGuide guide = launch();
		// peekNextStartedActivity leaves the intent in place, so getNextStartedActivity on the
		// next line still returns it.
		waitFor(() -> shadowOf(guide).peekNextStartedActivity() != null);
		assertEquals(ActivityChooseCommunity.class.getName(), shadowOf(guide).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void anUpdateIsDownloadedAndRefusedByThePackageCheck() throws Exception {
		installOlderBuild();
		// Mounted external storage lets the download go ahead once the prompt is accepted.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		ActivityGuide guide = launch();
		shownDialog("社区版1.0：社区首页、论坛、物业服务").getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
		// Taken right after idle, while the progress dialog is still the latest dialog and before
		// the refusal alert replaces it.
		ProgressDialog progress = (ProgressDialog) ShadowDialog.getLatestDialog();
		Dialog refusal = shownDialog("下载更新包不成功，请检查您的手机网络连接，并稍后再试");
		// The progress maximum must equal the size of target/jzb-community.ap_, which shows the
		// dialog was sized to the whole download.
		assertEquals(new File("target/jzb-community.ap_").length(), progress.getMax());
		assertFalse(progress.isShowing());

		// Cancelling the refusal lets the guide carry on as if no update were available, so the
		// done button must show.
		refusal.cancel();
		idle();
		assertEquals(View.VISIBLE, guide.findViewById(R.id.btn_done).getVisibility());
	}

	@Test
	public void cancellingTheUpdateCarriesOnAsUpToDate() throws Exception {
		installOlderBuild();
		ActivityGuide guide = launch();
		// The negative button declines the update; the guide then goes on to show its done button.
		shownDialog("社区版1.0：社区首页、论坛、物业服务").getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		idle();
		assertEquals(View.VISIBLE, guide.findViewById(R.id.btn_done).getVisibility());
	}
}
