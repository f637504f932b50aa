/*
 * A vertical, horizontally centred button made of an image and a title inflated from a layout. A
 * click passes the stored action to Navigator. The image can come from a full URL, an SPMS image
 * id or a gateway image id.
 */
package com.talnelio.jzb.app.community.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talnelio.jzb.app.comm.android.R;
import com.talnelio.jzb.app.community.nav.Navigator;
import com.talnelio.jzb.app.community.widget.remoteImage.RemoteImageView;

/**
 * 带标题的图片按钮，点击时执行其动作（action|...）
 */
public class TitleImageBtn extends LinearLayout implements View.OnClickListener {
	// 图片
	private RemoteImageView imageView;
	// 标题
	private TextView titleView;
	// 点击时执行的动作
	private String action;

	public TitleImageBtn(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		setGravity(Gravity.CENTER_HORIZONTAL);
		LayoutInflater.from(context).inflate(R.layout.layout_widget_title_image_btn, this, true);
		imageView = (RemoteImageView) findViewById(R.id.iv_widget_btn_image);
		titleView = (TextView) findViewById(R.id.tv_widget_btn_title);
		// The button listens to its own clicks from construction on, so every instance is
		// clickable even before setAction runs.
		setOnClickListener(this);
	}

	/**
	 * 设置标题，为空时隐藏标题
	 * 
	 * @param title
	 */
	public void setTitle(String title) {
		titleView.setText(title);
		// Only null hides the title. An empty string keeps the title visible with no text.
		titleView.setVisibility(title != null ? View.VISIBLE : View.GONE);
	}

	/**
	 * 设置点击时执行的动作
	 * 
	 * @param action
	 */
	public void setAction(String action) {
		this.action = action;
	}

	/**
	 * 通过完整的URL设置图片
	 * 
	 * @param url
	 */
	public void setImageURL(String url) {
		imageView.setImageUrl(url);
	}

	/**
	 * 通过SPMS服务端的图片ID设置图片
	 * 
	 * @param imgId
	 */
	public void setImageBySPMSImgId(String imgId) {
		imageView.loadImage(imgId, true);
	}

	/**
	 * 通过HWG网关的图片ID设置图片
	 * 
	 * @param imgId
	 */
	public void setImageByHWGImgId(String imgId) {
		imageView.loadThumbnail(imgId, true);
	}

	@Override
	public void onClick(View v) {
		// The action is passed as it is, null included, so Navigator decides what happens when
		// setAction was never called.
		Navigator.handleAction(getContext(), action);
	}
}
