/*
 * Exercises ActivityCommMain, the community build's main screen, covering its header, its index,
 * community, my-community, life and forum tabs, the community chooser round trip, the pop-up
 * article and the back-key exit. Each test first puts state into CommunitySession (a logged-in
 * user or just a chosen community) and then builds the screen. open also waits for the pop-up
 * article to start and the index notice to load. The controller field lets close tear the screen
 * down after each test; tests that destroy it themselves clear the field. The public static
 * helpers community, waitStarted, tap, closeWhenPosted and gridButton are shared with PrjMainTest.
 */
package com.talnelio.jzb.app.community.activity.main.comm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Fragment;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;

import org.json.simple.JSONArray;
import org.json.simple.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import com.handmark.pulltorefresh.library.PullToRefreshListView;

import com.talnelio.jzb.app.comm.android.R;
import com.talnelio.jzb.app.community.StandInTest;
import com.talnelio.jzb.app.community.activity.article.ActivitySPMSArticleContent;
import com.talnelio.jzb.app.community.activity.article.ActivitySPMSArticleList;
import com.talnelio.jzb.app.community.activity.base.ActivityWeb;
import com.talnelio.jzb.app.community.activity.blog.ActivityBlogContent;
import com.talnelio.jzb.app.community.activity.blog.ActivityCreateBlog;
import com.talnelio.jzb.app.community.activity.blog.BlogListFragment;
import com.talnelio.jzb.app.community.activity.main.ActivityGuide;
import com.talnelio.jzb.app.community.activity.main.prj.ActivityPrjMain;
import com.talnelio.jzb.app.community.activity.user.ActivityChooseCommunity;
import com.talnelio.jzb.app.community.activity.user.ActivityUserInfo;
import com.talnelio.jzb.app.community.model.CommunityInfo;
import com.talnelio.jzb.app.community.nav.ApiClient;
import com.talnelio.jzb.app.community.nav.CommunitySession;

/** The community main screen (community build, a type-12 community chosen). */
public class CommMainTest extends StandInTest {
	/**
	 * Held so close can pause, stop and destroy the screen after each test; null means nothing is
	 * left to tear down.
	 */
	private ActivityController<ActivityCommMain> controller;
	private ActivityCommMain activity;

	@After
	public void close() {
		// Tests that already destroyed the screen set controller to null, so it is not destroyed
		// twice.
		if (controller != null)
			controller.pause().stop().destroy();
	}

	/** The community of this name, as the chooser's search gives it. */
	public static CommunityInfo community(String name) {
		// callServer takes alternating key and value arguments; pageSize 1 asks for one match
		// only, and get(0) throws if the search finds none.
		JSONObject answer = ApiClient.callServer("searchCommunity", "keywords", name, "pageNum", "1", "pageSize", "1");
		return new CommunityInfo((JSONObject) ((JSONArray) ApiClient.getRetObjs(answer).get("list")).get(0));
	}

	/** Waits until an activity of this class is started. */
	public static Intent waitStarted(Class<?> cls) throws InterruptedException {
		// A one-element array lets the lambda store the intent, since a lambda cannot assign a
		// local variable.
		Intent[] found = new Intent[1];
		// The assignment sits inside the condition, so the intent returned is the one that ended
		// the wait.
		waitFor(() -> (found[0] = next(cls)) != null);
		return found[0];
	}

	/** Taps the view and gives the extra of the activity of this class that it opens. */
	public static Object tap(View view, Class<?> cls, String extra) throws InterruptedException {
		view.performClick();
		// get returns the extra as the screen stored it, so callers compare with Strings for
		// article ids and Longs for blog and merchant ids.
		return waitStarted(cls).getExtras().get(extra);
	}

