package com.talnelio.jzb.app.community.util;

import android.content.Context;

public class DensityUtil {
	/**
	 * Converts dp to whole pixels for the screen's density, rounded to the nearest pixel.
	 */
	public static int dpToPx(Context context, float dp) {
		float density = context.getResources().getDisplayMetrics().density;
		// Adding 0.5 before the cast rounds instead of truncating: 3 dp at density 1.5 is 4.5,
		// giving 5 px.
		return (int) (dp * density + 0.5f);
	}
}
