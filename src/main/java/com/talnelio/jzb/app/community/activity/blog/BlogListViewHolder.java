/*
 * Keeps the views of one BlogListAdapter row; they are looked up once when the row is inflated and
 * stored as its tag, so reused rows skip the lookups.
 */
package com.talnelio.jzb.app.community.activity.blog;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talnelio.jzb.app.community.widget.ImageGallery;

public final class BlogListViewHolder {
    final BlogListAdapter adapter;
    public TextView titleView;
    public TextView typeView;
    public TextView contentView;

    public TextView userNameView;
    public TextView timeView;
    public ImageGallery imageGallery;
    public LinearLayout repliesLayout;
    public LinearLayout repliesFrameLayout;
    public ImageView headerImage;
    public TextView moreView;

    public BlogListViewHolder(BlogListAdapter adapter) {
        this.adapter = adapter;
    }
}
