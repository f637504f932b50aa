/*
 * Stand-in for the image slider library (see InfiniteIndicatorLayout): how a page scales its image.
 */
package cn.lightsky.infiniteindicator.a;

import android.widget.ImageView;

public enum g {
	Fit(ImageView.ScaleType.FIT_XY), CenterInside(ImageView.ScaleType.CENTER_INSIDE), CenterCrop(ImageView.ScaleType.CENTER_CROP);

	final ImageView.ScaleType scaleType;

	g(ImageView.ScaleType scaleType) {
		this.scaleType = scaleType;
	}
}
