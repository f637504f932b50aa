/*
 * Robolectric tests for the property-service screens: the category list, a service's details, the
 * booking form and the list of the user's own bookings. Every test that needs a user logs in
 * first. `content` opens the details for a service id. `orderForm` builds the booking form from
 * the request that the details screen sent. The booking and cancelling tests pass the form's
 * result code back to the details screen with `receiveResult`, then wait for the order button's
 * label to flip. In this data, service "1" starts unbooked and service "3" starts booked.
 */
package com.talnelio.jzb.app.community.activity.pmService;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.talnelio.jzb.app.comm.android.R;
import com.talnelio.jzb.app.community.StandInTest;
import com.talnelio.jzb.app.community.nav.ApiClient;

public class PmServiceTest extends StandInTest {
	/** The details of a service, loaded. */
	private static ActivityPmServiceContent content(String svcId, String button) throws Exception {
		// Waiting for a given label on the order button means the caller gets a screen whose
		// booked state is already loaded. The label is "立即预约" when unbooked and "预约详情" when
		// booked.
		ActivityPmServiceContent activity = open(ActivityPmServiceContent.class, "action|pmService|" + svcId);
		waitFor(() -> button.equals(text(activity.getWindow().getDecorView(), R.id.btn_order)));
		return activity;
	}

	/** The order form the details' button opens. */
	private static ActivityPmServiceOrder orderForm(ShadowActivity.IntentForResult request) {
		// This pins request code 7, the code the details screen uses to start the form. If the
		// details screen starts the form with another code, this check fails.
		assertEquals(7, request.requestCode);
		// The form is built from the captured intent, so it gets exactly the extras the details
		// screen sent.
		return Robolectric.buildActivity(ActivityPmServiceOrder.class, request.intent).setup().get();
	}

	/** The resource the row's image shows; -1 for a loaded image. */
	private static int image(View row) {
		// Robolectric's `getCreatedFromResId` returns the resource id the drawable was inflated
		// from, and -1 for a drawable not built from a resource, such as a downloaded bitmap.
		return shadowOf(((ImageView) row.findViewById(R.id.iv_image)).getDrawable()).getCreatedFromResId();
	}

	/** The first row, once its image is loaded, reused for the second row, which has no image. */
	private static void reuseTheFirstRowForTheSecond(Activity activity) throws Exception {
		// Adapter position 0 is a header, so child 1 is the first entry's row and adapter position
		// 2 is the second entry.
		ListView list = ((PullToRefreshListView) activity.findViewById(R.id.lv_result)).getRefreshableView();
		// More than two children means the header plus at least two entries are laid out. The -1
		// check waits until the first entry's image has loaded.
		waitFor(() -> list.getChildCount() > 2 && image(list.getChildAt(1)) == -1);
		// Passing child 1 as the convert view makes the adapter reuse that row for the second
		// entry, which has no image. The row must go back to the default header drawable rather
		// than keep the first entry's loaded picture.
		assertEquals(R.drawable.img_default_article_header, image(list.getAdapter().getView(2, list.getChildAt(1), list)));
	}

	@Test
	public void aRowReusedForAnEntryWithoutAnImageShowsTheDefaultImage() throws Exception {
		login("zhangsan", "zs123456");
		reuseTheFirstRowForTheSecond(open(ActivityPmServices.class, "action|pmServices|保洁"));
		// Return code 0 means the booking of service "4" succeeded. Together with the user's
		// existing booking, this gives the orders list the two entries the helper needs.
		assertEquals(0, ApiClient.getRetCode(ApiClient.callGateway("orderCommService", "id", "4", "phone", "13800000001", "remarks", "")));
		reuseTheFirstRowForTheSecond(open(ActivityMyPmServiceOrders.class, "action|myServiceOrder"));
	}

	@Test
	public void servicesOfACategoryForALoggedInUser() throws Exception {
		// With nobody logged in, the list screen shows a dialog instead of loading.
		Robolectric.buildActivity(ActivityPmServices.class).setup();
		assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());

		login("zhangsan", "zs123456");
		ActivityPmServices activity = open(ActivityPmServices.class, "action|pmServices|维修");
		ListView list = ((PullToRefreshListView) activity.findViewById(R.id.lv_result)).getRefreshableView();
		// In this data, the "维修" category has exactly two services.
		waitFor(() -> activity.services.size() == 2);
		View first = list.getAdapter().getView(1, null, list);
		assertEquals("家电维修", text(first, R.id.tv_title));
		assertEquals("空调、冰箱、洗衣机等家电上门维修，师傅持证上岗。", text(first, R.id.tv_brief));
		// A refresh ending at two services, not four, shows that reloading replaces the list
		// rather than appending to it.
		activity.onRefresh(null);
		waitFor(() -> activity.services.size() == 2);

