/*
 * Drives the option chooser screen through a plain caller activity: each test starts the chooser
 * the way the app does, then rebuilds it from the intent the caller recorded. A small content
 * provider registered under the media store authority turns file paths into numbered content uris
 * and back, so the chooser's camera and gallery flows can resolve the files they are given. Photos
 * are written as blank JPEGs tagged with a 90 degree EXIF turn, so the sizes the chooser previews
 * and saves show whether it turned and scaled them. Other tests cover the field checks, the
 * full-screen preview with its delete button, and a download that ends after its screen is gone.
 */
package com.talnelio.jzb.app.community.activity.base.optionChooser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.ArrayList;
import java.util.List;

import javax.imageio.ImageIO;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import com.talnelio.jzb.app.comm.android.R;
import com.talnelio.jzb.app.community.StandInTest;
import com.talnelio.jzb.app.community.util.ImageUtil;

public class OptionChooserTest extends StandInTest {
	/**
	 * Built fresh before each test; every chooser is started from it, so its shadow holds the
	 * intents that lastStarted reads back.
	 */
	private Activity caller;

	/** The device's media store: a content uri for each file it is told of, and that file's path for the uri. */
	public static class MediaStoreProvider extends ContentProvider {
		/**
		 * Static, so it is shared by every provider instance and every test; onCreate empties it
		 * each time the provider is set up again.
		 */
		static final List<String> files = new ArrayList<String>();

		static Uri add(String path) {
			files.add(path);
			// The uri ends in the list's new size, which is the 1-based index of the path just
			// added: the first path gives .../media/1 and the second .../media/2.
			return Uri.parse("content://media/external/images/media/" + files.size());
		}

		@Override
		public boolean onCreate() {
			// photoChooser registers the provider anew for each photo test, so clearing here stops
			// paths from an earlier test shifting the numbers.
			files.clear();
			return true;
		}

		/** The scan the platform asks for when a camera intent names a file. */
		@Override
		public Bundle call(String method, String path, Bundle extras) {
			Bundle out = new Bundle();
			out.putParcelable(Intent.EXTRA_STREAM, add(path));
			return out;
		}

		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
			MatrixCursor cursor = new MatrixCursor(projection);
			// Inverts add: the last segment "1" maps back to files.get(0). The single row holds
			// the path whatever columns the projection names.
			cursor.addRow(new Object[] {files.get(Integer.parseInt(uri.getLastPathSegment()) - 1)});
			return cursor;
		}

		@Override
		public String getType(Uri uri) {
			return "image/jpeg";
		}

		@Override
		public Uri insert(Uri uri, ContentValues values) {
			return null;
		}

		@Override
		public int delete(Uri uri, String selection, String[] selectionArgs) {
			return 0;
		}

