/*
 * Runs the forum as a logged-in user against the server behind the test base: the forum tab of the
 * main screen, a post with its replies, and the form for a new post with its photos. Rows are
 * checked by asking the adapters for fresh views and reading their fields, and paging is driven by
 * calling the pull-to-refresh callbacks directly. Results between screens are handed over by hand
 * through the shadows, which also shows how each screen reacts to a reply, a new post, or a
 * chooser closed without data. The reply-bar layout check is public and static so other tests can
 * reuse it.
 */
package com.talnelio.jzb.app.community.activity.blog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.awt.image.BufferedImage;
import java.io.File;

import javax.imageio.ImageIO;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import org.json.simple.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import com.talnelio.jzb.app.comm.android.R;
import com.talnelio.jzb.app.community.StandInTest;
import com.talnelio.jzb.app.community.activity.base.optionChooser.OptionChooserActivity;
import com.talnelio.jzb.app.community.activity.main.comm.ActivityCommMain;
import com.talnelio.jzb.app.community.nav.ApiClient;
import com.talnelio.jzb.app.community.widget.ImageGallery;
import com.talnelio.jzb.app.community.widget.PhotoItemView;
import com.talnelio.jzb.standin.StandInServer;

public class BlogTest extends StandInTest {
	private ActivityCommMain main;
	private BlogListFragment list;

	/** Each row is laid out with a height, above a reply bar no taller than its box and button. */
	public static void assertRowsShowAboveTheReplyBar(Activity screen, ListView rows) {
		idle();
		View bar = screen.findViewById(R.id.l_reply);
		// The bar's height must equal its vertical padding plus the button, so the reply box never
		// makes it taller than its button.
		assertEquals(bar.getPaddingTop() + screen.findViewById(R.id.btn_replay).getHeight() + bar.getPaddingBottom(), bar.getHeight());
		int shown = 0;
		for (int i = 0; i < rows.getChildCount(); i++)
			shown += rows.getChildAt(i).getHeight() > 0 ? 1 : 0;
		// Only attached children are counted, so every data row (count minus headers and footers)
		// must be laid out with a nonzero height.
		assertEquals(rows.getCount() - rows.getHeaderViewsCount() - rows.getFooterViewsCount(), shown);
	}

	/** zhangsan opens the forum tab of the main screen; its first page shows. */
	private void openForum() throws Exception {
		login("zhangsan", "zs123456");
		main = Robolectric.buildActivity(ActivityCommMain.class).setup().get();
		// The tab bar item is waited for because it may not exist straight after setup.
		waitFor(() -> main.findViewById(R.id.main_tab_bar_item_blog) != null);
		main.findViewById(R.id.main_tab_bar_item_blog).performClick();
		idle();
		// The forum list is whichever fragment the tab puts into the content frame.
		list = (BlogListFragment) main.getFragmentManager().findFragmentById(R.id.layoutFragContent);
		waitFor(() -> list.items.size() == 10);
	}

	private View row(int position) {
		// A null convertView makes the adapter inflate a new row, so each call shows the row as
		// the adapter builds it now.
		return list.adapter.getView(position, null, list.listView.getRefreshableView());
	}

	/** Taps a row of the list and opens the post screen it starts. */
	private ActivityBlogContent openPost(int position) {
		// The click position is one past the data position, skipping the list's leading view.
		list.listView.getRefreshableView().performItemClick(null, position + 1, 0);
		return Robolectric.buildActivity(ActivityBlogContent.class, next(ActivityBlogContent.class)).setup().get();
	}

	@Test
	public void theListShowsPostsAndPages() throws Exception {
		openForum();
		// the first page is asked for once, not filled twice
		Thread.sleep(300);
		idle();
		assertEquals(10, list.items.size());
		View first = row(0);
		assertEquals("周末跳蚤市场", text(first, R.id.tv_title));
		assertEquals("活动", text(first, R.id.tv_type));
		// The first post has nine photos and shows its more marker; its first reply line is the
		// replier's name, a colon, then the text.
		assertEquals(9, ((ViewGroup) first.findViewById(R.id.l_imgs)).getChildCount());
		assertEquals(View.VISIBLE, first.findViewById(R.id.tv_more).getVisibility());
		assertEquals(R.drawable.img_sex_1, shadowOf(((ImageView) first.findViewById(R.id.iv_header)).getDrawable()).getCreatedFromResId());
		assertEquals("小王:一定参加！", ((TextView) ((ViewGroup) first.findViewById(R.id.l_replies)).getChildAt(0)).getText());
		// A post without a title hides the title view instead of showing it empty.
		assertEquals(View.GONE, row(1).findViewById(R.id.tv_title).getVisibility());

		// The second page adds 2 rows (10 to 12); a third pull finds nothing and only toasts;
		// pulling down replaces the list with the first page again.
		list.onPullUpToRefresh(list.listView);
		waitFor(() -> list.items.size() == 12);
		list.onPullUpToRefresh(list.listView);
		waitFor(() -> main.getString(R.string.toast_list_loadFinished).equals(ShadowToast.getTextOfLatestToast()));
		list.onPullDownToRefresh(list.listView);
		waitFor(() -> list.items.size() == 10);
	}

