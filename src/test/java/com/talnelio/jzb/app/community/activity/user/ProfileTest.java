/*
 * Tests the profile, the résumé and the points log for a logged-in user. `rows` flattens a field
 * list into "label:value" strings, with "" for a divider. `open` logs in, builds a screen and
 * waits for its rows. `edit` taps a row, acts in the OptionChooserActivity that opens and hands
 * that chooser's result back. `type`, `chooseSex` and `chooseDate` are the actions used inside a
 * chooser. Saves are checked by opening the screen again.
 */
package com.talnelio.jzb.app.community.activity.user;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import org.json.simple.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import com.talnelio.jzb.app.comm.android.R;
import com.talnelio.jzb.app.community.StandInTest;
import com.talnelio.jzb.app.community.activity.base.optionChooser.OptionChooserActivity;

public class ProfileTest extends StandInTest {
	/**
	 * Twelve rows with dividers at 0, 5 and 10. The tests edit by index: 4 nickname, 6 name, 7
	 * sex, 8 birthday, 9 phone, 11 room.
	 */
	private static final List<String> PROFILE = asList("", "登录名:zhangsan", "小区:阳光花园", "积分:120", "昵称:老张", "",
			"姓名:张三", "性别:男", "生日:1980-05-12", "手机号:13800000001", "", "房号:3-2-1201");

