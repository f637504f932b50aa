/*
 * Shows one property service's details and lets the user book it or view an existing booking.
 * onCreate reads svcId from the intent. setupViews then checks login, and loadContent starts
 * ServiceContentLoader, whose reply ServiceContentUpdater renders on the UI thread and stores in
 * orderInfo. The order button opens ActivityPmServiceOrder with request code 7. A RESULT_CANCELED
 * return reloads the content and sets orderChanged, so leaving this screen then reports
 * RESULT_CANCELED to its own caller.
 */
package com.talnelio.jzb.app.community.activity.pmService;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talnelio.jzb.app.comm.android.R;
import com.talnelio.jzb.app.community.activity.base.NaviActivity;
import com.talnelio.jzb.app.community.util.DensityUtil;
import com.talnelio.jzb.app.community.util.UiUtil;

import org.json.simple.JSONObject;

public class ActivityPmServiceContent extends NaviActivity {

	protected Handler handler;
	protected String serviceId;
	protected LinearLayout contentLayout;
	protected TextView titleView;
	protected TextView infoView;
	protected JSONObject contentResponse;
	JSONObject orderInfo;
	/**
	 * Set when the order screen returns RESULT_CANCELED. It makes the back key finish with
	 * RESULT_CANCELED instead of the default back handling.
	 */
	private boolean orderChanged = false;

	Runnable contentUpdater = new ServiceContentUpdater(this);

	@Override
	public void onClick(View v) {

		super.onClick(v);

		switch (v.getId()) {

		case R.id.btn_order:

			Intent intent = new Intent();
			intent.setClass(this, ActivityPmServiceOrder.class);
			intent.putExtra("svcId", serviceId);

			// orderInfo is only non-null after a content reply carried one. Passing it as JSON
			// text makes the order screen show that booking read-only and offer cancellation.
			if (orderInfo != null) {

				intent.putExtra("orderInfo", orderInfo.toJSONString());
			}

			startActivityForResult(intent, 7);

			break;

		default:

			break;
		}
	}

	/**
	 * Called by ServiceContentUpdater after orderInfo is set. A non-null orderInfo shows the order
	 * flag and the details label; null hides the flag and shows the book-now label.
	 */
	final void updateOrderButton() {

		View view = findViewById(R.id.iv_order_flag);
		view.setVisibility(orderInfo != null ? View.VISIBLE : View.GONE);

		Button button = (Button) findViewById(R.id.btn_order);
		button.setText(orderInfo != null ? "预约详情" : "立即预约");
	}

	/**
	 * Appends a full-width white text block to contentLayout, with 10dp side padding, 3dp vertical
	 * padding and 14sp text. ServiceContentUpdater empties the layout first, so a reload does not
	 * duplicate paragraphs.
	 */
	protected void addParagraph(String text) {

		TextView textView = new TextView(this);
		textView.setText(text);

		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		textView.setBackgroundColor(Color.WHITE);
		textView.setPadding(DensityUtil.dpToPx(this, 10),
			DensityUtil.dpToPx(this, 3), DensityUtil.dpToPx(this, 10),
			DensityUtil.dpToPx(this, 3));
		textView.setLayoutParams(layoutParams);

		textView.setTextSize(14);

		contentLayout.addView(textView);
	}

	private void setupViews() {

		if (!isLoggedIn()) {

			showLoginDialog();
		}
		else {

			contentLayout = (LinearLayout) findViewById(R.id.l_content);
			titleView = (TextView) findViewById(R.id.tv_title);
			infoView = (TextView) findViewById(R.id.tv_info);
			findViewById(R.id.btn_order).setOnClickListener(this);
			loadContent();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		super.onActivityResult(requestCode, resultCode, data);

		switch (requestCode) {

		case 3:

			setupViews();

			break;

		// 从预约页返回
		case 7:

			// ActivityPmServiceOrder finishes with RESULT_CANCELED after a successful submit or
			// cancel. Android also delivers RESULT_CANCELED when that screen closes without
			// setting a result.
			if (resultCode == RESULT_CANCELED) {

				loadContent();
				orderChanged = true;
			}

			break;

		default:

			break;
		}
	}

	@Override
	public void onBackPressed() {

		if (orderChanged) {

			setResult(RESULT_CANCELED);
			finish();
		}
		else {

			super.onBackPressed();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		setContentView(R.layout.layout_activity_pm_service_content);
		handler = new Handler();

		// 检查服务项目id是否有效
		Intent intent = getIntent();

		if (intent != null) {

			serviceId = intent.getStringExtra("svcId");
		}

		// Without an id nothing can be loaded, so the user is told and the screen closes.
		// orderChanged is still false here, so the normal back handling runs.
		if (serviceId == null) {

			UiUtil.showLongToast(this, "服务项目暂不可用");
			onBackPressed();
		}
		else {

			setupViews();
		}
	}

	private void loadContent() {

		showProgress();

		new ServiceContentLoader(this).start();
	}
}