		@Override
		public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
			return 0;
		}
	}

	@Before
	public void startCaller() {
		// setup() takes the caller through create, start and resume, so it can start activities
		// for a result.
		caller = Robolectric.buildActivity(Activity.class).setup().get();
	}

	private Intent lastStarted() {
		// Reads the most recent start-for-result the caller made.
		return shadowOf(caller).getNextStartedActivityForResult().intent;
	}

	private OptionChooserActivity start(OptionItem item) {
		OptionChooserActivity.startWithOption(caller, item);
		// The chooser is built from the exact intent startWithOption produced, so the test covers
		// how that intent is packed.
		return Robolectric.buildActivity(OptionChooserActivity.class, lastStarted()).setup().get();
	}

	private OptionChooserActivity start(int type, Bundle arguments) {
		OptionChooserActivity.startChooser(caller, type, 7, arguments);
		return Robolectric.buildActivity(OptionChooserActivity.class, lastStarted()).setup().get();
	}

	private static void type(Activity chooser, int fieldId, String text) {
		EditText field = chooser.findViewById(fieldId);
		field.setText(text);
		// The chooser checks the value when the editor reports DONE; setting the text alone would
		// not run the check.
		field.onEditorAction(EditorInfo.IME_ACTION_DONE);
	}

	/** The photo chooser, with a mounted storage and a media store to look its files up in. */
	private OptionChooserActivity photoChooser() {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		// Without mounted storage the camera has nowhere to write; the provider must be registered
		// before the chooser queries media uris.
		Robolectric.setupContentProvider(MediaStoreProvider.class, MediaStore.AUTHORITY);
		return start(3, null);
	}

	/** Takes a turned width x height photo with the camera the chooser starts; returns its file. */
	private static File takePhoto(OptionChooserActivity chooser, int width, int height) throws Exception {
		chooser.findViewById(R.id.btn_take_photo).performClick();
		Intent camera = shadowOf(chooser).getNextStartedActivity();
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
		// The camera intent carries an output uri; the test resolves it to a file the same way the
		// chooser does and writes the photo there.
		File shot = ImageUtil.getFilePathFromUri(chooser, (Uri) camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT));
		writeTurnedPhoto(shot, width, height);
		// Delivered only after the file exists, because the chooser reads the photo when it
		// handles RESULT_OK.
		shadowOf(chooser).receiveResult(camera, Activity.RESULT_OK, null);
		return shot;
	}

	/** A JPEG of the given size whose EXIF says it was taken turned by 90 degrees. */
	private static void writeTurnedPhoto(File file, int width, int height) throws Exception {
		ImageIO.write(new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB), "jpg", file);
		ExifInterface exif = new ExifInterface(file.getPath());
		// Set after ImageIO writes the file, because ExifInterface edits the tags of the JPEG
		// already on disk.
		exif.setAttribute(ExifInterface.TAG_ORIENTATION, "" + ExifInterface.ORIENTATION_ROTATE_90);
		exif.saveAttributes();
	}

	@Test
	public void theChoosersRefuseAWrongPhoneARoomOutOfRangeAndTooManyYears() {
		// Each case types a value the option rejects; a toast appears and the chooser stays open
		// instead of finishing with a result.
		OptionChooserActivity phone = start(new PhoneChooserOption("手机号", 9, 2, ""));
		type(phone, R.id.et_value, "1380000000");
		assertEquals("请输入正确的手机号", ShadowToast.getTextOfLatestToast());
		assertFalse(phone.isFinishing());

		OptionChooserActivity room = start(new RoomNumOption("房号", 11, "3", "2", null));
		type(room, R.id.et_room_num, "999999");
		assertEquals("请输入有效的房号", ShadowToast.getTextOfLatestToast());
		assertFalse(room.isFinishing());

		// The last argument is the upper bound: 51 is over 50.
		OptionChooserActivity years = start(new IntRangeOption("工作年限", 12, 0, 0, 50));
		type(years, R.id.et_value, "51");
		assertEquals("请输入小于50的数字", ShadowToast.getTextOfLatestToast());
		assertFalse(years.isFinishing());
	}

	@Test
	public void aPhotoIsTakenOrChosenTurnedScaledPreviewedAndReturned() throws Exception {
		OptionChooserActivity chooser = photoChooser();
		File shot = takePhoto(chooser, 4800, 3600);
		Bitmap preview = ((BitmapDrawable) ((ImageView) chooser.findViewById(R.id.iv_preview)).getDrawable()).getBitmap();
		// 4800x3600 turned by 90 degrees becomes 3600x4800; scaling it to a height of 1080 gives a
		// width of 3600*1080/4800 = 810.
		assertEquals(810, preview.getWidth());
		assertEquals(1080, preview.getHeight());

		// the gallery answers with a media uri whose file the chooser looks up
		File picked = new File(shot.getParentFile(), "picked.jpg");
		writeTurnedPhoto(picked, 800, 600);
		chooser.findViewById(R.id.btn_choose_photo).performClick();
		Intent gallery = shadowOf(chooser).getNextStartedActivity();
		assertEquals(Intent.ACTION_GET_CONTENT, gallery.getAction());
		// The uri comes from the provider's own add, so the chooser's query on it returns
		// picked.jpg's path.
		shadowOf(chooser).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(MediaStoreProvider.add(picked.getPath())));
		chooser.findViewById(R.id.btn_save).performClick();

		assertTrue(chooser.isFinishing());
		File returned = new File(shadowOf(chooser).getResultIntent().getStringExtra("photoFilePath"));
		BufferedImage written = ImageIO.read(returned);
		// Saved from the picked photo: 800x600 turned becomes 600x800, and a quarter of that is
		// 150x200.
		assertEquals(150, written.getWidth());
		assertEquals(200, written.getHeight());
	}

	@Test
	public void aPhotoIsPreviewedFullScreenAndDeletedWhenDeletable() throws Exception {
		File photo = new File(caller.getCacheDir(), "photo.jpg");
		ImageIO.write(new BufferedImage(600, 400, BufferedImage.TYPE_INT_RGB), "jpg", photo);
		Bundle arguments = new Bundle();
		arguments.putInt("imgSrcType", 1);
		arguments.putString("imgPath", photo.getPath());
		arguments.putInt("imgViewId", 42);
		arguments.putBoolean("deleteAble", false);
		// imgSrcType 1 points the preview at a local file through imgPath; imgViewId is handed
		// back unchanged when the photo is deleted.
		OptionChooserActivity preview = start(4, arguments);
		ImageView image = preview.findViewById(R.id.imgv);
		assertEquals(600, ((BitmapDrawable) image.getDrawable()).getBitmap().getWidth());
		assertEquals(View.GONE, preview.findViewById(R.id.btnDelete).getVisibility());

		// The same bundle is changed and passed again, so the second preview differs from the
		// first only by deleteAble.
		arguments.putBoolean("deleteAble", true);
		preview = start(4, arguments);
		preview.findViewById(R.id.btnDelete).performClick();
		assertTrue(preview.isFinishing());
		assertEquals(42, shadowOf(preview).getResultIntent().getIntExtra("imgViewId", 0));
		assertTrue(shadowOf(preview).getResultIntent().getBooleanExtra("deleteFlag", false));
	}

	@Test
	public void aCancelledSecondTakeKeepsTheFirstPhoto() throws Exception {
		OptionChooserActivity chooser = photoChooser();
		File shot = takePhoto(chooser, 800, 600);

		chooser.findViewById(R.id.btn_take_photo).performClick();
		shadowOf(chooser).receiveResult(shadowOf(chooser).getNextStartedActivity(), Activity.RESULT_CANCELED, null);
		// A cancelled take shows a toast and keeps the earlier photo rather than clearing it.
		assertEquals("获取图片不成功", ShadowToast.getTextOfLatestToast());
		// the preview shows no freed bitmap, and the first photo is still the one saved
		Bitmap shown = ((BitmapDrawable) ((ImageView) chooser.findViewById(R.id.iv_preview)).getDrawable()).getBitmap();
		// The preview may show nothing, but it must not hold a bitmap that has been recycled.
		assertTrue(shown == null || !shown.isRecycled());
		chooser.findViewById(R.id.btn_save).performClick();
		File returned = new File(shadowOf(chooser).getResultIntent().getStringExtra("photoFilePath"));
		// Saving after the cancel returns the first shot, scaled from 800x600 turned to 150 wide.
		assertEquals(shot.getPath(), returned.getPath());
		assertEquals(150, ImageIO.read(returned).getWidth());
	}

	@Test
	public void aDownloadEndingAfterThePreviewIsLeftIsDropped() throws Exception {
		Bundle arguments = new Bundle();
		arguments.putInt("imgSrcType", 3);
		arguments.putString("imgId", "0");
		OptionChooserActivity.startChooser(caller, 4, 7, arguments);
		// the download starts as the screen is created, and the screen is gone before its answer
		ActivityController<OptionChooserActivity> preview = Robolectric.buildActivity(OptionChooserActivity.class, lastStarted()).create();
		// Waits up to ten seconds for each download thread to end.
		for (Thread thread : Thread.getAllStackTraces().keySet())
			if (thread instanceof ImageDownloadThread)
				thread.join(10000);
		// The screen is destroyed before idle() runs any main-thread work left behind. The test
		// asserts nothing and fails only if something throws.
		preview.destroy();
		idle();
	}
}