	/** Each row of a field list as "label:value", "" for a divider. */
	private static List<String> rows(Activity screen) {
		ListView list = screen.findViewById(R.id.lv_fields);
		List<String> rows = new ArrayList<String>();
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			View row = list.getAdapter().getView(i, null, list);
			TextView label = row.findViewById(R.id.tv_comm_adapter_field_1);
			// Divider rows have no label view, so they come out as "".
			rows.add(label == null ? "" : label.getText() + ":" + ((TextView) row.findViewById(R.id.tv_comm_adapter_field_2)).getText());
		}
		return rows;
	}

	private static <T extends Activity> T open(Class<T> screenClass) throws InterruptedException {
		// Logging in on every open means a second open after a save loads the profile anew.
		login("zhangsan", "zs123456");
		T screen = Robolectric.buildActivity(screenClass).setup().get();
		waitFor(() -> !rows(screen).isEmpty());
		return screen;
	}

	private static void clickActionButton(Activity screen, String text) {
		ViewGroup bar = screen.getActionBar().getCustomView().findViewById(R.id.l_navi_action_bar_view);
		for (int i = 0; i < bar.getChildCount(); i++) {
			// Every button in the custom action bar whose text matches is clicked.
			if (bar.getChildAt(i) instanceof Button && text.equals(((Button) bar.getChildAt(i)).getText().toString()))
				bar.getChildAt(i).performClick();
		}
	}

	/** Taps a row, does what the user does in the chooser it opens and hands the chooser's result back. */
	static void edit(Activity screen, int row, Consumer<Activity> inChooser) {
		ListView list = screen.findViewById(R.id.lv_fields);
		// The row index is used as both the adapter position and the click position; row 0 here is
		// a divider, not a header.
		list.performItemClick(list.getAdapter().getView(row, null, list), row, 0);
		IntentForResult started = shadowOf(screen).getNextStartedActivityForResult();
		Activity chooser = Robolectric.buildActivity(OptionChooserActivity.class, started.intent).setup().get();
		inChooser.accept(chooser);
		// The chooser must have finished by itself after the action, or there is no result to pass
		// back.
		assertTrue(chooser.isFinishing());
		// The chooser's result code and intent are forwarded by hand, since Robolectric does not
		// pass results between activities.
		shadowOf(screen).receiveResult(started.intent, shadowOf(chooser).getResultCode(), shadowOf(chooser).getResultIntent());
	}

	/** Types into a field and presses the keyboard's Done on it. */
	static Consumer<Activity> type(int fieldId, String text) {
		return chooser -> {
			EditText field = chooser.findViewById(fieldId);
			field.setText(text);
			// The Done action on the keyboard is what makes the chooser accept the text.
			field.onEditorAction(EditorInfo.IME_ACTION_DONE);
		};
	}

	static void chooseSex(Activity chooser, int sexViewId) {
		chooser.findViewById(sexViewId).performClick();
		chooser.onBackPressed();
	}

	static void chooseDate(Activity chooser, int year, int month, int day) {
		((DatePicker) chooser.findViewById(R.id.dp_date)).updateDate(year, month, day);
		chooser.findViewById(R.id.btn_save).performClick();
	}

	@Test
	public void aGuestLogsInFirstThenSeesTheProfile() throws Exception {
		ActivityUserInfo screen = Robolectric.buildActivity(ActivityUserInfo.class).setup().get();
		AlertDialog prompt = (AlertDialog) ShadowAlertDialog.getLatestDialog();
		assertEquals(screen.getString(R.string.alert_need_login), shadowOf(prompt).getTitle());
		prompt.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
		IntentForResult toLogin = shadowOf(screen).getNextStartedActivityForResult();
		assertEquals(ActivityLogin.class.getName(), toLogin.intent.getComponent().getClassName());

		login("zhangsan", "zs123456");
		// The login result is handed back with code 0, RESULT_CANCELED, and a message; the screen
		// then loads the profile.
		shadowOf(screen).receiveResult(toLogin.intent, 0, new Intent().putExtra("retMsg", "登录成功"));
		waitFor(() -> !rows(screen).isEmpty());
		assertEquals(PROFILE, rows(screen));
	}

	@Test
	public void eachKindOfFieldIsEditedThroughItsChooser() throws Exception {
		ActivityUserInfo screen = open(ActivityUserInfo.class);
		edit(screen, 4, type(R.id.et_value, "张大哥"));
		edit(screen, 6, type(R.id.et_value, "张山"));
		edit(screen, 7, chooser -> chooseSex(chooser, R.id.l_sex_2));
		edit(screen, 8, chooser -> chooseDate(chooser, 1981, 0, 2));
		edit(screen, 9, type(R.id.et_value, "13912345678"));
		// The room row takes building, unit and room. Only the room field gets Done, so "8", "1"
		// and "802" become "8-1-802".
		edit(screen, 11, chooser -> {
			((EditText) chooser.findViewById(R.id.et_build_num)).setText("8");
			((EditText) chooser.findViewById(R.id.et_unit_num)).setText("1");
			type(R.id.et_room_num, "802").accept(chooser);
		});
		assertEquals(asList("", "登录名:zhangsan", "小区:阳光花园", "积分:120", "昵称:张大哥", "", "姓名:张山", "性别:女",
				"生日:1981-01-02", "手机号:13912345678", "", "房号:8-1-802"), rows(screen));
	}

	@Test
	public void savingStoresTheEditsAndALaterViewShowsThem() throws Exception {
		ActivityUserInfo screen = open(ActivityUserInfo.class);
		clickActionButton(screen, "保存");
		// Saving before any edit is refused with a message and the screen stays.
		assertEquals("您还没有对个人信息进行设置", ShadowToast.getTextOfLatestToast());

		edit(screen, 4, type(R.id.et_value, "张大哥"));
		edit(screen, 9, type(R.id.et_value, "13912345678"));
		clickActionButton(screen, "保存");
		// With edits, the save goes to the server and closes the screen.
		waitFor(screen::isFinishing);
		assertEquals(screen.getString(R.string.alert_operation_success), ShadowToast.getTextOfLatestToast());

		List<String> saved = new ArrayList<String>(PROFILE);
		saved.set(4, "昵称:张大哥");
		saved.set(9, "手机号:13912345678");
		// A new view of the profile differs from the initial one only in the two saved rows.
		assertEquals(saved, rows(open(ActivityUserInfo.class)));
	}

	@Test
	public void thePointsLogPagesUpAndReloadsDown() throws Exception {
		login("zhangsan", "zs123456");
		ActivityPointLogList screen = Robolectric.buildActivity(ActivityPointLogList.class).setup().get();
		// The first page holds 10 entries.
		waitFor(() -> screen.adapter.getCount() == 10);
		View first = screen.adapter.getView(0, null, screen.listView.getRefreshableView());
		assertEquals("每日签到", ((TextView) first.findViewById(R.id.tv_event)).getText().toString());
		assertEquals("暂无说明", ((TextView) first.findViewById(R.id.tv_remark)).getText().toString());
		assertEquals("2015-06-12", ((TextView) first.findViewById(R.id.tv_time)).getText().toString());

		screen.onPullUpToRefresh(screen.listView);
		// Growing from 10 to 12 means the second page held 2. Another pull-up reports that all are
		// loaded, and a pull-down reloads only the first 10.
		waitFor(() -> screen.adapter.getCount() == 12);
		screen.onPullUpToRefresh(screen.listView);
		idle();
		assertEquals(screen.getString(R.string.toast_list_loadFinished), ShadowToast.getTextOfLatestToast());
		screen.onPullDownToRefresh(screen.listView);
		waitFor(() -> screen.adapter.getCount() == 10);
	}

	@Test
	public void anEmptyPointsLogShowsTheEmptyView() throws Exception {
		login("lisi", "ls123456");
		ActivityPointLogList screen = Robolectric.buildActivity(ActivityPointLogList.class).setup().get();
		View empty = screen.findViewById(R.id.l_msg);
		// The second account has no points entries, so the empty view shows.
		waitFor(() -> empty.getVisibility() == View.VISIBLE);
		assertEquals(0, screen.adapter.getCount());
	}

	@Test
	public void theResumeStartsFromTheProfileAndASavedOneComesBack() throws Exception {
		ActivityUserResume screen = open(ActivityUserResume.class);
		// The résumé starts with 16 rows, pre-filled from the profile; the work-years row shows "0
		// 年" when nothing is set.
		assertEquals(asList("", "社区:阳光花园", "姓名:张三", "性别:男", "出生日期:1980-05-12", "手机号:13800000001", "",
				"身份证号:", "民族:", "", "最高学历:", "专业:", "工作年限:0 年", "", "求职意向:", "个人简介:"), rows(screen));

		edit(screen, 3, chooser -> chooseSex(chooser, R.id.l_sex_2));
		edit(screen, 4, chooser -> chooseDate(chooser, 1981, 0, 2));
		edit(screen, 5, type(R.id.et_value, "13912345678"));
		edit(screen, 8, type(R.id.et_value, "汉族"));
		// The number typed for work years is shown with the "年" suffix, so "5" becomes "5 年".
		edit(screen, 12, type(R.id.et_value, "5"));
		// The introduction is multi-line, so it uses the `et_value_m` field and the save button
		// rather than Done.
		edit(screen, 15, chooser -> {
			((EditText) chooser.findViewById(R.id.et_value_m)).setText("为人热心\n擅长维修");
			chooser.findViewById(R.id.btn_save).performClick();
		});
		clickActionButton(screen, "保存");
		waitFor(screen::isFinishing);
		assertEquals(screen.getString(R.string.alert_operation_success), ShadowToast.getTextOfLatestToast());

		assertEquals(asList("", "社区:阳光花园", "姓名:张三", "性别:女", "出生日期:1981-01-02", "手机号:13912345678", "",
				"身份证号:", "民族:汉族", "", "最高学历:", "专业:", "工作年限:5 年", "", "求职意向:", "个人简介:为人热心\n擅长维修"),
				rows(open(ActivityUserResume.class)));
	}

	@Test
	@SuppressWarnings("unchecked")
	public void aFailedResumeSaveKeepsTheFormAndItsEdits() throws Exception {
		ActivityUserResume screen = open(ActivityUserResume.class);
		edit(screen, 8, type(R.id.et_value, "汉族"));
		JSONObject noLogin = new JSONObject();
		noLogin.put("loginName", "");
		// Blanking the login name in the screen's user data makes the save fail with a request to
		// log in.
		screen.userInfo.fromJson(noLogin);
		clickActionButton(screen, "保存");
		waitFor(() -> "请先登录".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(screen.isFinishing());
		// After the failed save, the screen stays open and keeps the unsaved edit in row 8.
		assertEquals("民族:汉族", rows(screen).get(8));
	}
}
