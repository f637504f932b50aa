/*
 * Shows one image full screen, lets the user drag and pinch-zoom it, and can offer a delete
 * button. onActivityCreated reads the source type from the intent: type 1 decodes a local file at
 * once, type 3 shows a progress dialog and starts ImageDownloadThread, whose ImageLoadDoneTask
 * calls showImage on the UI thread, and any other type shows a toast and finishes. showImage fits
 * the bitmap to the screen and centres it. After that, onTouch rebuilds a shared matrix from a
 * snapshot taken at each gesture start, clamps the zoom and re-centres.
 */
package com.talnelio.jzb.app.community.activity.base.optionChooser;

import android.app.Fragment;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.RectF;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Toast;

import com.talnelio.jzb.app.comm.android.R;
import com.talnelio.jzb.app.community.util.ProgressDialogUtil;

public class ImagePreviewFragment extends Fragment implements View.OnTouchListener, AdapterView.OnItemClickListener, OptionResultProvider {

	private ImageView imageView;

	// 记录图像移动的起点
	private PointF startPoint = new PointF();

	/**
	 * matrix is the live transform on the image; savedMatrix is the snapshot from the start of a
	 * drag or pinch, and each move rebuilds matrix from it so offsets do not pile up between
	 * events.
	 */
	private Matrix matrix = new Matrix();
	private Matrix savedMatrix = new Matrix();

	// 定义和双指操作相关的变量
	private float startDistance;

	private PointF midPoint = new PointF();

	/**
	 * Finger distance in pixels below which a pinch neither starts nor updates; it also keeps
	 * startDistance, the divisor of the scale ratio, above 10.
	 */
	private final float pinchThreshold = 10f;

	// 定义三个模式
	private final int modeNone = 0;
	private final int modeDrag = 1;
	private final int modePinch = 2;

	private int touchMode = modeNone;
	/**
	 * 1 means a local file path, 3 an image id to download; setupViews closes the screen for any
	 * other value.
	 */
	private int imgSrcType;
	Bitmap bitmap;
	String imgPath;
	String imgId;
	private int imgViewId;

	/**
	 * Starting values only: onActivityCreated replaces them with the display size in pixels, and
	 * fitting and centring use these rather than the ImageView's own size.
	 */
	private int viewWidth = 320;
	private int viewHeight = 480;
	private int imageWidth;
	private int imageHeight;
	/**
	 * minScale becomes the fit scale in showImage; a pinch step that takes the zoom above maxScale
	 * is undone.
	 */
	private float minScale = 1.0f;
	private float maxScale = 10;
	private float currentScale = 1.5f;

	ProgressDialog progressDialog;

	/**
	 * Created in onActivityCreated on the UI thread so ImageDownloadThread can post its result
	 * back to that thread.
	 */
	Handler handler = null;
	boolean deleteRequested = false;

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		handler = new Handler();
		Intent intent = getActivity().getIntent();
		// imgViewId is read here only to be put back into the result intent by getResult.
		imgViewId = intent.getIntExtra("imgViewId", 0);
		imgSrcType = intent.getIntExtra("imgSrcType", 0);
		deleteAble = intent.getBooleanExtra("deleteAble", false);
		switch (imgSrcType) {
		case 1:
			imgPath = intent.getStringExtra("imgPath");
			break;
		case 3:
			imgId = intent.getStringExtra("imgId");
			break;
		}

