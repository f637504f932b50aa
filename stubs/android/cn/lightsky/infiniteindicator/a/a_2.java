/*
 * Stand-in for the image slider library (see InfiniteIndicatorLayout): one page, its image from a
 * drawable or a URL, and what the app keeps on it (id, type, category, extras).
 */
package cn.lightsky.infiniteindicator.a;

import java.io.InputStream;
import java.net.URL;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;

public abstract class a_2 {
	protected final Context context;
	private final Bundle extras = new Bundle();
	private int imageRes;
	private String imageUrl;
	private g scaleType = g.Fit;
	private f listener;
	private String id;
	private int type;
	private String category;

	protected a_2(Context context) {
		this.context = context;
	}

	/** The image from a drawable. */
	public a_2 a(int res) {
		imageRes = res;
		return this;
	}

	/** The image from a URL. */
	public a_2 a(String url) {
		imageUrl = url;
		return this;
	}

	public a_2 a(g scaleType) {
		this.scaleType = scaleType;
		return this;
	}

	/** Who is told of a tap on the page. */
	public a_2 a(f listener) {
		this.listener = listener;
		return this;
	}

	public Bundle f() {
		return extras;
	}

	public void b(String id) {
		this.id = id;
	}

	public String g() {
		return id;
	}

	public void b(int type) {
		this.type = type;
	}

	public int h() {
		return type;
	}

	public void c(String category) {
		this.category = category;
	}

	/** The page's view. */
	public abstract View getView();

	/** Shows the image in the view, loading a URL off the UI thread. */
	protected void bindImage(final ImageView view) {
		view.setScaleType(scaleType.scaleType);
		if (imageRes != 0) {
			view.setImageResource(imageRes);
		} else if (imageUrl != null) {
			final Handler handler = new Handler(Looper.getMainLooper());
			new Thread() {
				@Override
				public void run() {
					try (InputStream in = new URL(imageUrl).openStream()) {
						final Bitmap bitmap = BitmapFactory.decodeStream(in);
						handler.post(new Runnable() {
							@Override
							public void run() {
								view.setImageBitmap(bitmap);
							}
						});
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}.start();
		}
	}

	protected void bindClick(View view) {
		view.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (listener != null)
					listener.a(a_2.this);
			}
		});
	}
}