	/**
	 * Waits, without running the main looper, until the app's thread has posted this task (10 s at
	 * most), then closes the screen and runs what was posted.
	 */
	public static void closeWhenPosted(ActivityController<?> controller, Handler handler, Runnable task) throws InterruptedException {
		// Sleeps in 20 ms steps instead of idling the main looper, so the posted task stays
		// queued; the assertion fails the test once 10 seconds have passed.
		for (long end = System.currentTimeMillis() + 10000; !handler.hasCallbacks(task); Thread.sleep(20))
			assertTrue(System.currentTimeMillis() < end);
		// The screen is destroyed before idle runs the queued task, so the task always runs
		// against a closed screen.
		controller.pause().stop().destroy();
		idle();
	}

	/** The button of a grid row. */
	public static View gridButton(Activity activity, int row, int col) {
		// grid_btns holds one child per row and each row holds its buttons; row and col are
		// zero-based child indexes, and a missing index gives null.
		return ((ViewGroup) ((ViewGroup) activity.findViewById(R.id.grid_btns)).getChildAt(row)).getChildAt(col);
	}

	/** Opens the screen; the pop-up article of the community opens and the index loads. */
	private void open(String popupId) throws InterruptedException {
		controller = Robolectric.buildActivity(ActivityCommMain.class).setup();
		activity = controller.get();
		// The pop-up article opens on its own at start, so the wait also checks which article id
		// the chosen community's pop-up has.
		assertEquals(popupId, waitStarted(ActivitySPMSArticleContent.class).getStringExtra("articleId"));
		// A non-empty notice is the sign that the index tab has finished loading.
		waitFor(() -> text(activity, R.id.tv_index_notice).length() > 0);
	}

	/** The pages of the banner slider. */
	private ViewGroup slides() {
		// The slider's first child is the container with one child per banner page.
		return (ViewGroup) ((ViewGroup) activity.findViewById(R.id.indicator_default_circle)).getChildAt(0);
	}

	private Fragment shown() {
		// layoutFragContent hosts the current tab's fragment, so this returns whichever tab is
		// showing.
		return activity.getFragmentManager().findFragmentById(R.id.layoutFragContent);
	}

	/** Returns from the chooser with this community chosen. */
	private void choose(String name) {
		activity.findViewById(R.id.btn_choose_comm).performClick();
		// Takes the chooser intent that the click started, so it can be answered below.
		Intent chooser = next(ActivityChooseCommunity.class);
		// The session's community is replaced before the result is delivered; with RESULT_CANCELED
		// and no data, the change can only be seen through the session.
		CommunitySession.setPmContact(community(name));
		shadowOf(activity).receiveResult(chooser, Activity.RESULT_CANCELED, null);
	}

	@Test
	public void opensWithConfigAndHeader() throws Exception {
		login("zhangsan", "zs123456");
		open("3");
		// After opening, the login info holds a lifePage entry, so the screen's loaded config is
		// kept there.
		assertTrue(CommunitySession.getLoginInfo().containsKey("lifePage"));
		assertEquals("张三", text(activity, R.id.tvAccName));
		assertEquals("阳光花园 物业服务中心", text(activity, R.id.tvAccInstAndRole));
		activity.findViewById(R.id.l_user_info).performClick();
		Intent profile = next(ActivityUserInfo.class);
		// The user is cleared before the profile screen returns with RESULT_OK, so the header must
		// fall back to the guest name.
		CommunitySession.setUser(null);
		shadowOf(activity).receiveResult(profile, Activity.RESULT_OK, null);
		assertEquals("游客", text(activity, R.id.tvAccName));
	}

