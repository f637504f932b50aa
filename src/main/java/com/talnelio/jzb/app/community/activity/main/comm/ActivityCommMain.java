/*
 * Main community screen: five radio-button tabs swap fragments in one container, under a header
 * with the user's name and role. onCreate either sends the user to choose a community or starts
 * PageConfigThread. That thread's result returns through the handler to ConfigLoadedRunnable and
 * then to setup, which inflates and wires the layout once, publishes the static instance and
 * silently selects the index tab. onResume starts ArticleListThread whenever the session's pop-up
 * community id differs from the current one.
 */
package com.talnelio.jzb.app.community.activity.main.comm;

import android.app.Fragment;
import android.app.FragmentTransaction;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.TextView;

import com.talnelio.jzb.app.comm.android.R;
import com.talnelio.jzb.app.community.activity.base.ActivityPortrait;
import com.talnelio.jzb.app.community.activity.blog.ActivityCreateBlog;
import com.talnelio.jzb.app.community.activity.blog.BlogListFragment;
import com.talnelio.jzb.app.community.activity.main.ActivityGuide;
import com.talnelio.jzb.app.community.activity.user.ActivityUserInfo;
import com.talnelio.jzb.app.community.model.UserInfo;
import com.talnelio.jzb.app.community.nav.CommunitySession;
import com.talnelio.jzb.app.community.nav.Navigator;
import com.talnelio.jzb.app.community.util.LogUtil;
import com.talnelio.jzb.app.community.util.UiUtil;

import org.json.simple.JSONObject;

