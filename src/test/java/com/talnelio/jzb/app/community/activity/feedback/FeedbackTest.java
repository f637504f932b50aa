/*
 * Exercises the user's own feedback: a guest is asked to log in first, and after that the list,
 * the thread of a feedback and the form for new feedback are shown against the test server.
 * Screens are built from the intents started before them, and results are handed back by hand, so
 * each test also shows how the list refreshes after a reply or a new entry. Form checks, photo
 * choosing and the reply-bar layout are verified with the same rules as the forum.
 */
package com.talnelio.jzb.app.community.activity.feedback;

import static com.talnelio.jzb.app.community.activity.blog.BlogTest.assertRowsShowAboveTheReplyBar;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import java.io.File;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import org.json.simple.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import com.talnelio.jzb.app.comm.android.R;
import com.talnelio.jzb.app.community.StandInTest;
import com.talnelio.jzb.app.community.activity.base.optionChooser.OptionChooserActivity;
import com.talnelio.jzb.app.community.activity.user.ActivityLogin;
import com.talnelio.jzb.app.community.nav.ApiClient;
import com.talnelio.jzb.app.community.nav.Navigator;
import com.talnelio.jzb.app.community.widget.PhotoItemView;
import com.talnelio.jzb.standin.StandInServer;

public class FeedbackTest extends StandInTest {
	private ActivityMyFeedbackList list;

	/** zhangsan opens "my feedback"; its first page shows. */
	private void openList() throws Exception {
		login("zhangsan", "zs123456");
		list = Robolectric.buildActivity(ActivityMyFeedbackList.class).setup().get();
		waitFor(() -> list.items.size() == 10);
	}

	private View row(int position) {
		return list.adapter.getView(position, null, null);
	}

	/** Taps a row of the list and opens the thread screen it starts. */
	private ActivityFeedbackContent openThread(int position) {
		list.listView.getRefreshableView().performItemClick(null, position + 1, 0);
		return Robolectric.buildActivity(ActivityFeedbackContent.class, next(ActivityFeedbackContent.class)).setup().get();
	}

	@Test
	public void aGuestLogsInThenSeesHisFeedbackPageByPage() throws Exception {
		list = Robolectric.buildActivity(ActivityMyFeedbackList.class).setup().get();
		// A guest who opens the list gets the need-login alert, and the talk button is not added.
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(list.getString(R.string.alert_need_login), shadowOf(dialog).getTitle());
		assertNull(list.findViewById(R.drawable.img_btn_talk_white));
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		idle();
		Intent loginIntent = next(ActivityLogin.class);
		login("zhangsan", "zs123456");
		// The list is given the login screen's result only after login has run, so it can load
		// this user's feedback.
		shadowOf(list).receiveResult(loginIntent, 0, new Intent().putExtra("retMsg", "登录成功"));
		waitFor(() -> list.items.size() == 10);
		// After login the talk button exists and starts the feedback form.
		list.findViewById(R.drawable.img_btn_talk_white).performClick();
		assertNotNull(next(ActivityCreateFeedback.class));

		View first = row(0);
		assertEquals("楼道灯不亮", text(first, R.id.tv_title));
		assertEquals("投诉", text(first, R.id.tv_type));
		assertEquals("2024-05-17", text(first, R.id.tv_time));
		assertEquals(2, ((ViewGroup) first.findViewById(R.id.l_imgs)).getChildCount());
		// A reply line is the replier's name, a colon, then the reply.
		assertEquals("物业服务中心:已安排电工今天维修", ((TextView) ((ViewGroup) first.findViewById(R.id.l_replies)).getChildAt(0)).getText());

		// As in the forum: the second page adds 2 rows, a third pull only toasts, and pulling down
		// returns to the first 10.
		list.onPullUpToRefresh(list.listView);
		waitFor(() -> list.items.size() == 12);
		list.onPullUpToRefresh(list.listView);
		waitFor(() -> list.getString(R.string.toast_list_loadFinished).equals(ShadowToast.getTextOfLatestToast()));
		list.onPullDownToRefresh(list.listView);
		waitFor(() -> list.items.size() == 10);
	}

	@Test
	public void aThreadShowsTheFeedbackAndItsReplies() throws Exception {
		openList();
		ActivityFeedbackContent thread = openThread(0);
		waitFor(() -> thread.replies.size() == 2);
		assertRowsShowAboveTheReplyBar(thread, thread.listView.getRefreshableView());
		// Position 0 of the thread adapter is the feedback itself and its photos; replies follow
		// from position 1.
		View header = thread.adapter.getView(0, null, null);
		assertEquals("楼道灯不亮", text(header, R.id.tv_title));
		assertEquals("3号楼2单元12层楼道灯坏了一周了。", text(header, R.id.tv_content));
		assertEquals("6", ((PhotoItemView) ((ViewGroup) header.findViewById(R.id.l_imgs)).getChildAt(1)).getImgId());
		assertEquals("物业服务中心", text(thread.adapter.getView(1, null, null), R.id.tv_user_name));

		// A reply is added behind the screen's back, so only the refresh can bring it in.
		ApiClient.callGateway("saveReply", "feedbackId", "12", "content", "修好了吗");
		thread.onPullDownToRefresh(thread.listView);
		ListView rows = thread.listView.getRefreshableView();
		// While the refresh runs, the list view's count matches its adapter.
		assertEquals(rows.getAdapter().getCount(), rows.getCount());
		waitFor(() -> thread.replies.size() == 3);
	}

