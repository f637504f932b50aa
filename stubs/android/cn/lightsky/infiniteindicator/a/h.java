/*
 * Stand-in for the image slider library (see InfiniteIndicatorLayout): a page of an image with the
 * text of its "extra" below it, if any.
 */
package cn.lightsky.infiniteindicator.a;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

public class h extends a_2 {
	public h(Context context) {
		super(context);
	}

	@Override
	public View getView() {
		FrameLayout page = new FrameLayout(context);
		ImageView image = new ImageView(context);
		page.addView(image, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
		bindImage(image);
		String text = f().getString("extra");
		if (text != null) {
			TextView title = new TextView(context);
			title.setText(text);
			title.setTextColor(Color.WHITE);
			title.setBackgroundColor(0x80000000);
			page.addView(title, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
		}
		bindClick(page);
		return page;
	}
}