		// Clicking position 1, the first entry after the header, starts the details for service
		// "1" and expects a result.
		list.performItemClick(first, 1, 0);
		Intent next = shadowOf(activity).getNextStartedActivityForResult().intent;
		assertEquals(ActivityPmServiceContent.class.getName(), next.getComponent().getClassName());
		assertEquals("1", next.getStringExtra("svcId"));
	}

	@Test
	public void detailsTellWhetherTheUserHasBookedTheService() throws Exception {
		login("zhangsan", "zs123456");
		ActivityPmServiceContent free = content("1", "立即预约");
		View screen = free.getWindow().getDecorView();
		assertEquals("家电维修", text(screen, R.id.tv_title));
		// The info line is the category and the date joined by two spaces.
		assertEquals("维修  2024-03-01", text(screen, R.id.tv_info));
		LinearLayout paragraphs = (LinearLayout) free.findViewById(R.id.l_content);
		assertEquals("服务时间：每天8:00-20:00。预约后物业将电话联系您确认上门时间。", ((TextView) paragraphs.getChildAt(0)).getText().toString());
		assertEquals(View.GONE, free.findViewById(R.id.iv_order_flag).getVisibility());

		ActivityPmServiceContent booked = content("3", "预约详情");
		assertEquals(View.VISIBLE, booked.findViewById(R.id.iv_order_flag).getVisibility());

		// Started with no service id, the details screen reports the service as unavailable.
		Robolectric.buildActivity(ActivityPmServiceContent.class).setup();
		assertEquals("服务项目暂不可用", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void bookingShowsTheServiceAsBooked() throws Exception {
		login("zhangsan", "zs123456");
		ActivityPmServiceContent details = content("1", "立即预约");
		details.findViewById(R.id.btn_order).performClick();
		ShadowActivity.IntentForResult request = shadowOf(details).getNextStartedActivityForResult();
		ActivityPmServiceOrder form = orderForm(request);
		// The form pre-fills the phone of the logged-in user.
		assertEquals("13800000001", ((EditText) form.findViewById(R.id.et_phone)).getText().toString());
		((EditText) form.findViewById(R.id.et_remark)).setText("下午三点后");
		form.findViewById(R.id.btn_done).performClick();
		// Submitting books the service and then finishes the form; the wait covers the
		// asynchronous call.
		waitFor(form::isFinishing);
		assertEquals("预约成功", ShadowToast.getTextOfLatestToast());

		// Robolectric does not deliver results between activities, so the form's result code is
		// handed back by hand. This triggers the details screen's reload.
		shadowOf(details).receiveResult(request.intent, shadowOf(form).getResultCode(), null);
		waitFor(() -> "预约详情".equals(text(details.getWindow().getDecorView(), R.id.btn_order)));
		assertEquals(View.VISIBLE, details.findViewById(R.id.iv_order_flag).getVisibility());
	}

	@Test
	public void cancellingShowsTheServiceAsNotBooked() throws Exception {
		login("zhangsan", "zs123456");
		ActivityPmServiceContent details = content("3", "预约详情");
		details.findViewById(R.id.btn_order).performClick();
		ShadowActivity.IntentForResult request = shadowOf(details).getNextStartedActivityForResult();
		ActivityPmServiceOrder form = orderForm(request);
		EditText remarks = (EditText) form.findViewById(R.id.et_remark);
		// For a booked service, the form shows the stored remark read-only and its button switches
		// to cancelling.
		assertEquals("周六上午", remarks.getText().toString());
		assertFalse(remarks.isEnabled());
		assertEquals("取消预约", text(form.getWindow().getDecorView(), R.id.btn_done));
		form.findViewById(R.id.btn_done).performClick();
		waitFor(form::isFinishing);
		assertEquals("已取消预约", ShadowToast.getTextOfLatestToast());

		shadowOf(details).receiveResult(request.intent, shadowOf(form).getResultCode(), null);
		waitFor(() -> "立即预约".equals(text(details.getWindow().getDecorView(), R.id.btn_order)));
		assertEquals(View.GONE, details.findViewById(R.id.iv_order_flag).getVisibility());
	}

	@Test
	public void myBookingsOpenTheirServiceAndReloadOnReturn() throws Exception {
		login("zhangsan", "zs123456");
		ActivityMyPmServiceOrders activity = open(ActivityMyPmServiceOrders.class, "action|myServiceOrder");
		ListView list = ((PullToRefreshListView) activity.findViewById(R.id.lv_result)).getRefreshableView();
		// In this data, the user starts with one booking.
		waitFor(() -> activity.orders.size() == 1);
		View row = list.getAdapter().getView(1, null, list);
		assertEquals("室内保洁", text(row, R.id.tv_title));
		// The brief joins the phone and the remark, one per line.
		assertEquals("电话:13800000001\n留言:周六上午", text(row, R.id.tv_brief));

		list.performItemClick(row, 1, 0);
		ShadowActivity.IntentForResult request = shadowOf(activity).getNextStartedActivityForResult();
		// The row opens the details of its booked service, here "3".
		assertEquals("3", request.intent.getStringExtra("svcId"));
		// meanwhile the user books another service
		assertEquals(0, ApiClient.getRetCode(ApiClient.callGateway("orderCommService", "id", "1", "phone", "13800000001", "remarks", "")));
		// RESULT_OK on return makes the list reload. Reaching two orders shows the reload picked
		// up the booking made while the details were open.
		shadowOf(activity).receiveResult(request.intent, Activity.RESULT_OK, null);
		waitFor(() -> activity.orders.size() == 2);
	}

	@Test
	public void aPhoneOfFewerThan7OrMoreThan11CharactersIsRefused() throws Exception {
		login("zhangsan", "zs123456");
		ActivityPmServiceContent details = content("1", "立即预约");
		details.findViewById(R.id.btn_order).performClick();
		ActivityPmServiceOrder form = orderForm(shadowOf(details).getNextStartedActivityForResult());
		EditText phone = (EditText) form.findViewById(R.id.et_phone);
		// "123456" has 6 characters and "123456789012" has 12, one below and one above the
		// accepted range of 7 to 11.
		for (String refused : new String[] { "123456", "123456789012" }) {
			phone.setText(refused);
			form.findViewById(R.id.btn_done).performClick();
			assertEquals("请输入有效的手机或座机号码", ShadowToast.getTextOfLatestToast());
		}
		// After pending work runs, the form must still be open, because neither refused phone led
		// to a submit.
		idle();
		assertFalse(form.isFinishing());
	}
}
