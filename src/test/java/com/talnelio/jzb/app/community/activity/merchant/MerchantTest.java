/*
 * Tests the merchant screens: the category list with counts and recommendations, the paged
 * merchant list, a merchant's details page, its dial and map buttons, and reloading an image whose
 * cache file is damaged. Screens are opened by action strings through open from StandInTest, after
 * logging in so a community is known. List and detail data arrive asynchronously, so each check
 * waits for counts or fields first. Rows are read by asking the adapter for a fresh view.
 */
package com.talnelio.jzb.app.community.activity.merchant;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.talnelio.jzb.app.comm.android.R;
import com.talnelio.jzb.app.community.StandInTest;
import com.talnelio.jzb.app.community.activity.base.ActivityWeb;
import com.talnelio.jzb.app.community.nav.ApiClient;
import com.talnelio.jzb.app.community.widget.remoteImage.RemoteImageView;
import com.talnelio.jzb.standin.StandInServer;

public class MerchantTest extends StandInTest {
	@Test
	public void categoriesShowMostMerchantsFirstWithTheirRecommendations() throws Exception {
		// Built with nothing chosen, the category screen only shows the choose-community toast.
		Robolectric.buildActivity(ActivityMerchantCategory.class).setup();
		assertEquals("请选择小区", ShadowToast.getTextOfLatestToast());

		login("zhangsan", "zs123456");
		ActivityMerchantCategory activity = open(ActivityMerchantCategory.class, "action|merchants");
		ListView list = (ListView) activity.findViewById(R.id.lv_result);
		// Four categories must load before any row is inspected.
		waitFor(() -> list.getAdapter().getCount() == 4);
		// A null convertView makes the adapter inflate a new row, so the fields read are the ones
		// bound for position 0.
		View first = list.getAdapter().getView(0, null, list);
		assertEquals("餐饮美食", text(first, R.id.tv_category));
		// The first category lists 12 merchants and shows two recommended names.
		assertEquals("12", text(first, R.id.tv_count));
		assertEquals("老王面馆", text(first, R.id.tv_rec_1));
		assertEquals("川味小厨", text(first, R.id.tv_rec_2));
		View last = list.getAdapter().getView(3, null, list);
		assertEquals("0", text(last, R.id.tv_count));
		// The last category has no merchants, so its first recommendation slot is hidden.
		assertEquals(View.GONE, last.findViewById(R.id.tv_rec_1).getVisibility());

		list.performItemClick(first, 0, 0);
		Intent next = shadowOf(activity).getNextStartedActivity();
		assertEquals(ActivityMerchantList.class.getName(), next.getComponent().getClassName());
		// A category click opens the merchant list with that category's name as the extra.
		assertEquals("餐饮美食", next.getStringExtra("category"));
	}

	@Test
	public void merchantsPageUpAndReloadDown() throws Exception {
		login("zhangsan", "zs123456");
		// The third part of the action string names the category to list.
		ActivityMerchantList activity = open(ActivityMerchantList.class, "action|merchants|餐饮美食");
		ListView list = ((PullToRefreshListView) activity.findViewById(R.id.lv_result)).getRefreshableView();
		// The first page holds 10 merchants.
		waitFor(() -> activity.merchants.size() == 10);
		View first = list.getAdapter().getView(1, null, list);
		assertEquals("老王面馆", text(first, R.id.tv_name));
		assertEquals("0571-86000001", text(first, R.id.tv_phone));
		assertEquals("阳光花园东门12号", text(first, R.id.tv_address));

		activity.onPullUpToRefresh(null);
		// Pulling up adds the next page; it has two merchants, making 12.
		waitFor(() -> activity.merchants.size() == 12);
		assertEquals("火锅店", text(list.getAdapter().getView(11, null, list), R.id.tv_name));
		activity.onPullUpToRefresh(null);
		// A further pull-up finds nothing more and shows the load-finished toast.
		idle();
		assertEquals(activity.getString(R.string.toast_list_loadFinished), ShadowToast.getTextOfLatestToast());

		activity.onPullDownToRefresh(null);
		// Pulling down reloads from the start, so the list drops back to the first 10.
		waitFor(() -> activity.merchants.size() == 10);
		list.performItemClick(first, 1, 0);
		Intent next = shadowOf(activity).getNextStartedActivity();
		assertEquals(ActivityMerchantInfo.class.getName(), next.getComponent().getClassName());
		// The merchant id is passed as a long, here 1.
		assertEquals(1L, next.getLongExtra("merchantId", 0));

		ActivityMerchantList empty = open(ActivityMerchantList.class, "action|merchants|洗衣干洗");
		// A category with no merchants shows the l_msg view.
		waitFor(() -> empty.findViewById(R.id.l_msg).getVisibility() == View.VISIBLE);
	}