	@Test
	public void aPostShowsWithItsRepliesPageByPage() throws Exception {
		openForum();
		for (int i = 0; i < 8; i++)
			ApiClient.callGateway("replyPost", "postId", "14", "content", "回复" + i);
		ActivityBlogContent post = openPost(0);
		waitFor(() -> post.dataList.size() == 9);
		ViewGroup content = (ViewGroup) post.adapter.getView(0, null, null).findViewById(R.id.l_content);
		assertEquals("周末跳蚤市场", ((TextView) content.getChildAt(0)).getText());
		// Text and other views alternate in the content, so the three text parts sit at children
		// 0, 3 and 6.
		assertEquals("去年的市场", ((TextView) content.getChildAt(3)).getText());
		assertEquals("场地示意", ((TextView) content.getChildAt(6)).getText());
		View reply = post.adapter.getView(1, null, null);
		assertEquals("小王", text(reply, R.id.tv_user_name));
		assertEquals("2024-05-18", text(reply, R.id.tv_time));

		post.onPullUpToRefresh(post.listView);
		waitFor(() -> post.dataList.size() == 11);
		// The reply added moments ago shows a relative time label instead of a date.
		assertEquals("刚刚", text(post.adapter.getView(10, null, null), R.id.tv_time));
		post.onPullUpToRefresh(post.listView);
		waitFor(() -> post.getString(R.string.toast_list_loadFinished).equals(ShadowToast.getTextOfLatestToast()));
	}

	@Test
	public void aReplyOf2To200CharactersShowsAndBackReloadsTheList() throws Exception {
		openForum();
		ActivityBlogContent post = openPost(2);
		waitFor(() -> post.dataList.size() == 2);
		assertRowsShowAboveTheReplyBar(post, post.listView.getRefreshableView());
		EditText input = (EditText) post.findViewById(R.id.et_reply_content);
		// " 好 " is 3 characters with its spaces but 1 without them; being refused means the 2 to
		// 200 limit is checked on trimmed text.
		input.setText(" 好 ");
		post.findViewById(R.id.btn_replay).performClick();
		assertEquals("回复长度需要为2至200字符", ShadowToast.getTextOfLatestToast());

		input.setText("谢谢推荐");
		post.findViewById(R.id.btn_replay).performClick();
		waitFor(() -> post.dataList.size() == 3);
		assertEquals("回复成功", ShadowToast.getTextOfLatestToast());
		assertEquals("谢谢推荐", ((JSONObject) post.dataList.get(2)).get("content"));
		// After a successful reply the input is emptied.
		assertEquals("", input.getText().toString());

		post.onBackPressed();
		// The post's result is delivered to the main screen by hand, which makes the list reload.
		shadowOf(main).receiveResult(post.getIntent(), Activity.RESULT_CANCELED, shadowOf(post).getResultIntent());
		waitFor(() -> list.items.size() == 10);
		// The new reply shows as the second line under row 2, after the line it already had.
		assertEquals("老张:谢谢推荐", ((TextView) ((ViewGroup) row(2).findViewById(R.id.l_replies)).getChildAt(1)).getText());
	}

