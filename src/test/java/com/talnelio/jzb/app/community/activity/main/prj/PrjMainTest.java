/*
 * Tests ActivityPrjMain, the project build's main screen, covering its header, index blocks, life,
 * property-service, mall and forum tabs, action handling and the community chooser round trip.
 * projectBuild runs before every test, so the screen is always built in the project build. It
 * reuses CommMainTest's helpers to find communities, tap views, read grid buttons and close the
 * screen while a task is queued. start builds the screen without waiting; open also waits for the
 * index notice to load. close tears the screen down unless a test has already done so and cleared
 * controller.
 */
package com.talnelio.jzb.app.community.activity.main.prj;

import static com.talnelio.jzb.app.community.activity.main.comm.CommMainTest.closeWhenPosted;
import static com.talnelio.jzb.app.community.activity.main.comm.CommMainTest.community;
import static com.talnelio.jzb.app.community.activity.main.comm.CommMainTest.gridButton;
import static com.talnelio.jzb.app.community.activity.main.comm.CommMainTest.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Fragment;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.RadioButton;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import com.talnelio.jzb.app.comm.android.R;
import com.talnelio.jzb.app.community.StandInTest;
import com.talnelio.jzb.app.community.activity.article.ActivityHWGArticleContent;
import com.talnelio.jzb.app.community.activity.article.ActivityHWGArticleList;
import com.talnelio.jzb.app.community.activity.blog.ActivityBlogContent;
import com.talnelio.jzb.app.community.activity.blog.ActivityCreateBlog;
import com.talnelio.jzb.app.community.activity.blog.BlogListFragment;
import com.talnelio.jzb.app.community.activity.main.comm.ActivityCommMain;
import com.talnelio.jzb.app.community.activity.merchant.ActivityMerchantCategory;
import com.talnelio.jzb.app.community.activity.merchant.ActivityMerchantInfo;
import com.talnelio.jzb.app.community.activity.user.ActivityChooseCommunity;
import com.talnelio.jzb.app.community.activity.user.ActivityUserInfo;
import com.talnelio.jzb.app.community.nav.CommunitySession;
import com.talnelio.jzb.app.community.nav.Navigator;
import com.talnelio.jzb.app.community.util.DeviceInfo;

/** The project main screen (project build, a type-3 community chosen). */
public class PrjMainTest extends StandInTest {
	private ActivityController<ActivityPrjMain> controller;
	private ActivityPrjMain activity;

	@Before
	public void startInTheProjectBuild() {
		// Runs before each test body, so the build settings are in place before any activity is
		// built.
		projectBuild();
	}

	@After
	public void close() {
		if (controller != null)
			controller.pause().stop().destroy();
	}

	private void start() {
		// Used alone where the screen opens with no community chosen and nothing should be waited
		// for.
		controller = Robolectric.buildActivity(ActivityPrjMain.class).setup();
		activity = controller.get();
	}

	/** Opens the screen and waits for the index tab. */
	private void open() throws InterruptedException {
		start();
		// Checked right after start: the device channel type must read 221 in this build.
		assertEquals(221, DeviceInfo.getChannelType());
		waitFor(() -> text(activity, R.id.tv_index_notice).length() > 0);
	}

	/**
	 * layoutFragContent holds the fragment of the tab now showing.
	 */
	private Fragment shown() {
		return activity.getFragmentManager().findFragmentById(R.id.layoutFragContent);
	}

	private boolean checked(int tab) {
		return ((RadioButton) activity.findViewById(tab)).isChecked();
	}

	/** Returns from the chooser with this community chosen. */
	private void choose(String name) {
		// The session's community is set before the result is delivered, and the chooser intent
		// must already be pending, from a click or from the screen itself.
		CommunitySession.setPmContact(community(name));
		shadowOf(activity).receiveResult(next(ActivityChooseCommunity.class), Activity.RESULT_CANCELED, null);
	}