	@Test
	public void indexTabShowsAndOpensItsBlocks() throws Exception {
		login("zhangsan", "zs123456");
		open("3");
		assertEquals(2, slides().getChildCount());
		assertEquals("5", tap(slides().getChildAt(0), ActivitySPMSArticleContent.class, "articleId"));
		assertEquals("本周六小区停水通知", text(activity, R.id.tv_index_notice));
		assertEquals("1", tap(activity.findViewById(R.id.tv_index_notice), ActivitySPMSArticleContent.class, "articleId"));
		assertEquals("9", tap(activity.findViewById(R.id.iv_index_service_img_1), ActivitySPMSArticleContent.class, "articleId"));
		assertEquals("13", tap(activity.findViewById(R.id.iv_index_news_img_2), ActivitySPMSArticleContent.class, "articleId"));
		// Blog ids come back as Long, so 13L is compared, not a String.
		assertEquals(13L, tap(activity.findViewById(R.id.iv_index_post_img_2), ActivityBlogContent.class, "blogId"));
		// The map link carries the community's coordinates and its URL-encoded name.
		assertTrue(((String) tap(activity.findViewById(R.id.l_map), ActivityWeb.class, "url")).contains("q=120.21,30.25&name=" + Uri.encode("阳光花园")));
		assertEquals("/社区风采", tap(activity.findViewById(R.id.btn_more_service), ActivitySPMSArticleList.class, "qryPath"));
		assertEquals("/新闻资讯", tap(activity.findViewById(R.id.btn_more_news), ActivitySPMSArticleList.class, "qryPath"));
		// The index grid's first row holds four buttons.
		assertEquals(4, ((ViewGroup) gridButton(activity, 0, 0).getParent()).getChildCount());
		// More posts switches to the forum tab inside this screen, so the check is on the hosted
		// fragment, not on a started activity.
		activity.findViewById(R.id.btn_more_posts).performClick();
		idle();
		assertTrue(shown() instanceof BlogListFragment);
	}

	@Test
	public void otherTabsShowTheirPages() throws Exception {
		// Only a community is chosen and nobody logs in, so these tabs are shown to a guest.
		CommunitySession.setPmContact(community("阳光花园"));
		open("3");
		activity.findViewById(R.id.main_tab_bar_item_comm).performClick();
		// The community tab's slider loads after the click; it has one page, unlike the index's
		// two.
		waitFor(() -> slides().getChildCount() == 1);
		assertEquals(3, ((ViewGroup) gridButton(activity, 0, 0).getParent()).getChildCount());
		assertEquals("8", tap(slides().getChildAt(0), ActivitySPMSArticleContent.class, "articleId"));
		activity.findViewById(R.id.main_tab_bar_item_my_comm).performClick();
		idle();
		assertEquals("我的消息", text(activity, R.id.tv_widget_btn_title));
		activity.findViewById(R.id.main_tab_bar_item_life).performClick();
		idle();
		assertEquals("周边商家", text(activity, R.id.tv_widget_btn_title));
		activity.findViewById(R.id.main_tab_bar_item_blog).performClick();
		idle();
		assertTrue(activity.findViewById(R.id.lv_result) instanceof PullToRefreshListView);
		assertEquals(View.VISIBLE, activity.findViewById(R.id.btn_post_create).getVisibility());
		activity.findViewById(R.id.btn_post_create).performClick();
		assertTrue(next(ActivityCreateBlog.class) != null);
	}

	@Test
	public void aConfigWithoutATabsPageLeavesItsGridEmpty() throws Exception {
		CommunitySession.setPmContact(community("阳光花园"));
		open("3");
		// The page configs are removed after open has loaded them, so each tab then finds no
		// config and must build no grid rows.
		for (String page : new String[] { "commPage", "myCommPage", "lifePage" })
			CommunitySession.getLoginInfo().remove(page);
		for (int tab : new int[] { R.id.main_tab_bar_item_comm, R.id.main_tab_bar_item_my_comm, R.id.main_tab_bar_item_life }) {
			activity.findViewById(tab).performClick();
			idle();
			assertEquals(0, ((ViewGroup) activity.findViewById(R.id.grid_btns)).getChildCount());
		}
	}

	@Test
	public void aPageLoadedAfterTheScreenClosesIsDropped() throws Exception {
		CommunitySession.setPmContact(community("阳光花园"));
		open("3");
		activity.findViewById(R.id.main_tab_bar_item_comm).performClick();
		// Runs the pending fragment transaction at once, so shown returns the new CommFragment and
		// not the index.
		activity.getFragmentManager().executePendingTransactions();
		CommFragment comm = (CommFragment) shown();
		// Waits for the fragment to post pageReadyTask, closes the screen, then lets the task run;
		// controller is cleared because it is already destroyed.
		closeWhenPosted(controller, comm.handler, comm.pageReadyTask);
		controller = null;
		// The fragment stays detached after its late task has run.
		assertNull(comm.getActivity());
	}