		DisplayMetrics dm = new DisplayMetrics();
		getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
		viewWidth = dm.widthPixels;
		viewHeight = dm.heightPixels;
		setupViews();
	}

	private void setupViews() {
		Button delBtn = (Button) getActivity().findViewById(R.id.btnDelete);
		if (!deleteAble) {
			delBtn.setVisibility(View.GONE);
		} else {
			delBtn.setVisibility(View.VISIBLE);
			delBtn.setOnClickListener(new DeleteClickListener(this));
		}

		imageView = (ImageView) getActivity().findViewById(R.id.imgv);
		imageView.setOnTouchListener(this);

		switch (imgSrcType) {
		case 1:
			bitmap = BitmapFactory.decodeFile(imgPath);
			showImage();
			break;
		case 3:
			// The dialog stays up until ImageLoadDoneTask dismisses it after the download thread
			// posts.
			progressDialog = ProgressDialogUtil.showProgressDialog(getActivity());
			(new ImageDownloadThread(this)).start();
			break;
		default:
			Toast.makeText(getActivity(), String.format("无效的图片来源[%d]", imgSrcType), Toast.LENGTH_LONG).show();
			getActivity().finish();
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.layout_frag_option_chooser_img_preview, container, false);
	}

	@Override
	public void onOptionItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		}
	}

	@Override
	public Intent getResult() {
		Intent intent = new Intent();
		intent.putExtra("imgViewId", imgViewId);
		// deleteFlag is only put after the delete button was pressed; otherwise the intent carries
		// just imgViewId.
		if (deleteRequested) {
			intent.putExtra("deleteFlag", true);
		}
		return intent;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
	}

	/**
	 * Posted by ImageDownloadThread once the bitmap field has been set.
	 */
	Runnable onImageLoaded = new ImageLoadDoneTask(this);
	Runnable noopTask = new NoopRunnable(this);

	public boolean onTouch(View v, MotionEvent event) {
		ImageView view = (ImageView) v;
		// 处理触摸事件
		switch (event.getAction() & MotionEvent.ACTION_MASK) {
		// 单指接触屏幕
		case MotionEvent.ACTION_DOWN:
			// Snapshot for a drag: every ACTION_MOVE restarts from this matrix and adds the whole
			// offset measured from startPoint.
			savedMatrix.set(matrix);
			startPoint.set(event.getX(), event.getY());
			touchMode = modeDrag;
			break;
		// 双指接触屏幕
		case MotionEvent.ACTION_POINTER_DOWN:
			// ACTION_POINTER_DOWN means at least two pointers are down, so spacing can read
			// pointers 0 and 1.
			startDistance = spacing(event);
			// 当两指距离大于某个阀值就进去
			if (startDistance > pinchThreshold) {
				savedMatrix.set(matrix);
				setMidPoint(event);
				touchMode = modePinch;
			}
			break;
		// 离开屏幕
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_POINTER_UP:
			// Lifting either finger ends the gesture; with one finger still down, moves are
			// ignored until another finger goes down.
			touchMode = modeNone;
			break;
		case MotionEvent.ACTION_MOVE:
			onMove(event);
			break;
		}
		view.setImageMatrix(matrix);
		// Runs on every event, not only while pinching, so even a drag ends with centerImage
		// pulling the image back against the screen edges.
		limitScale();
		return true;
	}

	private void onMove(MotionEvent event) {
		switch (touchMode) {
		case modeDrag:
			matrix.set(savedMatrix);
			// For example, a finger that went down at (100, 200) and is now at (130, 180) moves
			// the image 30 right and 20 up from the snapshot.
			float dx = event.getX() - startPoint.x;
			float dy = event.getY() - startPoint.y;
			matrix.postTranslate(dx, dy);
			break;
		case modePinch:
			// 获得移动时两指的距离
			float moveDistance = spacing(event);
			// 如果两点有效
			if (moveDistance > pinchThreshold) {
				// 恢复原来的矩阵
				matrix.set(savedMatrix);
				// 计算缩放的倍数
				float scale = moveDistance / startDistance;
				// The ratio compares current to starting finger distance: fingers that started 200
				// px apart and are now 300 px apart give 1.5, applied around the midpoint fixed
				// when the pinch began.
				System.out.println(scale + "<==放大缩小倍数");
				// 根据倍数和中间点进行缩放
				matrix.postScale(scale, scale, midPoint.x, midPoint.y);
			}
			break;
		}
	}

	// 计算两指之间的距离
	private float spacing(MotionEvent event) {
		// Only pointers 0 and 1 are used, so any third finger is ignored.
		float x = event.getX(0) - event.getX(1);
		float y = event.getY(0) - event.getY(1);
		return (float) Math.sqrt(x * x + y * y);
	}

	/**
	 * Called from setupViews for a local file and from ImageLoadDoneTask after a download; a null
	 * bitmap means nothing was decoded or fetched, so it toasts and closes the activity.
	 */
	final void showImage() {
		if (bitmap != null) {
			imageWidth = bitmap.getWidth();
			imageHeight = bitmap.getHeight();
			imageView.setImageBitmap(bitmap);
			minScale = calcFitScale();
			// setScale replaces the whole matrix, dropping any earlier translation before
			// centring.
			matrix.setScale(minScale, minScale);
			centerImage();
			imageView.setImageMatrix(matrix);
		} else {
			Toast.makeText(getActivity(), "获取照片不成功", Toast.LENGTH_LONG).show();
			getActivity().finish();
		}
	}

	private void centerImage() {

		// Maps the image bounds through the current matrix to find where the image lies on screen.
		// An axis smaller than the screen is then centred, and a larger one is pulled back so no
		// gap shows at either edge.
		RectF rect = new RectF(0, 0, imageWidth, imageHeight);
		matrix.mapRect(rect);
		float width = rect.width();
		float height = rect.height();
		float dx = 0f;
		float dy = 0f;

		if (width < viewWidth) {
			// viewWidth / 2 is integer division, so an odd width rounds down; for example, a 600
			// px wide image on a 1080 px screen with left at 0 gets dx = 540 - 300 - 0 = 240.
			dx = viewWidth / 2 - width / 2 - rect.left;
		} else if (rect.left > 0f) {
			dx = -rect.left;
		} else if (rect.right < viewWidth) {
			dx = viewWidth - rect.right;
		}

		if (height < viewHeight) {
			dy = viewHeight / 2 - height / 2 - rect.top;
		} else if (rect.top > 0f) {
			dy = -rect.top;
		} else if (rect.bottom < viewHeight) {
			dy = viewHeight - rect.bottom;
		}

		matrix.postTranslate(dx, dy);
	}

	// 计算两个点的中点
	private void setMidPoint(MotionEvent event) {
		float midX = event.getX(0) + event.getX(1);
		float midY = event.getY(0) + event.getY(1);
		midPoint.set(midX / 2, midY / 2);
	}

	/**
	 * Takes the smaller of the two ratios so the whole image fits, capped at 1 so small images are
	 * not enlarged; a 2160 by 1920 image on a 1080 by 1920 screen gives 0.5 and 1.0, so 0.5.
	 */
	private float calcFitScale() {
		float scale = 1;
		float sw = (float) viewWidth / (float) imageWidth;
		float sh = (float) viewHeight / (float) imageHeight;
		scale = sw < sh ? sw : sh;
		if (scale > 1) {
			scale = 1;
		}
		return scale;
	}

	private void limitScale() {
		currentScale = getCurrentScale();
		// Only a pinch is clamped. Below minScale the matrix is reset to the fit scale, which
		// drops its translation for centerImage to rebuild. Above maxScale it returns to the
		// snapshot from the pinch start.
		if (touchMode == modePinch) {
			if (currentScale < minScale) {
				matrix.setScale(minScale, minScale);
			}
			if (currentScale > maxScale) {
				matrix.set(savedMatrix);
			}
		}
		centerImage();
	}

	/**
	 * Reading only the X scale entry works because this code applies only uniform scales and
	 * translations, never rotation.
	 */
	private float getCurrentScale() {
		float[] values = new float[9];
		matrix.getValues(values);
		return values[Matrix.MSCALE_X];
	}

	/**
	 * Set from the intent in onActivityCreated before setupViews reads it.
	 */
	private boolean deleteAble = false;

}