	@Test
	public void opensWithHeader() throws Exception {
		login("lisi", "ls123456");
		open();
		assertEquals("小李", text(activity, R.id.tvAccName));
		assertEquals("滨江一号项目 项目部", text(activity, R.id.tvAccInstAndRole));
		activity.findViewById(R.id.l_user_info).performClick();
		Intent profile = next(ActivityUserInfo.class);
		// The user is cleared before the profile returns with RESULT_OK, so the header shows the
		// guest name.
		CommunitySession.setUser(null);
		shadowOf(activity).receiveResult(profile, Activity.RESULT_OK, null);
		assertEquals("游客", text(activity, R.id.tvAccName));
	}

	@Test
	public void indexTabShowsAndOpensItsBlocks() throws Exception {
		login("lisi", "ls123456");
		open();
		ViewGroup slides = (ViewGroup) ((ViewGroup) activity.findViewById(R.id.indicator_default_circle)).getChildAt(0);
		assertEquals(2, slides.getChildCount());
		// Here the second banner page is tapped, which opens article 102.
		assertEquals("102", tap(slides.getChildAt(1), ActivityHWGArticleContent.class, "articleId"));
		assertEquals("滨江一号交房公告", text(activity, R.id.tv_index_notice));
		assertEquals("103", tap(activity.findViewById(R.id.tv_index_notice), ActivityHWGArticleContent.class, "articleId"));
		// Blog and merchant ids come back as Long, so 1L and 2L are compared.
		assertEquals(1L, tap(activity.findViewById(R.id.iv_index_post_img_2), ActivityBlogContent.class, "blogId"));
		assertEquals("112", tap(activity.findViewById(R.id.iv_index_service_img_2), ActivityHWGArticleContent.class, "articleId"));
		assertEquals(2L, tap(activity.findViewById(R.id.iv_index_profit_img_2), ActivityMerchantInfo.class, "merchantId"));
		assertEquals(4, ((ViewGroup) gridButton(activity, 0, 0).getParent()).getChildCount());
		// The more-service button passes a category extra, unlike the community build's qryPath.
		assertEquals("物业服务展示", tap(activity.findViewById(R.id.btn_more_service), ActivityHWGArticleList.class, "category"));
		activity.findViewById(R.id.btn_more_profits).performClick();
		// More profits starts the merchant category screen.
		assertTrue(next(ActivityMerchantCategory.class) != null);
		activity.findViewById(R.id.btn_more_posts).performClick();
		idle();
		assertTrue(shown() instanceof BlogListFragment);
	}

	@Test
	public void lifeTabRunsItsButtons() throws Exception {
		CommunitySession.setPmContact(community("滨江一号项目"));
		open();
		activity.findViewById(R.id.main_tab_bar_item_life).performClick();
		// The title view is null until the life tab's layout is in place, so its presence is
		// checked before its text.
		waitFor(() -> activity.findViewById(R.id.tv_widget_btn_title) != null && text(activity, R.id.tv_widget_btn_title).equals("周边商家"));
		// The first life grid button opens the merchant categories.
		gridButton(activity, 0, 0).performClick();
		assertTrue(next(ActivityMerchantCategory.class) != null);
	}

	@Test
	public void lifeTabWithoutAContactHidesItsProgress() throws Exception {
		CommunitySession.setPmContact(community("滨江一号项目"));
		open();
		// The community is cleared after open, so the life tab loads with no contact.
		CommunitySession.setPmContact(null);
		activity.findViewById(R.id.main_tab_bar_item_life).performClick();
		// The latest dialog, the tab's progress, must be dismissed even though no page is loaded.
		waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
		// With no contact the life tab builds no grid rows.
		assertEquals(0, ((ViewGroup) activity.findViewById(R.id.grid_btns)).getChildCount());
	}

