/*
 * Lays out items in rows of columnCount equal-width buttons inside a vertical LinearLayout. Each
 * row is created full of invisible TitleImageBtn placeholders and filled left to right by addItem,
 * so a short last row keeps its empty slots and its visible items stay as wide as those in full
 * rows. setColumnCount should come before the first addItem, since rows are sized by the count at
 * creation and it sets the vertical orientation.
 */
package com.talnelio.jzb.app.community.activity.base;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.talnelio.jzb.app.community.util.DensityUtil;
import com.talnelio.jzb.app.community.widget.TitleImageBtn;

public class AutoDistributeGrid extends LinearLayout
{
	private int columnCount = 1;
	private LinearLayout currentRow;
	/**
	 * Slots already used in currentRow; goes back to 0 when the row fills.
	 */
	private int filledCount = 0;
	private int paddingH = 0;
	private int paddingV = 0;
	public AutoDistributeGrid(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
	public void setColumnCount(int count) {
		setOrientation(VERTICAL);
		columnCount = count;
	}
	public void addItem(String imageUrl, String title, String action, int height) {
		// start a new row filled with hidden placeholders
		if (currentRow == null) {
			currentRow = new LinearLayout(getContext());
			currentRow.setOrientation(LinearLayout.HORIZONTAL);
			LayoutParams rowParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
			currentRow.setLayoutParams(rowParams);
			addView(currentRow);

			for (int i = 0; i < columnCount; i ++) {
				// Width comes from weight 1, giving each column an equal share of the row; height
				// is converted from dp.
				LayoutParams layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, DensityUtil.dpToPx(getContext(), height));
				layoutParams.weight = 1.0f;
				int paddingHPx = DensityUtil.dpToPx(getContext(), paddingH);
				int paddingVPx = DensityUtil.dpToPx(getContext(), paddingV);
				layoutParams.setMargins(0, 0, 0, DensityUtil.dpToPx(getContext(), 5.0f));
				TitleImageBtn item = new TitleImageBtn(getContext(), null);
				item.setPadding(paddingHPx, paddingVPx, paddingHPx, paddingVPx);
				item.setLayoutParams(layoutParams);
				item.setVisibility(View.INVISIBLE);
				currentRow.addView(item);
			}
		}
		TitleImageBtn item = (TitleImageBtn)currentRow.getChildAt(filledCount);
		item.setImageURL(imageUrl);
		item.setTitle(title);
		item.setAction(action);
		item.setVisibility(View.VISIBLE);
		filledCount ++;
		// Example: with 3 columns, the third item fills the row, so the fourth addItem finds
		// currentRow null and builds a new row.
		if (filledCount >= columnCount) {
			currentRow = null;
			filledCount = 0;
		}
	}
}