	@Test
	public void aNewPostOf5To300CharactersIsSavedWithItsPhotos() throws Exception {
		openForum();
		main.findViewById(R.id.btn_post_create).performClick();
		Intent create = next(ActivityCreateBlog.class);
		ActivityCreateBlog form = Robolectric.buildActivity(ActivityCreateBlog.class, create).setup().get();
		// The type choices depend on the selected column: three at first, two once column 1 is
		// picked.
		waitFor(() -> form.typeSpinner.getCount() == 3);
		form.columnSpinner.setSelection(1);
		waitFor(() -> form.typeSpinner.getCount() == 2);
		((EditText) form.findViewById(R.id.et_content)).setText("婴儿推车");
		form.findViewById(R.id.btn_save).performClick();
		assertEquals("内容长度要求5至300个字符", ShadowToast.getTextOfLatestToast());

		String photo = new File(StandInServer.DATA, "images/1.png").getAbsolutePath();
		ImageGallery gallery = (ImageGallery) form.findViewById(R.id.l_photos);
		// Each tap on the photo button starts the chooser; a RESULT_FIRST_USER answer carrying
		// photoFilePath adds one photo.
		for (int i = 0; i < 2; i++) {
			form.findViewById(R.id.btn_photo).performClick();
			shadowOf(form).receiveResult(next(OptionChooserActivity.class), Activity.RESULT_FIRST_USER,
					new Intent().putExtra("photoFilePath", photo));
		}
		assertEquals(2, gallery.getChildCount());
		gallery.getChildAt(0).performClick();
		Intent preview = next(OptionChooserActivity.class);
		assertEquals(photo, preview.getStringExtra("imgPath"));
		// Returning the thumbnail's own imgViewId together with deleteFlag removes that photo,
		// leaving 1 of 2.
		shadowOf(form).receiveResult(preview, Activity.RESULT_FIRST_USER,
				new Intent().putExtra("imgViewId", preview.getIntExtra("imgViewId", 0)).putExtra("deleteFlag", true));
		assertEquals(1, gallery.getChildCount());

		((EditText) form.findViewById(R.id.et_content)).setText("九成新婴儿推车转让");
		form.findViewById(R.id.btn_save).performClick();
		waitFor(form::isFinishing);
		assertEquals("发布成功", ShadowToast.getTextOfLatestToast());
		shadowOf(main).receiveResult(create, Activity.RESULT_CANCELED, shadowOf(form).getResultIntent());
		// The list is reloaded with the new post first; its type comes from the column picked
		// above.
		waitFor(() -> list.items.size() == 10 && "转让".equals(((JSONObject) list.items.get(0)).get("type")));
		View first = row(0);
		assertEquals("九成新婴儿推车转让", text(first, R.id.tv_content));
		ViewGroup photos = (ViewGroup) first.findViewById(R.id.l_imgs);
		assertEquals(1, photos.getChildCount());
		assertEquals("7", ((PhotoItemView) photos.getChildAt(0)).getImgId());
	}

	@Test
	public void aChooserOrViewerClosedWithoutAResultLeavesThePhotos() throws Exception {
		openForum();
		main.findViewById(R.id.btn_post_create).performClick();
		ActivityCreateBlog form = Robolectric.buildActivity(ActivityCreateBlog.class, next(ActivityCreateBlog.class)).setup().get();
		ImageGallery gallery = (ImageGallery) form.findViewById(R.id.l_photos);
		form.findViewById(R.id.btn_photo).performClick();
		// A cancelled chooser returns no intent, and the gallery stays empty.
		shadowOf(form).receiveResult(next(OptionChooserActivity.class), Activity.RESULT_CANCELED, null);
		assertEquals(0, gallery.getChildCount());

		form.findViewById(R.id.btn_photo).performClick();
		shadowOf(form).receiveResult(next(OptionChooserActivity.class), Activity.RESULT_FIRST_USER,
				new Intent().putExtra("photoFilePath", new File(StandInServer.DATA, "images/1.png").getAbsolutePath()));
		gallery.getChildAt(0).performClick();
		// A preview closed without data leaves the photo in place.
		shadowOf(form).receiveResult(next(OptionChooserActivity.class), Activity.RESULT_CANCELED, null);
		assertEquals(1, gallery.getChildCount());
	}

	@Test
	public void aLargePhotoIsHeldAtTheSizeOfItsThumbnail() throws Exception {
		login("zhangsan", "zs123456");
		ActivityCreateBlog form = Robolectric.buildActivity(ActivityCreateBlog.class).setup().get();
		File photo = new File(form.getCacheDir(), "large.jpg");
		// 1080x810 pixels, written into the form's cache directory.
		ImageIO.write(new BufferedImage(1080, 810, BufferedImage.TYPE_INT_RGB), "jpg", photo);
		form.findViewById(R.id.btn_photo).performClick();
		shadowOf(form).receiveResult(next(OptionChooserActivity.class), Activity.RESULT_FIRST_USER,
				new Intent().putExtra("photoFilePath", photo.getPath()));
		PhotoItemView item = (PhotoItemView) ((ViewGroup) form.findViewById(R.id.l_photos)).getChildAt(0);
		// The held bitmap is decoded near the thumbnail size rather than at the full 810 pixel
		// height.
		assertTrue(item.getThumbnail().getHeight() < 2 * item.getThumbnailSize());
	}
}
