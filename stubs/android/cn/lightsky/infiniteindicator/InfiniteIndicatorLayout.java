/*
 * Stand-in for the image slider library that the main screens and the guide call under these
 * names (InfiniteIndicatorLayout, c, a.a_2, a.f, a.g, a.h); no registry serves it. It shows one
 * page at a time with a row of dots, and once started turns to the next page every few seconds.
 */
package cn.lightsky.infiniteindicator;

import java.util.ArrayList;
import java.util.List;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import cn.lightsky.infiniteindicator.a.a_2;

public class InfiniteIndicatorLayout extends FrameLayout {
	private static final long INTERVAL = 4000;

	private final FrameLayout pages;
	private final LinearLayout dots;
	private final List<View> pageViews = new ArrayList<View>();
	private final Handler handler = new Handler();
	private int current;
	private boolean scrolling;

	private final Runnable nextPage = new Runnable() {
		@Override
		public void run() {
			if (!pageViews.isEmpty())
				show((current + 1) % pageViews.size());
			handler.postDelayed(this, INTERVAL);
		}
	};

	public InfiniteIndicatorLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		pages = new FrameLayout(context);
		addView(pages, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		dots = new LinearLayout(context);
		addView(dots, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM));
	}

	/** Adds a page. */
	public void a(a_2 slider) {
		View view = slider.getView();
		pageViews.add(view);
		pages.addView(view, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		View dot = new View(getContext());
		int size = (int) (8 * getResources().getDisplayMetrics().density);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(size, size);
		params.setMargins(size / 2, size, size / 2, size);
		dots.addView(dot, params);
		show(current);
	}

	/**
	 * The position is ignored and the dots always sit bottom centre, while the library places them
	 * where the argument says.
	 */
	public void setIndicatorPosition(c position) {
		((LayoutParams) dots.getLayoutParams()).gravity = Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM;
	}

	/** Starts turning the pages. */
	public void b() {
		if (!scrolling) {
			scrolling = true;
			handler.postDelayed(nextPage, INTERVAL);
		}
	}

	private void show(int index) {
		current = index;
		for (int i = 0; i < pageViews.size(); i++) {
			pageViews.get(i).setVisibility(i == index ? View.VISIBLE : View.GONE);
			GradientDrawable dot = new GradientDrawable();
			dot.setShape(GradientDrawable.OVAL);
			dot.setColor(i == index ? Color.WHITE : Color.GRAY);
			dots.getChildAt(i).setBackground(dot);
		}
	}

	@Override
	protected void onDetachedFromWindow() {
		handler.removeCallbacks(nextPage);
		scrolling = false;
		super.onDetachedFromWindow();
	}
}
