/*
 * Tests the private-message list and message screens, following a guest through one session. The
 * guest is asked to log in, the login result is handed back, and the list loads its first page.
 * The test then checks how unread and read messages are coloured, pages further, opens a message
 * and reads it. Finally a new list screen shows that message as read. `rowTitle` builds a fresh
 * row view for an adapter position and returns its title.
 */
package com.talnelio.jzb.app.community.activity.privMsg;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import com.talnelio.jzb.app.comm.android.R;
import com.talnelio.jzb.app.community.StandInTest;
import com.talnelio.jzb.app.community.activity.user.ActivityLogin;

public class PrivMsgTest extends StandInTest {
	static TextView rowTitle(ActivityPrivMsgs screen, int row) {
		// A null convert view makes the adapter build a new row, so the colour reflects the
		// current data and not a recycled view.
		return (TextView) screen.adapter.getView(row, null, screen.listView.getRefreshableView()).findViewById(R.id.tv_title);
	}

	@Test
	public void aGuestLogsInThenPagesOpensAndReadsAMessage() throws Exception {
		ActivityPrivMsgs screen = Robolectric.buildActivity(ActivityPrivMsgs.class).setup().get();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("您还没有登录，请先登录", shadowOf(dialog).getTitle().toString());
		// The positive button of the login prompt starts the login screen.
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
		Intent loginScreen = shadowOf(screen).getNextStartedActivity();
		assertEquals(ActivityLogin.class.getName(), loginScreen.getComponent().getClassName());
		login("zhangsan", "zs123456");
		// The login result is delivered by hand, since Robolectric does not pass results between
		// activities; it makes the list load.
		shadowOf(screen).receiveResult(loginScreen, Activity.RESULT_OK, null);

		// The adapter is null until the first load arrives, hence the null check before the count
		// of 8.
		waitFor(() -> screen.adapter != null && screen.adapter.getCount() == 8);
		assertEquals("物业费缴纳提醒", rowTitle(screen, 0).getText().toString());
		// The first message is unread and shows in red; row 2 is read and uses the normal text
		// colour.
		assertEquals(Color.RED, rowTitle(screen, 0).getCurrentTextColor());
		assertEquals(screen.getResources().getColor(R.color.comm_color_normal_text), rowTitle(screen, 2).getCurrentTextColor());
		TextView time = (TextView) screen.adapter.getView(0, null, null).findViewById(R.id.tv_time);
		assertEquals("2024-06-19", time.getText().toString());
		screen.onPullUpToRefresh(screen.listView);
		// Growing from 8 to 9 rows means the second page held one message.
		waitFor(() -> screen.adapter.getCount() == 9);
		screen.onPullUpToRefresh(screen.listView);
		// A third pull finds nothing more and reports that everything is loaded.
		waitFor(() -> "已全部加载".equals(ShadowToast.getTextOfLatestToast()));

		// List position 1 is the first message, after the header, so its id "1" is passed on.
		screen.listView.getRefreshableView().performItemClick(null, 1, 0);
		Intent open = shadowOf(screen).getNextStartedActivity();
		assertEquals("1", open.getStringExtra("articleId"));
		ActivityPrivMsgContent message = Robolectric.buildActivity(ActivityPrivMsgContent.class, open).setup().get();
		TextView title = (TextView) message.findViewById(R.id.tv_title);
		// The title stays hidden until the message content has loaded.
		waitFor(() -> title.getVisibility() == View.VISIBLE);
		assertEquals("物业费缴纳提醒", title.getText().toString());
		assertEquals("物业通知  2024-06-19", ((TextView) message.findViewById(R.id.tv_info)).getText().toString());
		ViewGroup content = (ViewGroup) message.findViewById(R.id.l_content);
		assertEquals("尊敬的业主：物业费缴纳提醒，详情请咨询物业服务中心。", ((TextView) content.getChildAt(0)).getText().toString());

		ActivityPrivMsgs again = Robolectric.buildActivity(ActivityPrivMsgs.class).setup().get();
		waitFor(() -> again.adapter.getCount() == 8);
		// In a new list, message 1 is no longer red, so opening it marked it read.
		assertEquals(again.getResources().getColor(R.color.comm_color_normal_text), rowTitle(again, 0).getCurrentTextColor());
	}
}
