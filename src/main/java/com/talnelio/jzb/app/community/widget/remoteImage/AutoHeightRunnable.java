/*
 * Sets a RemoteImageView's height so it matches its loaded bitmap's aspect ratio at the view's
 * current width.
 */
package com.talnelio.jzb.app.community.widget.remoteImage;

import android.util.Log;
import android.view.ViewGroup;

class AutoHeightRunnable implements Runnable {
	final RemoteImageView target;

	AutoHeightRunnable(RemoteImageView target) {
		this.target = target;
	}

	@Override
	public void run() {
		// Removing the shared layout listener first stops it from firing again for this view.
		target.removeOnLayoutChangeListener(RemoteImageView.autoHeightListener);
		// 获得位图的实际大小
		int bw = target.loadedBitmap.getWidth();
		int bh = target.loadedBitmap.getHeight();
		// 计算比率
		double scale = bw * 1.0 / bh;
		// 图像将自适应
		int realHeight = (int) (target.getWidth() / scale);
		target.setMinimumHeight(realHeight);
		// 设定布局参数
		ViewGroup.LayoutParams params = target.getLayoutParams();
		params.height = realHeight;
		target.setLayoutParams(params);
		// 输出调试日志
		Log.d(getClass().getSimpleName(),
				String.format(
						"autoHeightLayoutChangeListener AutoHeight:bw=%d,bh=%d,scale=%f,width=%d,height=%d,realHeight=%d",
						bw, bh, scale, target.getWidth(),
						realHeight, target.getHeight()));
	}
}
