/*
 * A layout listener for a RemoteImageView: after any layout where the width is above zero, it
 * posts the view's autoHeightRunnable, so the height is computed from a known width.
 */
package com.talnelio.jzb.app.community.widget.remoteImage;

import android.view.View;

/**
 * 宽度确定后调整图片视图的高度，由autoHeightRunnable执行并移除本监听器
 */
final class AutoHeightLayoutListener implements View.OnLayoutChangeListener {

	@Override
	public void onLayoutChange(View v, int left, int top, int right,
			int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
		// 宽度大于0时才能计算高度
		if (v.getWidth() > 0) {
			v.post(((RemoteImageView) v).autoHeightRunnable);
		}
	}

}