	@Test
	public void gridActionsSelectTabs() throws Exception {
		CommunitySession.setPmContact(community("阳光花园"));
		open("3");
		// Grid button i on the index's first row must check tabs[i] and show fragments[i]; the two
		// arrays are matched by position.
		int[] tabs = { R.id.main_tab_bar_item_comm, R.id.main_tab_bar_item_my_comm, R.id.main_tab_bar_item_blog, R.id.main_tab_bar_item_life };
		Class<?>[] fragments = { CommFragment.class, MyCommFragment.class, BlogListFragment.class, LifeFragment.class };
		for (int i = 0; i < tabs.length; i++) {
			gridButton(activity, 0, i).performClick();
			idle();
			assertTrue(((RadioButton) activity.findViewById(tabs[i])).isChecked());
			assertTrue(fragments[i].isInstance(shown()));
			if (i == 0)
				waitFor(() -> slides().getChildCount() == 1);
			// Going back to the index and waiting for its notice means the next gridButton call
			// reads the index grid again.
			activity.findViewById(R.id.main_tab_bar_item_index).performClick();
			waitFor(() -> text(activity, R.id.tv_index_notice).length() > 0);
		}
	}

	@Test
	public void changesCommunityBothWays() throws Exception {
		CommunitySession.setPmContact(community("阳光花园"));
		open("3");
		Fragment index = shown();
		choose("阳光花园");
		idle();
		// Choosing the same community keeps the same index fragment instance.
		assertSame(index, shown());
		choose("翠湖小区");
		waitFor(() -> text(activity, R.id.tv_index_notice).equals("翠湖小区电梯年检通知"));
		// Another community replaces the index fragment, and the new one shows that community's
		// notice and titles.
		assertNotSame(index, shown());
		assertEquals("翠湖风采", text(activity, R.id.tv_service_title));
		// The second community's index hides its map row.
		assertEquals(View.GONE, activity.findViewById(R.id.l_map).getVisibility());
		choose("滨江一号项目");
		// Choosing a project community starts the project screen and finishes this one.
		assertTrue(next(ActivityPrjMain.class) != null);
		assertTrue(activity.isFinishing());
	}

	@Test
	public void popupArticleOpensOnceAfterAChange() throws Exception {
		CommunitySession.setPmContact(community("阳光花园"));
		open("3");
		activity.findViewById(R.id.btn_choose_comm).performClick();
		// The result arrives while the screen is stopped, so the change is handled when it
		// restarts.
		controller.pause().stop();
		CommunitySession.setPmContact(community("翠湖小区"));
		shadowOf(activity).receiveResult(next(ActivityChooseCommunity.class), Activity.RESULT_CANCELED, null);
		controller.restart().resume();
		// After the restart the new community's pop-up article, id 4, opens.
		assertEquals("4", waitStarted(ActivitySPMSArticleContent.class).getStringExtra("articleId"));
		waitFor(() -> text(activity, R.id.tv_index_notice).equals("翠湖小区电梯年检通知"));
		// A further pause and resume must not open the pop-up again, so it opens once per change.
		controller.pause().resume();
		idle();
		assertNull(next(ActivitySPMSArticleContent.class));
	}

	@Test
	public void backTwiceLeaves() throws Exception {
		CommunitySession.setPmContact(community("阳光花园"));
		open("3");
		activity.onBackPressed();
		// The first back press only shows the press-again toast.
		assertEquals("再按一次返回键退出应用", ShadowToast.getTextOfLatestToast());
		activity.onBackPressed();
		// The second back press starts ActivityGuide with EXIT set to true.
		assertTrue(next(ActivityGuide.class).getBooleanExtra("EXIT", false));
	}
}
