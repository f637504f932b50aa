/*
 * Holds the views of one BlogContentAdapter row; it is stored as the row's tag, and the adapter
 * looks the views up again on every bind.
 */
package com.talnelio.jzb.app.community.activity.blog;

import android.widget.TextView;

import com.talnelio.jzb.app.community.widget.RichContentView;

public final class ContentViewHolder {
    final BlogContentAdapter adapter;

    public TextView typeView;
    public RichContentView contentView;
    public TextView timeView;
    public TextView userNameView;

    public ContentViewHolder(BlogContentAdapter adapter) {
        this.adapter = adapter;
    }
}
