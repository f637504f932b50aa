/*
 * Robolectric tests of the article list and article content screens, gateway (HWG) and API (SPMS)
 * variants alike, run against the test backend. Helpers start a screen from an intent, read a
 * row's title through the list adapter, click the first row to catch the intent it starts, and
 * wait for a content screen to bind its title before collecting its text items and image views.
 * The tests cover paging, which screen a row opens, the order of content parts, image loading,
 * stopping video on back, and screens that finish by forwarding to an action.
 */
package com.talnelio.jzb.app.community.activity.article;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.util.ArrayList;
import java.util.List;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.VideoView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import com.talnelio.jzb.app.comm.android.R;
import com.talnelio.jzb.app.community.StandInTest;
import com.talnelio.jzb.app.community.activity.privMsg.ActivityPrivMsgs;
import com.talnelio.jzb.app.community.widget.remoteImage.RemoteImageView;

public class ArticleTest extends StandInTest {
	/**
	 * Sets the screen class on the intent and takes the activity through create, start and resume
	 * with setup.
	 */
	static <T extends Activity> T start(Class<T> screen, Intent intent) {
		return Robolectric.buildActivity(screen, intent.setClass(RuntimeEnvironment.getApplication(), screen)).setup().get();
	}

	static Intent list(String key, String value) {
		// Besides the key that picks the source (category for gateway lists, qryPath for API
		// lists), every list intent carries the title and layout 1.
		return new Intent().putExtra(key, value).putExtra("title", "社区").putExtra("layout", 1);
	}

	static String rowTitle(ActivityArticleListBase list, int row) {
		// Builds a fresh row view from the adapter, so no layout pass of the ListView is needed to
		// read a title.
		View view = list.adapter.getView(row, null, list.listView.getRefreshableView());
		return ((TextView) view.findViewById(R.id.tv_widget_article_title)).getText().toString();
	}

	/** Opens the first row and returns the screen it asks for. */
	static Intent openFirstRow(ActivityArticleListBase list) {
		ListView rows = list.listView.getRefreshableView();
		// Position 1 is clicked as the first row, so one view sits ahead of the data rows in the
		// ListView.
		rows.performItemClick(null, 1, 0);
		return shadowOf(list).getNextStartedActivity();
	}

	/** The image came from the server at two thirds of the view's width. */
	static boolean loaded(RemoteImageView image) {
		// The bitmap width must equal the view width divided by 1.5, truncated. For example, a 600
		// px wide view needs a 400 px bitmap.
		return ((BitmapDrawable) image.getDrawable()).getBitmap().getWidth() == (int) (image.getWidth() / 1.5);
	}

	/** The texts of the content in order, and the image views, once the article is bound. */
	static List<String> texts(ActivityArticleContentBase article, List<RemoteImageView> images) throws Exception {
		// A visible title marks the article as bound. Before that point the content view may still
		// be empty.
		waitFor(() -> article.titleView != null && article.titleView.getVisibility() == View.VISIBLE);
		List<String> texts = new ArrayList<String>();
		for (int i = 0; i < article.contentView.getChildCount(); i++) {
			View item = article.contentView.getChildAt(i);
			// Only TextViews and RemoteImageViews are collected, so videos are skipped and
			// headings count as texts.
			if (item instanceof TextView)
				texts.add(((TextView) item).getText().toString());
			else if (item instanceof RemoteImageView)
				images.add((RemoteImageView) item);
		}
		return texts;
	}

	@Test
	public void gatewayListPagesByCategoryAndCommunityAndOpensARow() throws Exception {
		login("zhangsan", "zs123456");
		ActivityHWGArticleList list = start(ActivityHWGArticleList.class, list("category", "社区新闻"));
		// The first page of the 社区新闻 category holds 8 rows.
		waitFor(() -> list.adapter.getCount() == 8);
		assertEquals("端午节社区包粽子活动圆满结束", rowTitle(list, 0));
		// a list that loads whole, opened over it, does not end its paging
		ActivitySPMSArticleList whole = start(ActivitySPMSArticleList.class, list("qryPath", "/社区风采"));
		waitFor(() -> whole.adapter.getCount() == 7);
		// A pull-up loads the next page: 8 plus 2 gives 10. A further pull finds nothing more and
		// shows the 已全部加载 toast.
		list.onPullUpToRefresh(list.listView);
		waitFor(() -> list.adapter.getCount() == 10);
		list.onPullUpToRefresh(list.listView);
		waitFor(() -> "已全部加载".equals(ShadowToast.getTextOfLatestToast()));
		// A pull-down starts over from the first page, so the count drops back to 8.
		list.onPullDownToRefresh(list.listView);
		waitFor(() -> list.adapter.getCount() == 8);

		Intent article = openFirstRow(list);
		assertEquals(ActivityHWGArticleContent.class.getName(), article.getComponent().getClassName());
		// The row's article id travels to the content screen as the articleId extra.
		assertEquals("1", article.getStringExtra("articleId"));
	}

