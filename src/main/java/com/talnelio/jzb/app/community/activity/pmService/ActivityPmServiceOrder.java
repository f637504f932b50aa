/*
 * Lets the user book a property service or cancel an existing booking. setupViews fills the phone
 * and remark fields in one of two ways. If an orderInfo JSON extra is present, it fills them from
 * that extra, locks them and turns the done button into a cancel button; otherwise it fills the
 * phone from the session user's mobile number. The done button validates input and starts
 * OrderSubmitThread or OrderCancelThread. Both store the reply in submitResponse and post
 * resultHandler to the UI-thread handler.
 */
package com.talnelio.jzb.app.community.activity.pmService;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.talnelio.jzb.app.comm.android.R;
import com.talnelio.jzb.app.community.activity.base.NaviActivity;
import com.talnelio.jzb.app.community.nav.CommunitySession;
import com.talnelio.jzb.app.community.util.JsonUtil;
import com.talnelio.jzb.app.community.util.UiUtil;

import org.json.simple.JSONObject;
import org.json.simple.parser.JSONParser;

public class ActivityPmServiceOrder extends NaviActivity {

	protected Handler handler;
	protected String serviceId;
	protected EditText phoneInput;
	protected EditText remarkInput;
	/**
	 * phone and remarks are written by setupViews or submitOrder before a worker thread reads them
	 * for the request.
	 */
	String phone;
	String remarks;
	protected JSONObject submitResponse;
	// 已有的预约信息，非空时按钮用于取消预约
	JSONObject existingOrder = null;

	Runnable resultHandler = new OrderResultHandler(this);

	@Override
	public void onClick(View v) {

		super.onClick(v);

		switch (v.getId()) {

		case R.id.btn_return:

			// RESULT_OK tells ActivityPmServiceContent that nothing changed, so it does not
			// reload.
			setResult(RESULT_OK);
			finish();

			break;

		case R.id.btn_done:

			submitOrder();

			break;

		default:

			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		super.onActivityResult(requestCode, resultCode, data);

		switch (requestCode) {

		case 3:

			setupViews();

			break;

		default:

			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		setContentView(R.layout.layout_activity_pm_service_order);
		handler = new Handler();

		// 检查服务项目id是否有效
		Intent intent = getIntent();

		if (intent != null) {

			serviceId = intent.getStringExtra("svcId");
		}

		if (serviceId == null) {

			UiUtil.showLongToast(this, "服务项目暂不可用");
			onBackPressed();
		}
		else {

			setupViews();
		}
	}

	private void setupViews() {

		phoneInput = (EditText) findViewById(R.id.et_phone);
		remarkInput = (EditText) findViewById(R.id.et_remark);

		findViewById(R.id.btn_return).setOnClickListener(this);
		findViewById(R.id.btn_done).setOnClickListener(this);

		Intent intent = getIntent();

		if (intent != null) {

			String orderJson = intent.getStringExtra("orderInfo");

			if (orderJson != null) {

				try {

					JSONParser parser = new JSONParser();
					// A parse failure is only logged, leaving existingOrder null, so the screen
					// behaves as a new booking.
					existingOrder = (JSONObject) parser.parse(orderJson);
				}
				catch (Exception e) {

					e.printStackTrace();
				}
			}
		}

		Button button = (Button) findViewById(R.id.btn_done);

		if (existingOrder != null) {

			phone = JsonUtil.optString(existingOrder, "phone", "");
			remarks = JsonUtil.optString(existingOrder, "remarks", "");
			phoneInput.setText(phone);
			remarkInput.setText(remarks);
			button.setText("取消预约");
		}
		else {

			phoneInput.setText(CommunitySession.getUser().getMobile());
			button.setText("立即预约");
		}

		// The fields are editable only for a new booking; an existing booking is shown read-only.
		phoneInput.setEnabled(existingOrder == null);
		remarkInput.setEnabled(existingOrder == null);
	}

	private void submitOrder() {

		// The cancel request sends serviceId, so the locked input fields are not read on this
		// path.
		if (existingOrder != null) {

			showProgress();

			new OrderCancelThread(this).start();
		}
		else {

			phone = phoneInput.getText().toString().trim();
			remarks = remarkInput.getText().toString().trim();

			// Bounds are inclusive after trimming: an 8-character number passes, while 6 or 12
			// characters fail. Remarks may be empty but at most 200 characters.
			if (phone.length() < 7 || phone.length() > 11) {

				UiUtil.showLongToast(this, "请输入有效的手机或座机号码");
			}
			else if (remarks.length() > 200) {

				UiUtil.showLongToast(this, "留言内容请不要超过200字");
			}
			else {

				showProgress();
				new OrderSubmitThread(this).start();
			}
		}
	}
}
