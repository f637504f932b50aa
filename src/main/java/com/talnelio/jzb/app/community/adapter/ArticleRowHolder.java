/*
 * Per-row cache of the ImageArticleListRow that ArticleListAdapter stores in a row view's tag.
 */
package com.talnelio.jzb.app.community.adapter;

import com.talnelio.jzb.app.community.widget.ImageArticleListRow;

public final class ArticleRowHolder {
	public ImageArticleListRow row;
	final ArticleListAdapter adapter;
	
	public ArticleRowHolder(ArticleListAdapter adapter){
		this.adapter = adapter;
	}
}
