/*
 * A vertical column of content items (text, headings, images and videos), each added full width
 * with 4 dp above and below, in the order of the add calls. Videos are also kept in a list so that
 * stopAllVideos and removeAll can stop their playback. removeAll stops, forgets and removes
 * everything, and loadContent uses it to show a single plain text instead. setActivity should come
 * before addVideo, because the media controller is built on that activity.
 */
package com.talnelio.jzb.app.community.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.Typeface;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.MediaController;
import android.widget.TextView;
import android.widget.VideoView;

import com.talnelio.jzb.app.community.nav.ApiClient;
import com.talnelio.jzb.app.community.util.DensityUtil;
import com.talnelio.jzb.app.community.widget.remoteImage.RemoteImageView;

import java.util.ArrayList;
import java.util.List;

/**
 * 图文内容视图，按顺序纵向排列文字、标题、图片和视频
 */
public class RichContentView extends LinearLayout {
	// 所属的Activity
	private Activity activity;
	// 已添加的视频
	private List<VideoView> videos = new ArrayList<VideoView>();

	public RichContentView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
	}

	public void setActivity(Activity activity) {
		this.activity = activity;
	}

	/**
	 * 添加内容项，上下留出间距
	 */
	private void addItem(View item, int height) {
		// The width always matches the parent. The height is either WRAP_CONTENT for text or a
		// fixed pixel size for media.
		LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, height);
		int margin = DensityUtil.dpToPx(getContext(), 4);
		params.setMargins(0, margin, 0, margin);
		addView(item, params);
	}

	/**
	 * 添加一段文字
	 * 
	 * @param text
	 */
	public void addText(String text) {
		TextView textView = new TextView(getContext());
		textView.setText(text);
		textView.setTextSize(16);
		textView.setTextColor(0xff333333);
		textView.setLineSpacing(0, 1.2f);
		addItem(textView, LayoutParams.WRAP_CONTENT);
	}

	/**
	 * 添加一个小标题
	 * 
	 * @param text
	 */
	public void addHeading(String text) {
		TextView textView = new TextView(getContext());
		textView.setText(text);
		textView.setTextSize(18);
		textView.setTextColor(0xff333333);
		textView.setTypeface(Typeface.DEFAULT_BOLD);
		addItem(textView, LayoutParams.WRAP_CONTENT);
	}

	/**
	 * 添加一张图片，宽度占满，高度随图片比例调整
	 * 
	 * @param mode
	 *            图片来源：1=SPMS服务端，2=HWG网关
	 * @param imgId
	 */
	public void addImage(int mode, String imgId) {
		RemoteImageView imageView = new RemoteImageView(getContext());
		imageView.setAutoHeight(true);
		// 先给一个初始高度，加载后按图片比例调整
		addItem(imageView, DensityUtil.dpToPx(getContext(), 200));
		// Any mode other than 1 or 2 keeps the 200 dp placeholder view and loads nothing into it.
		switch (mode) {
		case 1:
			imageView.loadImage(imgId, true);
			break;
		case 2:
			imageView.loadThumbnail(imgId, true);
			break;
		}
	}

	/**
	 * 添加一个视频，视频从SPMS服务端的/video/&lt;id&gt;播放
	 * 
	 * @param videoId
	 * @param title
	 */
	public void addVideo(String videoId, String title) {
		// A null title adds no caption. A title becomes a separate text item placed just above the
		// video.
		if (title != null) {
			addText(title);
		}
		VideoView videoView = new VideoView(getContext());
		videoView.setMediaController(new MediaController(activity));
		// For video id 42 the URI is BASE_URL_API followed by /video/42.
		videoView.setVideoURI(Uri.parse(String.format("%s/video/%s", ApiClient.BASE_URL_API, videoId)));
		addItem(videoView, DensityUtil.dpToPx(getContext(), 200));
		videos.add(videoView);
	}

	/**
	 * 以整段文字显示内容，替换已有内容
	 * 
	 * @param content
	 */
	public void loadContent(String content) {
		removeAll();
		addText(content);
	}

	/**
	 * 停止所有视频的播放
	 */
	public void stopAllVideos() {
		for (VideoView videoView : videos) {
			videoView.stopPlayback();
		}
	}

	/**
	 * 清空全部内容
	 */
	public void removeAll() {
		// Stopping has to come before clearing the list, because once the list is cleared the
		// videos can no longer be reached to stop them.
		stopAllVideos();
		videos.clear();
		removeAllViews();
	}
}
