/*
 * Drives Navigator.handleAction on a main screen that Robolectric builds after logging in. The
 * action strings are pipe-separated: a command, then its arguments. Each row of SCREENS must start
 * the named activity with the listed extras. Each row of TABS must check its tab's radio button on
 * the main screen. The call command must dial for pm but only show a toast for an unknown number.
 * An unknown command must return false.
 */
package com.talnelio.jzb.app.community.nav;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.RadioButton;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import com.talnelio.jzb.app.comm.android.R;
import com.talnelio.jzb.app.community.StandInTest;
import com.talnelio.jzb.app.community.activity.main.comm.ActivityCommMain;

/** Action strings, as pushes and articles carry them. */
public class NavigatorTest extends StandInTest {
	/** action, screen opened, then extra name and value pairs */
	private static final Object[][] SCREENS = {
		{ "action|article|1|a1", "article.ActivitySPMSArticleContent", "articleId", "a1" },
		{ "action|article|a2", "article.ActivityHWGArticleContent", "articleId", "a2" },
		{ "action|articles|news|新闻|2", "article.ActivityHWGArticleList", "category", "news", "title", "新闻", "layout", 2 },
		{ "action|articleList|/notice|公告|3", "article.ActivitySPMSArticleList", "qryPath", "/notice", "title", "公告", "layout", 3 },
		{ "action|docFolder|/公文/制度", "doc.ActivityDocFolderList", "parentPath", "/公文/制度", "title", "制度",
			"layout", R.layout.layout_adapter_listview_row_style_3 },
		{ "action|docFolder", "doc.ActivityDocFolderList", "parentPath", null, "title", null },
		{ "action|doc|/公文/a.doc", "doc.ActivityDocView", "filePath", "/公文/a.doc" },
		{ "action|post|7", "blog.ActivityBlogContent", "blogId", 7L },
		{ "action|privMsg", "privMsg.ActivityPrivMsgs" },
		{ "action|myFeedback", "feedback.ActivityMyFeedbackList" },
		{ "action|createFeedback|2", "feedback.ActivityCreateFeedback", "type", "2" },
		{ "action|merchants", "merchant.ActivityMerchantCategory" },
		{ "action|merchants|food", "merchant.ActivityMerchantList", "category", "food" },
		{ "action|merchant|5", "merchant.ActivityMerchantInfo", "merchantId", 5L },
		{ "action|url|http://example.com/a|活动|login", "base.ActivityWeb", "url", "http://example.com/a", "title", "活动", "params", "login" },
		{ "action|pmServices|repair", "pmService.ActivityPmServices", "category", "repair" },
		{ "action|pmService|s1", "pmService.ActivityPmServiceContent", "svcId", "s1" },
		{ "action|myServiceOrder", "pmService.ActivityMyPmServiceOrders" },
		{ "action|userRecord", "user.ActivityUserResume" },
	};

	/** action and the tab of the main screen it selects */
	private static final Object[][] TABS = {
		{ "action|comm", R.id.main_tab_bar_item_comm },
		{ "action|myComm", R.id.main_tab_bar_item_my_comm },
		{ "action|lifeSvc", R.id.main_tab_bar_item_life },
		{ "action|bbs", R.id.main_tab_bar_item_blog },
	};

	@Test
	public void eachCommandOpensItsScreen() {
		login("zhangsan", "zs123456");
		// Building the main screen can start activities of its own. The loop below drains them so
		// that each later getNextStartedActivity returns only what the action under test opened.
		ActivityCommMain main = Robolectric.buildActivity(ActivityCommMain.class).setup().get();
		while (shadowOf(main).getNextStartedActivity() != null);

		for (Object[] row : SCREENS) {
			// A known command returns true. The action string is the assertion message, so a
			// failing row names itself.
			assertTrue((String) row[0], Navigator.handleAction(main, (String) row[0]));
			Intent intent = shadowOf(main).getNextStartedActivity();
			// Expected names are relative to the activity package. For example, "action|post|7"
			// must open com.talnelio.jzb.app.community.activity.blog.ActivityBlogContent.
			assertEquals((String) row[0], "com.talnelio.jzb.app.community.activity." + row[1], intent.getComponent().getClassName());
			// Extras start at index 2 as name and value pairs, and values are compared with their
			// types. So "action|post|7" must carry blogId as the Long 7L, while createFeedback
			// keeps type as the String "2". The null values in the bare docFolder row expect
			// parentPath and title to be absent or null, since Bundle.get returns null for a
			// missing key.
			for (int i = 2; i < row.length; i += 2)
				assertEquals((String) row[0], row[i + 1], intent.getExtras().get((String) row[i]));
		}
		for (Object[] row : TABS) {
			// the tab is selected at once; what it shows is the main screen's own work
			assertTrue(Navigator.handleAction(main, (String) row[0]));
			assertTrue((String) row[0], ((RadioButton) main.findViewById((Integer) row[1])).isChecked());
		}

		// "action|call|pm" must start an ACTION_DIAL intent for tel:0571-88000001.
		// "action|call|12345" must start nothing and only show the toast text.
		Navigator.handleAction(main, "action|call|pm");
		Intent dial = shadowOf(main).getNextStartedActivity();
		assertEquals(Intent.ACTION_DIAL, dial.getAction());
		assertEquals("tel:0571-88000001", dial.getDataString());
		Navigator.handleAction(main, "action|call|12345");
		assertNull(shadowOf(main).getNextStartedActivity());
		assertEquals("您呼叫的号码不存在", ShadowToast.getTextOfLatestToast());
		// An unknown command is reported by a false return, not by an exception.
		assertFalse(Navigator.handleAction(main, "action|unknown"));
	}
}
