/*
 * Reloads a RemoteImageView's pending image at the view's new size whenever its bounds change. One
 * shared instance serves every view and takes all its state from the view passed in.
 */
package com.talnelio.jzb.app.community.widget.remoteImage;

import android.util.Log;
import android.view.View;

final class ResizeReloadListener implements View.OnLayoutChangeListener {

	@Override
	public void onLayoutChange(View v, int left, int top, int right,
			int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
		// 只有布局位置确实变化时才重新加载图片
		if (left != oldLeft || oldTop != top || oldRight != right
				|| oldBottom != bottom) {
			RemoteImageView remoteImageView = ((RemoteImageView) v);
			Log.d(getClass().getSimpleName(), String.format(
					"onLayoutChange size=[%d:%d]", remoteImageView.getWidth(),
					remoteImageView.getHeight()));
			// Views wider than five times their height are skipped: 600 by 100 (ratio 6) loads
			// nothing, while 500 by 100 (ratio exactly 5) reloads.
			if (remoteImageView.getHeight() > 0) {// 高度大于0
				// 如果图片高度过低,则不重新载入图片
				if (remoteImageView.getWidth() * 1.0
						/ remoteImageView.getHeight() > 5) {
				} else {
					// The listener is not removed here, so each later bounds change reloads again.
					if (remoteImageView.pendingUrl != null) {
						if (remoteImageView.loadMode == 1) {// 详图
							remoteImageView.loadImageFitted(
									remoteImageView.pendingUrl, v.getWidth(),
									v.getHeight(), remoteImageView.keepAspect);
						}
						if (remoteImageView.loadMode == 2) {// 文章缩略图
							remoteImageView.loadThumbnailFitted(
									remoteImageView.pendingUrl, v.getWidth(),
									v.getHeight(), remoteImageView.keepAspect);
						}
					}
				}
			}
		}
	}

}
