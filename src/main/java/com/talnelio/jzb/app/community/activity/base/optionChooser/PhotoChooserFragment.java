/*
 * Lets the user take or pick one photo, shrinks and rotates it, saves it as a JPEG and returns its
 * path. The take and choose buttons call launchPicker, which prepares a fresh temp file named by
 * timestamp and starts the camera or the gallery. onActivityResult then decodes the chosen image,
 * writes the processed bitmap into that temp file, shows it in the preview and sets photoPath.
 * Save succeeds only after photoPath is set, and then getResult puts the path in its intent.
 * sourceBitmap and scaledBitmap are shared across these steps and recycled before each new pick
 * and on destroy.
 */
package com.talnelio.jzb.app.community.activity.base.optionChooser;

import android.app.Fragment;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Toast;

import com.talnelio.jzb.app.comm.android.R;
import com.talnelio.jzb.app.community.util.ImageUtil;
import com.talnelio.jzb.app.community.util.UiUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class PhotoChooserFragment extends Fragment implements View.OnClickListener,
		OptionResultProvider {

	ImageView previewImage;
	Button takePhotoButton, choosePhotoButton;
	Button saveButton, cancelButton;
	Bitmap sourceBitmap, scaledBitmap;
	Handler handler;

	String photoPath;
	File tempFile;

	/**
	 * These values must match the literal cases 1 and 2 in the launchPicker switch, and
	 * onActivityResult compares incoming request codes against them.
	 */
	int cameraRequestCode = 2;
	int pickRequestCode = 1;
	int noneCode = 0;

	boolean confirmed = false;

	Runnable noopTask = new PhotoChooserNoopTask(this);

	/**
	 * Without a photo this only shows a dialog. confirmed is set before the back press, so it is
	 * already true while leaving.
	 */
	private void confirm() {
		if (photoPath == null) {
			UiUtil.createMessageDialog(this.getActivity(), "您还没有选择或拍摄照片").show();
		} else {
			confirmed = true;
			this.getActivity().onBackPressed();
		}
	}

	private void launchPicker(int requestCode) {
		// Frees the previous bitmaps before a new photo replaces them; the preview lets go of them
		// first, so it never draws a freed bitmap.
		previewImage.setImageBitmap(null);
		ImageUtil.recycleBitmap(sourceBitmap);
		ImageUtil.recycleBitmap(scaledBitmap);
		Intent intent = null;

		// When external storage is not mounted, only a toast appears and no picker starts, but the
		// old bitmaps have already been recycled and the preview is already empty.
		if (Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED)) {

			String path = Environment.getExternalStorageDirectory()
					+ "/uploadPhoto/temp";

			File dir = new File(path);
			if (!dir.exists()) {
				dir.mkdirs();
			}
            /*
             * 创建一个以时间戳命名的jpg文件，存放照片
             */
			tempFile = new File(path, System.currentTimeMillis() + ".jpg");
			// The file is deleted and recreated empty, so the camera writes into a fresh file. If
			// creating it fails, the method returns without starting any picker.
			tempFile.delete();
			if (!tempFile.exists()) {
				try {
					tempFile.createNewFile();
				} catch (IOException e) {
					e.printStackTrace();
					Toast.makeText(this.getActivity(), "获取照片不成功", Toast.LENGTH_LONG)
							.show();
					return;
				}
			}

			switch (requestCode) {
			case 1: {
				intent = new Intent();
				intent.setType("image/*");
				intent.setAction(Intent.ACTION_GET_CONTENT);
				startActivityForResult(intent, pickRequestCode);
			}
				break;
			case 2: {
				// The camera writes its full-size shot straight into tempFile, while the gallery
				// branch gets a content Uri back in the result data instead.
				intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
				Uri outputUri = Uri.fromFile(tempFile);
				intent.putExtra(MediaStore.EXTRA_OUTPUT, outputUri);
				startActivityForResult(intent, cameraRequestCode);
			}
				break;
			}
		} else {
			Toast.makeText(this.getActivity(), "选择照片不成功", Toast.LENGTH_LONG)
					.show();
		}
	}

	@Override
	public void onOptionItemSelected(MenuItem item) {
	}

	@Override
	public Intent getResult() {
		// Without confirmation the returned intent carries no extras.
		Intent intent = new Intent();
		if (confirmed) {
			// photoPath is the processed image, written to that pick's tempFile even when the source
			// was picked from the gallery; a later pick that was cancelled leaves it as it was.
			intent.putExtra("photoFilePath", photoPath);
		}
		return intent;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		if (this.getActivity().getIntent() != null) {
		}

		this.handler = new Handler();
		
		takePhotoButton = (Button) this.getView().findViewById(
				R.id.btn_take_photo);
		choosePhotoButton = (Button) this.getView().findViewById(
				R.id.btn_choose_photo);
		saveButton = (Button) this.getView().findViewById(R.id.btn_save);
		cancelButton = (Button) this.getView().findViewById(R.id.btn_cancel);
		previewImage= (ImageView) this.getView().findViewById(R.id.iv_preview);
		
		takePhotoButton.setOnClickListener(this);
		choosePhotoButton.setOnClickListener(this);
		saveButton.setOnClickListener(this);
		cancelButton.setOnClickListener(this);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		try {
			File imageFile = null;
			// Only the request code is checked, not resultCode. A cancelled gallery pick arrives
			// with null data, and a cancelled camera shot leaves tempFile at length 0, so both end
			// in the toast of the else branch below.
			if (requestCode == pickRequestCode && null != data) {
				Uri uri = data.getData();
				if (null != uri) {
					imageFile = ImageUtil.getFilePathFromUri(getActivity(), uri);
				}
			}

			if (requestCode == cameraRequestCode) {
				if (null != tempFile && tempFile.exists()) {
					imageFile = tempFile;
				} else {
					Toast.makeText(this.getActivity(), "预览图片不成功",
							Toast.LENGTH_LONG).show();
				}
			}

			if (null != imageFile && imageFile.exists() && imageFile.length() > 0) {

				// The angle is read from the original file because BitmapFactory does not apply
				// EXIF orientation itself.
				int angle = ImageUtil.getExifRotation(imageFile
						.getAbsolutePath());

				// 压缩图片
				BitmapFactory.Options options = new BitmapFactory.Options();
				// Sampling by 4 keeps one pixel in four along each axis, so a 4000x3000 photo
				// decodes to about 1000x750 and needs about a sixteenth of the memory.
				options.inSampleSize = 4;
				
				sourceBitmap = BitmapFactory.decodeFile(imageFile.getPath(), options);

				// 重新根据分辨率压缩
				int maxLength = 1080;
				scaledBitmap = ImageUtil.rotateBitmap(sourceBitmap, maxLength, angle);

				// This write is why photoPath names the temp file. For a camera shot, it replaces
				// the full-size capture with the processed JPEG at quality 100.
				FileOutputStream fos = new FileOutputStream(tempFile);
				scaledBitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
				fos.close();

				// 预览处理之后的图片
				previewImage.setImageBitmap(scaledBitmap);

				photoPath = tempFile.getPath();
			} else {
				Toast.makeText(this.getActivity(), "获取图片不成功",
						Toast.LENGTH_LONG).show();
			}
		} catch (Exception e) {
			// Any exception thrown while decoding, rotating or writing lands here, and photoPath
			// is not updated.
			e.printStackTrace();
			Toast.makeText(this.getActivity(), "存储图片不成功", Toast.LENGTH_LONG)
					.show();
		}
	}

	@Override
	public void onClick(View v) {
		// Buttons are told apart by view id. Cancel leaves without setting confirmed, so getResult
		// then returns an empty intent.
		if (v.getId() == choosePhotoButton.getId()) {
			launchPicker(pickRequestCode);
		} else if (v.getId() == takePhotoButton.getId()) {
			launchPicker(cameraRequestCode);
		} else if (v.getId() == saveButton.getId()) {
			confirm();
		} else if (v.getId() == cancelButton.getId()) {
			getActivity().onBackPressed();
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(R.layout.layout_frag_option_chooser_photo, container, false);
	}

	
	@Override
	public void onDestroy() {
		super.onDestroy();
		// Frees the last source bitmap and the last processed bitmap when the fragment is
		// destroyed.
		ImageUtil.recycleBitmap(scaledBitmap);
		ImageUtil.recycleBitmap(sourceBitmap);
	}

}