	@Test
	public void aReplyOf2To200CharactersShowsAndBackRefreshesTheList() throws Exception {
		openList();
		ActivityFeedbackContent thread = openThread(1);
		waitFor(() -> thread.replies.size() == 1);
		EditText input = (EditText) thread.findViewById(R.id.et_reply_content);
		// "好 " is 2 characters with the space but 1 without it; the refusal shows the limit is
		// checked on trimmed text.
		input.setText("好 ");
		thread.findViewById(R.id.btn_replay).performClick();
		assertEquals("回复长度需要为2至200字符", ShadowToast.getTextOfLatestToast());

		input.setText("西门快递柜什么时候装？");
		thread.findViewById(R.id.btn_replay).performClick();
		waitFor(() -> thread.replies.size() == 2);
		assertEquals("回复成功", ShadowToast.getTextOfLatestToast());
		assertEquals("刚刚", text(thread.adapter.getView(1, null, null), R.id.tv_time));

		thread.onBackPressed();
		shadowOf(list).receiveResult(thread.getIntent(), Activity.RESULT_CANCELED, shadowOf(thread).getResultIntent());
		waitFor(() -> list.items.size() == 10);
		// Back from the thread, the refreshed list shows the new reply as row 1's first reply
		// line.
		assertEquals("老张:西门快递柜什么时候装？", ((TextView) ((ViewGroup) row(1).findViewById(R.id.l_replies)).getChildAt(0)).getText());
	}

	@Test
	public void newFeedbackIsCheckedAndSavedWithItsPhoto() throws Exception {
		openList();
		Navigator.handleAction(list, "action|createFeedback|投诉");
		ActivityCreateFeedback byAction = Robolectric.buildActivity(ActivityCreateFeedback.class, next(ActivityCreateFeedback.class)).setup().get();
		// The action's last part selects the type it names, here at position 2 of the spinner.
		assertEquals(2, ((Spinner) byAction.findViewById(R.id.sp_type)).getSelectedItemPosition());

		list.findViewById(R.drawable.img_btn_talk_white).performClick();
		Intent create = next(ActivityCreateFeedback.class);
		ActivityCreateFeedback form = Robolectric.buildActivity(ActivityCreateFeedback.class, create).setup().get();
		((Spinner) form.findViewById(R.id.sp_type)).setSelection(1);
		EditText title = (EditText) form.findViewById(R.id.et_title);
		EditText content = (EditText) form.findViewById(R.id.et_content);
		// A one-character title is refused first (2 to 50); a four-character content is then
		// refused (5 to 300).
		title.setText("灯");
		content.setText("北门路灯坏了");
		form.findViewById(R.id.btn_save).performClick();
		assertEquals("标题长度要求2至50个字符", ShadowToast.getTextOfLatestToast());
		title.setText("路灯");
		content.setText("北门路灯");
		form.findViewById(R.id.btn_save).performClick();
		assertEquals("内容长度要求5至300个字符", ShadowToast.getTextOfLatestToast());

		// A cancelled chooser adds nothing, a chosen file adds one photo, and a viewer closed
		// without a result keeps it, leaving one path.
		form.findViewById(R.id.btn_photo).performClick();
		shadowOf(form).receiveResult(next(OptionChooserActivity.class), Activity.RESULT_CANCELED, null);
		form.findViewById(R.id.btn_photo).performClick();
		shadowOf(form).receiveResult(next(OptionChooserActivity.class), Activity.RESULT_FIRST_USER,
				new Intent().putExtra("photoFilePath", new File(StandInServer.DATA, "images/2.png").getAbsolutePath()));
		form.photoGallery.getChildAt(0).performClick();
		shadowOf(form).receiveResult(next(OptionChooserActivity.class), Activity.RESULT_CANCELED, null);
		assertEquals(1, form.photoGallery.getPhotoPaths().size());
		content.setText("北门路灯坏了");
		form.findViewById(R.id.btn_save).performClick();
		waitFor(form::isFinishing);
		assertEquals("提交成功", ShadowToast.getTextOfLatestToast());

		shadowOf(list).receiveResult(create, Activity.RESULT_CANCELED, shadowOf(form).getResultIntent());
		// The reloaded list shows the new feedback first, with the type picked at spinner position
		// 1 and its uploaded photo's id.
		waitFor(() -> list.items.size() == 10 && "路灯".equals(((JSONObject) list.items.get(0)).get("title")));
		View first = row(0);
		assertEquals("建议", text(first, R.id.tv_type));
		assertEquals("7", ((PhotoItemView) ((ViewGroup) first.findViewById(R.id.l_imgs)).getChildAt(0)).getImgId());
	}
}
