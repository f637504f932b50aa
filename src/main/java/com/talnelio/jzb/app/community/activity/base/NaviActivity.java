/*
 * Adds a custom navigation bar to ActivityPortrait: onCreate installs the bar layout, wires the
 * back button to this activity as click listener, clears the title and tints the bar by channel
 * type. The image and text buttons it adds on the right also use this activity as their listener,
 * so their clicks reach onClick, which here acts only on the back button id. Request code 3
 * results also call onBackResult, an empty hook for subclasses. Each helper finds bar views
 * through getActionBar().getCustomView(), so they work only after onCreate has set the custom
 * view.
 */
package com.talnelio.jzb.app.community.activity.base;

import android.app.ActionBar;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Menu;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talnelio.jzb.app.comm.android.R;
import com.talnelio.jzb.app.community.util.DensityUtil;
import com.talnelio.jzb.app.community.util.DeviceInfo;

public abstract class NaviActivity extends ActivityPortrait implements View.OnClickListener
{
    /**
     * Colors the bar's inner layout view rather than the ActionBar itself, and takes a color
     * value, not a resource id.
     */
    protected void setActionBarColor(int colorValue) {
		ActionBar actionBar = getActionBar();
		View view = actionBar.getCustomView();
        View actionBarLayout = view.findViewById(R.id.l_navi_action_bar_view);
        actionBarLayout.setBackgroundColor(colorValue);
	}
	/**
	 * The drawable resource id doubles as the view id, so onClick can tell buttons apart by their
	 * drawable; the button is 30 by 30 dp, centered vertically and 5 dp from the right edge.
	 */
	protected ImageButton addActionButton(int drawable) {
		ImageButton button = new ImageButton(this);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(DensityUtil.dpToPx(this, 30.0f), DensityUtil.dpToPx(this, 30.0f));
        layoutParams.setMargins(0, 0, DensityUtil.dpToPx(this, 5.0f), 0);
        layoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        button.setLayoutParams(layoutParams);
        ActionBar actionBar = getActionBar();
        RelativeLayout actionBarLayout = (RelativeLayout) actionBar.getCustomView().findViewById(R.id.l_navi_action_bar_view);
        button.setScaleType(ImageView.ScaleType.FIT_CENTER);
        button.setBackgroundResource(drawable);
        button.setId(drawable);
        actionBarLayout.addView(button);
        button.setOnClickListener(this);
        return button;
	}
	public void setTitleText(String title) {
		ActionBar actionBar = getActionBar();
		TextView textView = (TextView) actionBar.getCustomView().findViewById(R.id.tv_action_bar_title);
        textView.setText(title);
        textView.setVisibility(View.VISIBLE);
	}
	/**
	 * Same placement as addActionButton but sized to its text, with white 12 sp text on a
	 * transparent background; no id is set, so a caller that needs its own handler replaces the
	 * listener, as ActivityWeb does.
	 */
	protected Button addActionTextButton(String title) {
		Button button = new Button(this);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, DensityUtil.dpToPx(this, 30.0f));
        layoutParams.setMargins(0, 0, DensityUtil.dpToPx(this, 5.0f), 0);
        layoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        button.setLayoutParams(layoutParams);
        ActionBar actionBar = getActionBar();
        RelativeLayout actionBarLayout = (RelativeLayout) actionBar.getCustomView().findViewById(R.id.l_navi_action_bar_view);
        button.setBackgroundColor(Color.TRANSPARENT);
        button.setText(title);
        button.setTextColor(Color.WHITE);
        button.setTextSize(12.0f);
        actionBarLayout.addView(button);
        button.setOnClickListener(this);
        return button;
	}
	protected void onBackResult() {
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent)
	{
		super.onActivityResult(requestCode, resultCode, intent);
		// request code 3 is the login request
		if (requestCode == 3) {
			// Runs after ActivityPortrait's handling, whatever the result code or intent.
			onBackResult();
		}
	}
    @Override
    public void onClick(View view)
    {
		if (view.getId() == R.id.btn_action_back) {
			// Tints the back button as press feedback, then runs the same back logic as the
			// hardware key, including the two-press exit.
			findViewById(R.id.btn_action_back).setBackgroundColor(Color.parseColor("#64FFFFFF"));
			onBackPressed();
		}
    }
	@Override
	public boolean onCreateOptionsMenu(Menu menu)
	{
		// Returns true without inflating anything, so the options menu has no items.
		return true;
	}
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		ActionBar actionBar = getActionBar();
		// setTitleText and setActionBarColor both read views from this layout, so it is set before
		// them.
		actionBar.setCustomView(R.layout.layout_navi_action_bar_view);
        ImageButton backBtn = (ImageButton) findViewById(R.id.btn_action_back);
        backBtn.setOnClickListener(this);
        setTitleText("");
        // action bar color depends on the channel type
        int channelType = DeviceInfo.getChannelType();
        // Any other channel value keeps the layout's own color.
        switch (channelType) {
		case 221:
			setActionBarColor(getResources().getColor(R.color.prj_color_yellow));
			break;
		case 222:
			setActionBarColor(getResources().getColor(R.color.comm_color_action_bar_bg));
			break;
		default:
			break;
		}
	}
}