	@Test
	public void detailsShowTheMerchantWithItsImages() throws Exception {
		login("zhangsan", "zs123456");
		ActivityMerchantInfo activity = open(ActivityMerchantInfo.class, "action|merchant|1");
		LinearLayout content = (LinearLayout) activity.findViewById(R.id.l_content);
		// intro, shop icon, first image and its intro, second image (no intro)
		waitFor(() -> content.getChildCount() == 5);
		// The title sits in the action bar, so it is read from the window's decor view.
		assertEquals("老王面馆", text(activity.getWindow().getDecorView(), R.id.tv_action_bar_title));
		// Address and phone sit outside l_content, so they are found from its root view.
		assertEquals("阳光花园东门12号", text(content.getRootView(), R.id.tv_address));
		assertEquals("0571-86000001", text(content.getRootView(), R.id.tv_phone));
		assertEquals("三十年老店，手工拉面。", ((TextView) content.getChildAt(0)).getText().toString());
		assertEquals("店堂", ((TextView) content.getChildAt(3)).getText().toString());

		open(ActivityMerchantInfo.class, "action|merchant|0");
		// Merchant id 0 shows the merchant-not-found toast.
		assertEquals("商家不存在", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void callAndMapOpenTheDialerAndTheMapPage() throws Exception {
		login("zhangsan", "zs123456");
		ActivityMerchantInfo activity = open(ActivityMerchantInfo.class, "action|merchant|1");
		// The screen sets shopName once the merchant has loaded, so the buttons are pressed only
		// after that.
		waitFor(() -> "老王面馆".equals(activity.shopName));
		activity.findViewById(R.id.btn_phone).performClick();
		Intent dial = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_DIAL, dial.getAction());
		// The dial intent uses a tel: URI built from the merchant's phone number.
		assertEquals("tel:0571-86000001", dial.getDataString());
		activity.findViewById(R.id.btn_map).performClick();
		Intent map = shadowOf(activity).getNextStartedActivity();
		assertEquals(ActivityWeb.class.getName(), map.getComponent().getClassName());
		// The map page's address is built from the merchant's coordinates, its URL-encoded name
		// and dev=1.
		assertEquals("http://mo.amap.com?q=120.1551,30.2741&name=" + Uri.encode("老王面馆") + "&dev=1", map.getStringExtra("url"));

		ActivityMerchantInfo noMap = open(ActivityMerchantInfo.class, "action|merchant|2");
		waitFor(() -> "川味小厨".equals(noMap.shopName));
		// Merchant 2 shows no map button.
		assertEquals(View.GONE, noMap.findViewById(R.id.btn_map).getVisibility());
	}

	@Test
	public void anImageWhoseCacheFileDoesNotDecodeIsDownloadedAgain() throws Exception {
		login("zhangsan", "zs123456");
		// the shop icon's cache file holds only the start of an image
		File cached = new File("/sdcard/jzb/imgCache", ApiClient.buildGatewayImageUrl("1", 666, 666, false).replaceAll("[/:?&.]", "_"));
		cached.getParentFile().mkdirs();
		// Only the first 40 bytes of the real image are written, so the cached file cannot decode.
		Files.write(cached.toPath(), Arrays.copyOf(Files.readAllBytes(new File(StandInServer.DATA, "images/1.png").toPath()), 40));
		ActivityMerchantInfo activity = open(ActivityMerchantInfo.class, "action|merchant|1");
		LinearLayout content = (LinearLayout) activity.findViewById(R.id.l_content);
		waitFor(() -> content.getChildCount() == 5);
		RemoteImageView icon = (RemoteImageView) content.getChildAt(1);
		// The icon ends up with a 666-pixel-wide bitmap, which shows the image was fetched again
		// after the cached copy failed to decode.
		waitFor(() -> icon.getDrawable() instanceof BitmapDrawable && ((BitmapDrawable) icon.getDrawable()).getBitmap().getWidth() == 666);
	}
}