public class ActivityCommMain extends ActivityPortrait implements
		View.OnClickListener {
	/**
	 * Set in setup and cleared in onDestroy; every static method returns without effect while it
	 * is null.
	 */
	private static ActivityCommMain instance;
	/**
	 * Passed to blogFragment.startActivityForResult, so the create-post result is delivered to
	 * that fragment.
	 */
	private static final int SHARE_DIALOG_REQUESTCODE = 10000;
	private IndexFragment indexFragment;
	private CommFragment commFragment;
	private MyCommFragment myCommFragment;
	private BlogListFragment blogFragment;
	private LifeFragment lifeFragment;

	Fragment currentFragment = null;
	private TextView accName;
	private TextView accInstAndRole;
	private ViewGroup userInfoLayout;
	private Button createPostButton;
	private Button chooseCommButton;
	/**
	 * Community id recorded by the last setup call; onActivityResult compares it to detect a
	 * switch.
	 */
	private String communityId;

	private boolean initialized = false;

	public static void refresh() {
		if (instance != null)
			instance.refreshUserInfo();
	}

	/**
	 * The create-post button shows only with the blog fragment and the choose-community button
	 * only with the index fragment; replace drops whatever fragment the container held.
	 */
	private void showFragment(Fragment f) {
		if (f == blogFragment)
			createPostButton.setVisibility(View.VISIBLE);
		else
			createPostButton.setVisibility(View.GONE);
		if (f == indexFragment)
			chooseCommButton.setVisibility(View.VISIBLE);
		else
			chooseCommButton.setVisibility(View.GONE);
		FragmentTransaction ft = getFragmentManager().beginTransaction();
		ft.replace(R.id.layoutFragContent, f);

		ft.commit();
	}

	public static void selectMyCommTab(boolean silent) {
		ActivityCommMain theActivity = instance;
		if (theActivity == null)
			return;
		RadioButton btn = (RadioButton) theActivity
				.findViewById(R.id.main_tab_bar_item_my_comm);
		// performClick runs onClick as a real tap would; sound is muted for this click when silent
		// and turned back on afterwards. The other select methods do the same for their own tabs.
		btn.setSoundEffectsEnabled(!silent);
		btn.performClick();
		btn.setSoundEffectsEnabled(true);
	}

	public static void selectIndexTab(boolean silent) {
		ActivityCommMain theActivity = instance;
		if (theActivity == null)
			return;
		RadioButton btn = (RadioButton) theActivity
				.findViewById(R.id.main_tab_bar_item_index);
		btn.setSoundEffectsEnabled(!silent);
		btn.performClick();
		btn.setSoundEffectsEnabled(true);
	}

	/**
	 * Needs a non-null pm contact, since PageConfigThread reads its instance id.
	 */
	final void loadConfig() {
		new PageConfigThread(this).start();
	}

	public static void selectCommTab(boolean silent) {
		ActivityCommMain theActivity = instance;
		if (theActivity == null)
			return;
		RadioButton btn = (RadioButton) theActivity
				.findViewById(R.id.main_tab_bar_item_comm);
		btn.setSoundEffectsEnabled(!silent);
		btn.performClick();
		btn.setSoundEffectsEnabled(true);
	}

	public static void selectBlogTab(boolean silent) {
		ActivityCommMain theActivity = instance;
		if (theActivity == null)
			return;
		RadioButton btn = (RadioButton) theActivity
				.findViewById(R.id.main_tab_bar_item_blog);
		btn.setSoundEffectsEnabled(!silent);
		btn.performClick();
		btn.setSoundEffectsEnabled(true);
	}

	public static void selectLifeTab(boolean silent) {
		ActivityCommMain theActivity = instance;
		if (theActivity == null)
			return;
		RadioButton btn = (RadioButton) theActivity
				.findViewById(R.id.main_tab_bar_item_life);
		btn.setSoundEffectsEnabled(!silent);
		btn.performClick();
		btn.setSoundEffectsEnabled(true);
	}

	JSONObject commConfig;
	JSONObject articleList;

	/**
	 * Runs on the main thread from ConfigLoadedRunnable, and from refreshUserInfo before
	 * initialization. initialized is set before refreshUserInfo is called below, so the two never
	 * loop.
	 */
	final void setup() {
		if (CommunitySession.getPmContact() != null)
			communityId = CommunitySession.getPmContact().getSpmsInstId();
		if (!initialized) {
			setContentView(R.layout.layout_activity_comm_main);

			RadioButton indexButton = (RadioButton) findViewById(R.id.main_tab_bar_item_index);
			RadioButton myCommButton = (RadioButton) findViewById(R.id.main_tab_bar_item_my_comm);
			RadioButton commButton = (RadioButton) findViewById(R.id.main_tab_bar_item_comm);
			RadioButton blogButton = (RadioButton) findViewById(R.id.main_tab_bar_item_blog);

			RadioButton lifeButton = (RadioButton) findViewById(R.id.main_tab_bar_item_life);

			userInfoLayout = (ViewGroup) findViewById(R.id.l_user_info);
			accName = (TextView) findViewById(R.id.tvAccName);
			accInstAndRole = (TextView) findViewById(R.id.tvAccInstAndRole);
			createPostButton = (Button) findViewById(R.id.btn_post_create);
			chooseCommButton = (Button) findViewById(R.id.btn_choose_comm);
			indexButton.setOnClickListener(this);
			myCommButton.setOnClickListener(this);
			commButton.setOnClickListener(this);
			blogButton.setOnClickListener(this);
			lifeButton.setOnClickListener(this);
			createPostButton.setOnClickListener(this);
			chooseCommButton.setOnClickListener(this);
			userInfoLayout.setOnClickListener(this);
			handler = new Handler();
			// instance is published only after every view field is found, so static tab selection
			// always meets a ready layout.
			instance = this;
			initialized = true;
		}
		refreshUserInfo();
		// Goes through onClick, which builds a new IndexFragment when a reload has nulled the old
		// one.
		selectIndexTab(true);

	}

	/**
	 * Before setup this only runs setup, which calls back here once initialized. The name falls
	 * back from real name to login name, and a fixed guest label is shown when there is no user;
	 * the role line keeps its old text when there is no pm contact.
	 */
	private void refreshUserInfo() {
		if (!initialized) {
			setup();
		} else {
			UserInfo user = CommunitySession.getUser();
			if (user != null) {
				accName.setText(user.getRealName() != null ? user.getRealName()
						: user.getLoginName());
			} else {
				accName.setText("游客");
			}
			if (CommunitySession.getPmContact() != null) {
				String instAndRole = CommunitySession.getPmContact().getInstAndRole();
				accInstAndRole.setText(instAndRole);
			}
		}
	}

	@Override
	protected String getExitHint() {
		return "";
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// The project-type check comes before the request code, so it applies to every result.
		super.onActivityResult(requestCode, resultCode, data);
		// Project-type contacts are sent to the project main screen
		if (CommunitySession.getPmContact() != null
				&& CommunitySession.getPmContact().getSpmsInstType() == 3) {
			Navigator.openPrjMain(this);
			finish();
			return;
		}

		switch (requestCode) {
		case 1:

			// Without a contact the user is warned and sent back to the chooser. Otherwise a
			// reload happens when setup has not run, no index fragment exists, no id was recorded,
			// or the id changed. For example, recorded id A and newly chosen B null the index
			// fragment and post reloadRunnable, which reloads the config and ends in setup showing
			// a fresh index fragment.
			if (CommunitySession.getPmContact() == null) {
				UiUtil.showLongToastRes(this,
						R.string.alert_need_choose_community);
				Navigator.openChooseCommunity(this);
			} else {
				if (!initialized || indexFragment == null
						|| communityId == null
						|| !CommunitySession.getPmContact().getSpmsInstId().equals(communityId)) {
					indexFragment = null;
					handler.post(reloadRunnable);
				}
			}
			break;

		// 4 is the request code that onClick uses for ActivityUserInfo.
		case 4:
			refreshUserInfo();
			break;
		}
	}

	@Override
	public void onClick(View view) {
		// The ifs handle the header and the two buttons, and the switch handles the tabs; each tab
		// fragment is created on its first selection and reused afterwards.
		if (view.getId() == R.id.l_user_info) {
			Intent intent = new Intent();
			intent.setClass(this, ActivityUserInfo.class);
			startActivityForResult(intent, 4);
		}
		if (view.getId() == R.id.btn_post_create) {
			Intent intent = new Intent();
			intent.setClass(this, ActivityCreateBlog.class);
			// blogFragment exists here because the create-post button is only made visible while
			// the blog fragment is shown.
			blogFragment.startActivityForResult(intent,
					SHARE_DIALOG_REQUESTCODE);
		}
		if (view.getId() == R.id.btn_choose_comm) {
			Navigator.openChooseCommunity(this);
		}

		switch (view.getId()) {
		case R.id.main_tab_bar_item_index:
			if (instance.indexFragment == null) {
				instance.indexFragment = new IndexFragment();
			}
			instance.showFragment(instance.indexFragment);
			break;
		case R.id.main_tab_bar_item_my_comm:
			if (instance.myCommFragment == null) {
				instance.myCommFragment = new MyCommFragment();
			}
			instance.showFragment(instance.myCommFragment);
			break;

		case R.id.main_tab_bar_item_comm:
			if (instance.commFragment == null) {
				instance.commFragment = new CommFragment();
			}
			instance.showFragment(instance.commFragment);
			break;

		case R.id.main_tab_bar_item_blog:
			if (instance.blogFragment == null) {
				instance.blogFragment = new BlogListFragment();
			}
			instance.showFragment(instance.blogFragment);
			break;

		case R.id.main_tab_bar_item_life:
			if (instance.lifeFragment == null) {
				instance.lifeFragment = new LifeFragment();
			}
			instance.showFragment(instance.lifeFragment);
			break;

		}

	}

	/**
	 * The handler is created before loadConfig starts the thread that posts to it; the layout
	 * itself waits for setup. The guide opens on top whenever no visit is recorded, whichever
	 * branch ran.
	 */
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		handler = new Handler();
		if (CommunitySession.getPmContact() == null) {
			UiUtil.showLongToastRes(this, R.string.alert_need_choose_community);
			Navigator.openChooseCommunity(this);
		} else
			loadConfig();
		if (!ActivityGuide.hasVisited(this)) {
			Intent i = new Intent();
			i.setClass(this, ActivityGuide.class);
			startActivity(i);
		}
	}

	@Override
	protected void onDestroy() {
		LogUtil.log("main destroyed");
		// Cleared so static calls no longer reach a destroyed activity.
		instance = null;
		super.onDestroy();
	}

	public boolean onOptionsItemSelected(MenuItem menuItem) {
		if (menuItem.getItemId() == R.id.action_settings)
			return true;
		return super.onOptionsItemSelected(menuItem);
	}

	Runnable loadArticleRunnable = new ArticleOpenRunnable(this);
	/**
	 * Main-thread handler that the worker threads post their results to.
	 */
	Handler handler;
	private Runnable reloadRunnable = new ReloadRunnable(this);
	Runnable configLoadedRunnable = new ConfigLoadedRunnable(this);

	protected void onResume() {
		super.onResume();
		// If setup has not run yet, this runs it, so the layout can appear before the config
		// request finishes.
		refreshUserInfo();
		if (CommunitySession.getPmContact() == null) {
			return;
		}
		// Load the pop-up article whenever the stored community id changes
		String currentCommId = CommunitySession.getPmContact().getSpmsInstId();
		String popupCommId = CommunitySession.getPopupCommunityId();
		// Comparing against the stored id means the pop-up article loads once per community
		// change, not on every resume.
		if (popupCommId == null || !popupCommId.equals(currentCommId)) {
			// The id is stored before the thread starts, so a resume during the request starts no
			// second one. For example, stored null and current A: store A and fetch; a later
			// resume on A: skip; a switch to B: fetch again.
			CommunitySession.setPopupCommunityId(CommunitySession.getPmContact()
					.getSpmsInstId());
			new ArticleListThread(this).start();
		}
	}
}
