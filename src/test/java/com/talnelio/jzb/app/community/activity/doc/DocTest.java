/*
 * Browses the document library and views documents as a logged-in user. Folder lists are opened
 * from the intents that navigation actions start, and their rows are read back as text plus the
 * resource id of their icon. A viewed document is downloaded into a cache folder on the sd card,
 * which is cleared before and after each test so that the download count the server reports is
 * measured from an empty cache.
 */
package com.talnelio.jzb.app.community.activity.doc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Comparator;
import java.util.stream.Stream;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import com.talnelio.jzb.app.comm.android.R;
import com.talnelio.jzb.app.community.StandInTest;
import com.talnelio.jzb.app.community.nav.Navigator;

public class DocTest extends StandInTest {
	/**
	 * The viewer puts the files of /notices here, so the tests can check them and delete them.
	 */
	private static final File CACHE = new File("/sdcard/jzb/docCache/notices");

	/** Removes what the viewer downloads into the document cache. */
	@Before
	@After
	public void removeCache() throws IOException {
		if (CACHE.exists()) {
			try (Stream<Path> paths = Files.walk(CACHE.toPath())) {
				// Walked in reverse order so that files and subfolders are deleted before the
				// folders holding them.
				paths.sorted(Comparator.reverseOrder()).forEach(path -> path.toFile().delete());
			}
		}
		// docCache goes too, but File.delete removes a folder only if it is empty.
		CACHE.getParentFile().delete();
	}

	private static ActivityDocFolderList open(Intent intent, int rows) throws InterruptedException {
		ActivityDocFolderList list = Robolectric.buildActivity(ActivityDocFolderList.class, intent).setup().get();
		waitFor(() -> list.items.size() == rows);
		return list;
	}

	/** The row as shown: its text, and the resource of its left icon. */
	private static String row(ActivityDocFolderList list, int pos) {
		View view = list.adapter.getView(pos, null, list.listView.getRefreshableView());
		ImageView icon = view.findViewById(R.id.iv_adapter_row_icon_left);
		// Returns the text, a space and the icon resource id, such as "forms " followed by the
		// folder icon's id.
		return ((TextView) view.findViewById(R.id.tv_comm_adapter_field_1)).getText() + " "
				+ shadowOf(icon.getDrawable()).getCreatedFromResId();
	}

	private static Intent clickRow(ActivityDocFolderList list, int pos) {
		ListView listView = list.listView.getRefreshableView();
		// The header count is added, so pos is the data position.
		listView.performItemClick(null, listView.getHeaderViewsCount() + pos, 0);
		return shadowOf(list).getNextStartedActivity();
	}

	private static String title(ActivityDocFolderList list) {
		return ((TextView) list.getActionBar().getCustomView().findViewById(R.id.tv_action_bar_title)).getText().toString();
	}

	@Test
	public void browsesTheLibraryPageByPageAndOpensAFolder() throws Exception {
		login("zhangsan", "zs123456");
		Application app = RuntimeEnvironment.getApplication();
		// The action names the root folder "/" and the title to show.
		Navigator.handleAction(app, "action|docFolder|/|文档资料");
		ActivityDocFolderList list = open(shadowOf(app).getNextStartedActivity(), 8);
		assertEquals("文档资料", title(list));
		assertEquals("forms " + R.drawable.img_doc_type_icon_folder, row(list, 0));
		assertEquals("community-rules " + R.drawable.img_doc_type_icon_doc, row(list, 3));
		assertEquals("fire-escape-plan " + R.drawable.img_doc_type_icon_img, row(list, 6));

		list.onPullUpToRefresh(list.listView);
		waitFor(() -> list.items.size() == 9);
		assertEquals("visitor-rules " + R.drawable.img_doc_type_icon_doc, row(list, 8));
		list.onPullUpToRefresh(list.listView);
		waitFor(() -> "已全部加载".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(9, list.items.size());
		list.onPullDownToRefresh(list.listView);
		// Pulling down empties the list at once, before the first page arrives again.
		assertEquals(0, list.items.size());
		waitFor(() -> list.items.size() == 8);

		ActivityDocFolderList notices = open(clickRow(list, 2), 2);
		assertEquals("notices", title(notices));
		assertEquals("parking-map " + R.drawable.img_doc_type_icon_img, row(notices, 0));
		// The parent list still pages on its own after a subfolder is opened.
		list.onPullUpToRefresh(list.listView);
		waitFor(() -> list.items.size() == 9);
	}

	@Test
	public void downloadsADocumentOnceAndShowsItFromTheCache() throws Exception {
		login("zhangsan", "zs123456");
		Application app = RuntimeEnvironment.getApplication();
		Navigator.openDocFolderList(app, "/notices", null, R.layout.layout_adapter_listview_row_style_3);
		Intent view = clickRow(open(shadowOf(app).getNextStartedActivity(), 2), 1);
		// The viewer is given the cache folder's path rather than the document's name.
		assertEquals("/notices/water-outage.doc_html_cache", view.getStringExtra("filePath"));

		// Read before the viewer opens, so only its downloads are counted.
		int downloads = server.ftpDownloads();
		ActivityDocView doc = Robolectric.buildActivity(ActivityDocView.class, view).setup().get();
		waitFor(() -> doc.webView != null);
		String page = "file:///" + CACHE + "/water-outage.doc_html_cache/water-outage.htm";
		assertEquals(page, shadowOf(doc.webView).getLastLoadedUrl());
		assertTrue(new File(CACHE, "water-outage.doc_html_cache/water-outage.files/image001.png").isFile());
		// The first view downloads two files, the page and its image, and loads the page from the
		// cache.
		assertEquals(downloads + 2, server.ftpDownloads());

		ActivityDocView again = Robolectric.buildActivity(ActivityDocView.class, view).setup().get();
		idle();
		// A second view loads the same cached page without downloading again.
		assertEquals(page, shadowOf(again.webView).getLastLoadedUrl());
		assertEquals(downloads + 2, server.ftpDownloads());
	}

	@Test
	public void aDocumentThatCannotBeDownloadedSaysSo() throws Exception {
		login("zhangsan", "zs123456");
		Application app = RuntimeEnvironment.getApplication();
		Navigator.openDocView(app, "/notices/gone.doc_html_cache");
		Robolectric.buildActivity(ActivityDocView.class, shadowOf(app).getNextStartedActivity()).setup();
		waitFor(() -> "没有取到数据".equals(ShadowToast.getTextOfLatestToast()));
		// The failure shows a toast, and the viewer's dialog is no longer showing.
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
	}
}
