/*
 * Reacts to the login logo animation. When it ends, the container is pinned to the top of its
 * parent with a 40 dp top margin and its bottom alignment is dropped, and the icon view is hidden;
 * the start only logs.
 */
package com.talnelio.jzb.app.community.activity.user;

import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.RelativeLayout;

import com.talnelio.jzb.app.comm.android.R;
import com.talnelio.jzb.app.community.util.DensityUtil;

class LoginLogoAnimationListener implements Animation.AnimationListener {
	private final ActivityLogin activity;
	private final ViewGroup container;
    private final RelativeLayout.LayoutParams layoutParams;
    
    LoginLogoAnimationListener (ActivityLogin activity, ViewGroup container, RelativeLayout.LayoutParams layoutParams){
    	this.activity = activity;
    	this.container = container;
    	this.layoutParams = layoutParams;
    }
    
	@Override
	public void onAnimationEnd(Animation animation) {
		Log.d(activity.getClass().getSimpleName(), "动画结束");
        container.clearAnimation();
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        // An anchor of 0 removes the ALIGN_BOTTOM rule, so it no longer competes with
        // ALIGN_PARENT_TOP.
        layoutParams.addRule(RelativeLayout.ALIGN_BOTTOM, 0);
        // The margin is given in dp and converted through DensityUtil, so it scales with screen
        // density.
        layoutParams.setMargins(0, DensityUtil.dpToPx(activity, 40.0F), 0, 0);
        activity.findViewById(R.id.iv_icon).setVisibility(View.GONE);
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
	}

	@Override
	public void onAnimationStart(Animation animation) {
		Log.d(activity.getClass().getSimpleName(), "动画开始");
	}

}
