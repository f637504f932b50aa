/*
 * Runs the main tabbed screen. Five tab buttons swap lazily created fragments into one content
 * container, and a header shows the current user and community role. Setup needs a property
 * contact in the session; without one the user is sent to choose a community, and onActivityResult
 * runs initOnce again when the community code has changed. The static instance lets fragments
 * switch tabs through clickIndexTab and clickBlogTab, which simulate a tab click and so pass
 * through onClick into switchFragment.
 */
package com.talnelio.jzb.app.community.activity.main.prj;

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
import com.talnelio.jzb.app.community.activity.user.ActivityUserInfo;
import com.talnelio.jzb.app.community.model.UserInfo;
import com.talnelio.jzb.app.community.nav.CommunitySession;
import com.talnelio.jzb.app.community.nav.Navigator;
import com.talnelio.jzb.app.community.util.UiUtil;

public class ActivityPrjMain extends ActivityPortrait implements View.OnClickListener
{
	/**
	 * Static handle used by clickIndexTab and clickBlogTab so fragments can switch tabs. It is set
	 * in initOnce and cleared in onDestroy.
	 */
	private static ActivityPrjMain instance = null;
	Fragment currentFragment = null;
	private IndexFragment indexFragment;
	private ViewGroup userInfoLayout;
	private TextView accountInstView;
	private TextView accountNameView;
	private BlogListFragment blogFragment;
	private MallFragment mallFragment;
	private PmServiceFragment pmServiceFragment;
	private LifeFragment lifeFragment;
	/**
	 * Makes view lookup and listener binding happen once, even though initOnce can run again after
	 * a community change. onResume reads it so that unbound header views are never touched.
	 */
	private boolean initialized = false;
	private String commCode; //remember the current code, if changed then reset
	private Button postButton;
	private Button chooseCommButton;
	private Handler handler;

	@Override
	protected String getExitHint()
	{
		return "";
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		setContentView(R.layout.layout_activity_prj_main);

		// With no contact, no view setup happens here; after that, initOnce is reached only from
		// onActivityResult with request code 1.
		if (CommunitySession.getPmContact() == null)
		{
			UiUtil.showLongToastRes(this, R.string.alert_need_choose_community);
			Navigator.openChooseCommunity(this);
		}
		else
		{
			this.initOnce();
		}
	}

	@Override
	protected void onResume()
	{
		super.onResume();
		if (this.initialized)
		{
			updateUserView();
		}
	}

	@Override
	protected void onDestroy()
	{
		// Cleared so that clickIndexTab and clickBlogTab do nothing once this activity is gone.
		instance = null;
		super.onDestroy();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
		// Checked before the request-code switch. When the contact's instance type is 12, control
		// passes to the community main screen and this one finishes, whichever request produced
		// the result.
		if (CommunitySession.getPmContact() != null && CommunitySession.getPmContact().getSpmsInstType() == 12)
		{
			Navigator.openCommMain(this);
			this.finish();
			return;
		}

		switch (requestCode)
		{
			case 1:
			{
				if (CommunitySession.getPmContact() != null)
				{
					// Resets when setup never ran, the index tab was dropped, or the recorded code
					// differs from the session's. For example, recorded code A with session code B
					// resets; A with A keeps the current tabs.
					if (!this.initialized ||
							this.indexFragment == null ||
							this.commCode == null ||
							!this.commCode.equals(CommunitySession.getPmContact().getCommCode()))
					{
						// Nulled so that the index tab click builds a fresh IndexFragment, which
						// then loads data for the new community.
						this.indexFragment = null;
						this.initOnce();
					}
				}
				else
				{
					UiUtil.showLongToastRes(this, R.string.alert_need_choose_community);
					Navigator.openChooseCommunity(this);
				}
				break;
			}
			case 4:
			{
				// Request code 4 is the one used when the user header opens ActivityUserInfo, so
				// name and role are refreshed on return.
				this.updateUserView();
				break;
			}
		}

	}

	/**
	 * Records the current community code and binds views and listeners on the first call only.
	 * Every call then refreshes the header and selects the index tab.
	 */
	private void initOnce()
	{
		if (CommunitySession.getPmContact() != null)
		{
			this.commCode = CommunitySession.getPmContact().getCommCode();
		}
		if (!this.initialized)
		{
			//bind listeners
			for (int btnId : new int[]{
					R.id.main_tab_bar_item_index,
					R.id.main_tab_bar_item_pm_service,
					R.id.main_tab_bar_item_blog,
					R.id.main_tab_bar_item_life,
					R.id.main_tab_bar_item_mall,
			})
			{
				this.findViewById(btnId).setOnClickListener(this);
			}

			this.userInfoLayout = (ViewGroup) this.findViewById(R.id.l_user_info);
			this.accountNameView = (TextView) this.findViewById(R.id.tvAccName);
			this.accountInstView = (TextView) this.findViewById(R.id.tvAccInstAndRole);
			this.postButton = (Button) this.findViewById(R.id.btn_post_create);
			this.chooseCommButton = (Button) this.findViewById(R.id.btn_choose_comm);
			this.postButton.setOnClickListener(this);
			this.chooseCommButton.setOnClickListener(this);
			this.userInfoLayout.setOnClickListener(this);
			this.handler = new Handler();
			instance = this;
			this.initialized = true;
		}
		this.updateUserView();
		// true silences the click sound for this automatic tab selection.
		clickIndexTab(true);
	}