	@Test
	public void apiListShowsThePathOfTheInstitutionAndOpensARow() throws Exception {
		login("zhangsan", "zs123456");
		ActivitySPMSArticleList list = start(ActivitySPMSArticleList.class, list("qryPath", "/社区风采"));
		waitFor(() -> list.adapter.getCount() == 7);
		// Rows come from the /社区风采 path, and this user sees 7 of them.
		assertEquals("广场舞队获奖", rowTitle(list, 0));
		Intent article = openFirstRow(list);
		assertEquals(ActivitySPMSArticleContent.class.getName(), article.getComponent().getClassName());
		assertEquals("9", article.getStringExtra("articleId"));
	}

	@Test
	public void gatewayArticleShowsItsPartsOrOpensItsAction() throws Exception {
		login("zhangsan", "zs123456");
		ActivityHWGArticleContent article = start(ActivityHWGArticleContent.class, new Intent().putExtra("articleId", "1"));
		List<RemoteImageView> images = new ArrayList<RemoteImageView>();
		List<String> texts = texts(article, images);
		assertEquals("端午节社区包粽子活动圆满结束", article.titleView.getText().toString());
		assertEquals("社区新闻  2024-06-19", article.infoView.getText().toString());
		// Headings, captions and paragraphs are expected in exactly the order of the article's
		// parts.
		assertEquals(List.of("活动现场", "六十多位业主和孩子一起包粽子。", "六月十日上午，社区在活动中心举办包粽子活动，大家包出了三百多个粽子，送给小区里的独居老人。",
				"送粽子", "志愿者把粽子送到老人家中。", "合影"), texts);
		assertEquals(3, images.size());
		// Only the first of the three images is awaited. The others may still be loading.
		waitFor(() -> loaded(images.get(0)));

		// Article 10 carries an action instead of content, so the screen starts the private
		// message screen and finishes.
		ActivityHWGArticleContent action = start(ActivityHWGArticleContent.class, new Intent().putExtra("articleId", "10"));
		waitFor(action::isFinishing);
		assertEquals(ActivityPrivMsgs.class.getName(), shadowOf(action).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void apiArticleShowsItsNodesAndBackStopsTheVideo() throws Exception {
		login("zhangsan", "zs123456");
		ActivitySPMSArticleContent article = start(ActivitySPMSArticleContent.class, new Intent().putExtra("articleId", "S1"));
		List<RemoteImageView> images = new ArrayList<RemoteImageView>();
		assertEquals(List.of("业主篮球赛精彩瞬间的图文报道。", "现场视频", "感谢各位业主的参与。"), texts(article, images));
		assertEquals("业主篮球赛精彩瞬间", article.titleView.getText().toString());
		assertEquals("物业服务中心  2024-06-11", article.infoView.getText().toString());
		assertEquals(1, images.size());
		waitFor(() -> loaded(images.get(0)));
		// Child 3 is the video, right after its 现场视频 title text, so this index depends on the node
		// order of article S1.
		VideoView video = (VideoView) article.contentView.getChildAt(3);
		video.start();
		// Back must both finish the screen and stop the video started just before.
		article.onBackPressed();
		assertTrue(article.isFinishing());
		assertTrue(!video.isPlaying());

		// Article S5 forwards to gateway article 1 and then finishes.
		ActivitySPMSArticleContent action = start(ActivitySPMSArticleContent.class, new Intent().putExtra("articleId", "S5"));
		waitFor(action::isFinishing);
		Intent opened = shadowOf(action).getNextStartedActivity();
		assertEquals(ActivityHWGArticleContent.class.getName(), opened.getComponent().getClassName());
		assertEquals("1", opened.getStringExtra("articleId"));
	}

	@Test
	public void aMissingArticleIdToastsAndGoesBack() {
		// Without an articleId the screen shows its toast and finishes during setup, with no
		// backend reply to wait for.
		ActivityHWGArticleContent article = start(ActivityHWGArticleContent.class, new Intent());
		assertEquals("未找到文章", ShadowToast.getTextOfLatestToast());
		assertTrue(article.isFinishing());
	}

	@Test
	public void apiListLoadsWithNoCommunityChosen() throws Exception {
		// With nobody logged in, the action string opens the API list for /社区风采, which shows 8
		// rows. That is one more than the 7 seen after login in the test above.
		ActivitySPMSArticleList list = open(ActivitySPMSArticleList.class, "action|articleList|/社区风采|社区风采|1");
		waitFor(() -> list.adapter.getCount() == 8);
	}
}