	@Test
	public void aLifePageLoadedAfterTheScreenClosesIsDropped() throws Exception {
		CommunitySession.setPmContact(community("滨江一号项目"));
		open();
		activity.findViewById(R.id.main_tab_bar_item_life).performClick();
		// Runs the pending transaction so shown returns the LifeFragment at once.
		activity.getFragmentManager().executePendingTransactions();
		LifeFragment life = (LifeFragment) shown();
		// Waits for updateTask to be posted, closes the screen, then lets it run; controller is
		// cleared since the screen is already destroyed.
		closeWhenPosted(controller, life.handler, life.updateTask);
		controller = null;
		assertNull(life.getActivity());
	}

	@Test
	public void pmServiceTabAsksGuestsToLogIn() throws Exception {
		CommunitySession.setPmContact(community("滨江一号项目"));
		open();
		activity.findViewById(R.id.main_tab_bar_item_pm_service).performClick();
		idle();
		// As a guest the property-service tab asks the user to log in; the negative button sends
		// the screen back to the index tab.
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		waitFor(() -> text(activity, R.id.tv_index_notice).length() > 0);
		assertTrue(checked(R.id.main_tab_bar_item_index));
		login("lisi", "ls123456");
		// After login the same tab loads its notice and a three-button grid.
		activity.findViewById(R.id.main_tab_bar_item_pm_service).performClick();
		waitFor(() -> text(activity, R.id.tv_title).equals("物业服务时间调整"));
		assertEquals("自6月起物业服务中心周末照常办公。", text(activity, R.id.tv_content));
		assertEquals(3, ((ViewGroup) gridButton(activity, 0, 0).getParent()).getChildCount());
	}

	@Test
	public void mallTabHidesTheHeader() throws Exception {
		login("lisi", "ls123456");
		open();
		activity.findViewById(R.id.main_tab_bar_item_mall).performClick();
		idle();
		// The mall tab hides the header bar and shows a web view.
		assertEquals(View.GONE, activity.findViewById(R.id.l_header_bar).getVisibility());
		String url = shadowOf((WebView) activity.findViewById(R.id.wv_content)).getLastLoadedUrl();
		// The mall address carries the current login session id as a query parameter.
		assertEquals("http://app.community.example/mall?sessionId=" + CommunitySession.getLoginSessionId(), url);
	}

	@Test
	public void forumTabAndBbsAction() throws Exception {
		CommunitySession.setPmContact(community("滨江一号项目"));
		open();
		activity.findViewById(R.id.main_tab_bar_item_blog).performClick();
		idle();
		activity.findViewById(R.id.btn_post_create).performClick();
		assertTrue(next(ActivityCreateBlog.class) != null);
		activity.findViewById(R.id.main_tab_bar_item_index).performClick();
		waitFor(() -> text(activity, R.id.tv_index_notice).length() > 0);
		// An action string handled through Navigator switches the screen to the forum tab.
		Navigator.handleAction(activity, "action|bbs");
		idle();
		assertTrue(checked(R.id.main_tab_bar_item_blog) && shown() instanceof BlogListFragment);
	}

	@Test
	public void changesCommunityBothWays() throws Exception {
		start();
		// With no community chosen the screen shows the choose-community toast and starts the
		// chooser on its own, which choose then answers.
		assertEquals(activity.getString(R.string.alert_need_choose_community), ShadowToast.getTextOfLatestToast());
		choose("滨江一号项目");
		waitFor(() -> text(activity, R.id.tv_index_notice).equals("滨江一号交房公告"));
		activity.findViewById(R.id.btn_choose_comm).performClick();
		choose("星河湾项目");
		// A second project community reloads the index in place.
		waitFor(() -> text(activity, R.id.tv_index_notice).equals("欢迎使用项目服务"));
		activity.findViewById(R.id.btn_choose_comm).performClick();
		choose("阳光花园");
		// A community of the other kind starts ActivityCommMain and finishes this screen.
		assertTrue(next(ActivityCommMain.class) != null);
		assertTrue(activity.isFinishing());
		// The screen is destroyed and controller cleared so close skips it.
		controller.pause().stop().destroy();
		controller = null;
		// Handling an action on the destroyed screen must finish without throwing, which is all
		// this step checks.
		Navigator.handleAction(activity, "action|bbs");
	}
}
