/*
 * Shows a carousel of guide images and then sends the user to the community chooser. onCreate
 * hides the done button and starts an update check. The GuideHandler given to that check either
 * opens the chooser at once for a returning visitor or reveals the button for a first-time one.
 * Pressing done stores a visit time, which the static hasVisited reads, and opens the chooser.
 */
package com.talnelio.jzb.app.community.activity.main;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import cn.lightsky.infiniteindicator.InfiniteIndicatorLayout;
import cn.lightsky.infiniteindicator.a.g;
import cn.lightsky.infiniteindicator.a.h;
import cn.lightsky.infiniteindicator.c;

import com.talnelio.jzb.app.comm.android.R;
import com.talnelio.jzb.app.community.activity.base.ActivityPortrait;
import com.talnelio.jzb.app.community.activity.user.ActivityChooseCommunity;
import com.talnelio.jzb.app.community.nav.AppUpdater;
import com.talnelio.jzb.app.community.util.DeviceInfo;
import com.talnelio.jzb.app.community.util.PreferencesHelper;

import java.util.HashMap;
import java.util.Map;

public class ActivityGuide extends ActivityPortrait implements
		View.OnClickListener {

	/**
	 * Package-visible so GuideHandler can reveal it; hidden from onCreate until then.
	 */
	Button doneButton;

	/**
	 * Single shared runnable that GuideHandler posts for returning visitors.
	 */
	Runnable openChooseRunnable = new OpenChooseCommunityRunnable(this);
	/**
	 * Maps a channel type to three drawable ids; filled on the first initIndicator call.
	 */
	private Map guideImages = new HashMap();

	/**
	 * Any positive stored time counts as visited, so storing the current time is enough; nothing
	 * is written when no preferences object comes back.
	 */
	private void markVisited() {
		SharedPreferences settings = PreferencesHelper.getPreferences(this);
		if (settings != null) {
			SharedPreferences.Editor editor = settings.edit();
			editor.putLong("VISIT_TIME", System.currentTimeMillis());
			editor.commit();
		}
	}

	public static boolean hasVisited(Context context) {
		SharedPreferences settings = PreferencesHelper
				.getPreferences(context);
		// With no stored key the default of 0 makes this false.
		return settings.getLong("VISIT_TIME", 0) > 0;
	}

	private InfiniteIndicatorLayout indicator;

	private void initIndicator() {
		if (guideImages.isEmpty()) {
			guideImages.put(222, new int[] { R.drawable.img_guide_comm_1,
					R.drawable.img_guide_comm_2, R.drawable.img_guide_comm_3 });
			guideImages.put(221, new int[] { R.drawable.img_guide_prj_1,
					R.drawable.img_guide_prj_2, R.drawable.img_guide_prj_3 });
		}
		indicator = (InfiniteIndicatorLayout) findViewById(R.id.ind_guide);

		// Only channel types 222 and 221 have image sets. For 222, a returning visitor gets just
		// img_guide_comm_1 and a first-time visitor gets all three comm images.
		int channelType = DeviceInfo.getChannelType();
		// Returning visitors only see the first guide image
		int[] images = new int[] { ((int[]) guideImages.get(channelType))[0] };
		if (!ActivityGuide.hasVisited(this))
			images = (int[]) guideImages.get(channelType);
		for (int image : images) {
			h imageView = new h(this);
			imageView.a(image).a(g.CenterInside);
			indicator.a(imageView);
		}
		indicator.setIndicatorPosition(c.Center_Bottom);
		indicator.b();

	}

	final void openChooseCommunity() {
		// Showing the button here leaves it visible if the user comes back to the guide from the
		// chooser.
		doneButton.setVisibility(View.VISIBLE);
		Intent intent = new Intent();

		intent.setClass(this, ActivityChooseCommunity.class);
		startActivity(intent);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		case R.id.btn_done:
			// Marking first means any later hasVisited check returns true.
			markVisited();
			openChooseCommunity();
			break;
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (isFinishing())
			return;
		setContentView(R.layout.layout_activity_guide);
		try {
			AppUpdater updater = new AppUpdater(this, new GuideHandler(this));
			updater.checkUpdate();
		} catch (Exception e) {
			e.printStackTrace();
		}
		doneButton = (Button) findViewById(R.id.btn_done);
		doneButton.setVisibility(View.GONE);
		findViewById(R.id.btn_done).setOnClickListener(this);
		initIndicator();
	}
}
