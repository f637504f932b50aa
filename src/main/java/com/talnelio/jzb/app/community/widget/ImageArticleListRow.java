/*
 * A row that shows an article's image, title, category, author and brief, laid out in one of three
 * layouts. inflateLayout must run first, because it replaces the children and binds the view
 * fields that every setter and image method uses. The text setters skip views the chosen layout
 * lacks, but the image methods use imageView directly. When the row handles its own clicks,
 * onClick passes the stored action to Navigator.
 */
package com.talnelio.jzb.app.community.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.talnelio.jzb.app.comm.android.R;
import com.talnelio.jzb.app.community.nav.Navigator;
import com.talnelio.jzb.app.community.widget.remoteImage.RemoteImageView;

/**
 * 带图片的文章行，样式：1=左图右文，3=大图在上，4=帖子（右图），其它样式同1
 */
public class ImageArticleListRow extends FrameLayout implements View.OnClickListener {
	// 图片
	private RemoteImageView imageView;
	// 标题
	private TextView titleView;
	// 分类
	private TextView categoryView;
	// 作者
	private TextView authorView;
	// 简介
	private TextView briefView;
	// 点击时执行的动作
	private String action;

	public ImageArticleListRow(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * 按样式加载行布局
	 * 
	 * @param style
	 *            行样式
	 * @param clickable
	 *            是否自行处理点击（列表中的行由列表处理点击）
	 */
	public void inflateLayout(int style, boolean clickable) {
		int layoutId;
		// Styles 3 and 4 get their own layouts. Any other value, including 1, 0 or a negative
		// number, falls back to the style 1 layout.
		switch (style) {
		case 3:
			layoutId = R.layout.layout_widget_image_article_row_style_3;
			break;
		case 4:
			layoutId = R.layout.layout_widget_image_article_row_style_4;
			break;
		default:
			layoutId = R.layout.layout_widget_image_article_row_style_1;
			break;
		}
		// Clearing first lets the same row be inflated again with another style without stacking
		// two layouts.
		removeAllViews();
		LayoutInflater.from(getContext()).inflate(layoutId, this, true);
		imageView = (RemoteImageView) findViewById(R.id.iv_widget_article_image);
		titleView = (TextView) findViewById(R.id.tv_widget_article_title);
		categoryView = (TextView) findViewById(R.id.tv_widget_article_category);
		authorView = (TextView) findViewById(R.id.tv_widget_article_author);
		briefView = (TextView) findViewById(R.id.tv_widget_article_brief);
		// A row inside a list leaves clicks to the list, so no listener is set and the stored
		// action is not used by the row itself.
		if (clickable) {
			setOnClickListener(this);
		}
	}

	/**
	 * 显示文字，样式中没有该视图时忽略
	 */
	private static void showText(TextView view, String text) {
		if (view != null) {
			view.setText(text);
		}
	}

	public void setTitle(String title) {
		showText(titleView, title);
	}

	public void setCategory(String category) {
		showText(categoryView, category);
	}

	public void setAuthor(String author) {
		showText(authorView, author);
	}

	public void setBrief(String brief) {
		showText(briefView, brief);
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
	 * 恢复默认图片
	 */
	public void resetImage() {
		// This requires inflateLayout to have run, because imageView is only set there.
		imageView.setImageResource(R.drawable.img_default_article_header);
	}

	/**
	 * 通过SPMS服务端的图片ID设置图片
	 * 
	 * @param imgId
	 */
	public void setImageBySPMSImgId(String imgId) {
		// SPMS image ids go through loadImage, while gateway ids in the next method go through
		// loadThumbnail. Both pass true as the second argument.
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
		// A row without an action ignores the click.
		if (action != null) {
			Navigator.handleAction(getContext(), action);
		}
	}
}