	public void onClick(View v)
	{
		switch (v.getId())
		{
			case R.id.l_user_info:
			{
				Intent intent = new Intent();
				intent.setClass(this, ActivityUserInfo.class);
				this.startActivityForResult(intent, 4);
				break;
			}
			case R.id.btn_post_create:
			{
				Intent intent = new Intent();
				intent.setClass(this, ActivityCreateBlog.class);
				// Started through the blog fragment, so the result is delivered to that fragment
				// rather than to this activity's request-code switch.
				this.blogFragment.startActivityForResult(intent, 10000);
				break;
			}
			case R.id.btn_choose_comm:
			{
				Navigator.openChooseCommunity(this);
				break;
			}
			case R.id.main_tab_bar_item_index:
			{
				// Each tab fragment is created on first use and stored, so later clicks on the
				// same tab reuse that object.
				if (instance.indexFragment == null)
				{
					instance.indexFragment = new IndexFragment();
				}
				instance.switchFragment(instance.indexFragment);
				break;
			}
			case R.id.main_tab_bar_item_blog:
			{
				if (instance.blogFragment == null)
				{
					instance.blogFragment = new BlogListFragment();
				}
				instance.switchFragment(instance.blogFragment);
				break;
			}
			case R.id.main_tab_bar_item_life:
			{
				if (instance.lifeFragment == null)
				{
					instance.lifeFragment = new LifeFragment();
				}
				instance.switchFragment(instance.lifeFragment);
				break;
			}
			case R.id.main_tab_bar_item_pm_service:
			{
				if (instance.pmServiceFragment == null)
				{
					instance.pmServiceFragment = new PmServiceFragment();
				}
				instance.switchFragment(instance.pmServiceFragment);
				break;
			}
			case R.id.main_tab_bar_item_mall:
			{
				if (instance.mallFragment == null)
				{
					instance.mallFragment = new MallFragment();
				}
				instance.switchFragment(instance.mallFragment);
				break;
			}
		}
	}

	/**
	 * Sets the header controls for the target tab, then replaces the fragment in the content
	 * container. The post button shows only for the blog tab, the choose-community button only for
	 * the index tab, and the header bar is hidden only for the mall tab. The checks compare by
	 * identity.
	 */
	private void switchFragment(Fragment fragment)
	{
		if (fragment == this.blogFragment)
		{
			this.postButton.setVisibility(View.VISIBLE);
		}
		else
		{
			this.postButton.setVisibility(View.GONE);
		}
		if (fragment == this.indexFragment)
		{
			this.chooseCommButton.setVisibility(View.VISIBLE);
		}
		else
		{
			this.chooseCommButton.setVisibility(View.GONE);
		}
		if (fragment == this.mallFragment)
		{
			this.findViewById(R.id.l_header_bar).setVisibility(View.GONE);
		}
		else
		{
			this.findViewById(R.id.l_header_bar).setVisibility(View.VISIBLE);
		}
		FragmentTransaction fragmentTransaction = this.getFragmentManager().beginTransaction();
		// replace removes the previous fragment, so a reused fragment goes through
		// onActivityCreated again when shown; for the index and life tabs that starts a new load.
		fragmentTransaction.replace(R.id.layoutFragContent, fragment);
		fragmentTransaction.commit();
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item)
	{
		int id = item.getItemId();

		// The settings item counts as handled with no further action; any other item goes to the
		// superclass.
		return id == R.id.action_settings || super.onOptionsItemSelected(item);
	}

	/**
	 * Selects the index tab by performing a click on its radio button, which runs onClick. Sound
	 * is off for an automatic click and is turned back on afterwards; nothing happens while no
	 * instance is set.
	 */
	public static void clickIndexTab(boolean autoClick)
	{
		ActivityPrjMain activity = ActivityPrjMain.instance;
		if (activity != null)
		{
			RadioButton tabView = (RadioButton) activity.findViewById(R.id.main_tab_bar_item_index);
			tabView.setSoundEffectsEnabled(!autoClick);
			tabView.performClick();
			tabView.setSoundEffectsEnabled(true);
		}
	}

	/**
	 * Same as clickIndexTab, but for the blog tab; IndexFragment calls it from its more-posts
	 * button.
	 */
	public static void clickBlogTab(boolean autoClick)
	{
		ActivityPrjMain activity = ActivityPrjMain.instance;
		if (activity != null)
		{
			RadioButton tabView = (RadioButton) activity.findViewById(R.id.main_tab_bar_item_blog);
			tabView.setSoundEffectsEnabled(!autoClick);
			tabView.performClick();
			tabView.setSoundEffectsEnabled(true);
		}
	}

	/**
	 * The name is the display name, or the login name when that is null, or a fixed guest label
	 * when no user is in the session. The role line is left as it was when there is no contact.
	 */
	private void updateUserView()
	{
		UserInfo userInfo = CommunitySession.getUser();
		if (userInfo != null)
		{
			String name = userInfo.getDisplayName() != null ? userInfo.getDisplayName() : userInfo.getLoginName();
			this.accountNameView.setText(name);
		}
		else
		{
			this.accountNameView.setText("游客");
		}
		if (CommunitySession.getPmContact() != null)
		{
			String instAndRole = CommunitySession.getPmContact().getInstAndRole();
			this.accountInstView.setText(instAndRole);
		}
	}
}
