/*
 * Binds a JSONArray of article objects to list rows, where each row is an ImageArticleListRow
 * inside an inflated layout. The row is cached in an ArticleRowHolder on the row view's tag, so a
 * recycled view skips inflation and lookup. For each position, getView reads the title, summary,
 * category and an optional header image id, shortens the summary, clears the old image and then
 * loads the new one through the loader chosen by imageSource.
 */
package com.talnelio.jzb.app.community.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.talnelio.jzb.app.comm.android.R;
import com.talnelio.jzb.app.community.widget.ImageArticleListRow;

import org.json.simple.JSONArray;
import org.json.simple.JSONObject;

public class ArticleListAdapter extends BaseAdapter{

	private Context context;
	private LayoutInflater inflater;
	private JSONArray articles;
	/**
	 * Used only when a row view is first inflated, so changing it later affects only rows created
	 * afterwards.
	 */
	public int rowStyle;
	/**
	 * Picks the image setter: 1 and 2 select the two loaders, and any other value leaves the row
	 * with only the reset image.
	 */
	private int imageSource;
	
	public ArticleListAdapter(Context context,JSONArray jsonArray,int imageSource,int rowStyle){
		this.imageSource = imageSource;
		this.context = context;
		inflater = LayoutInflater.from(context);
		articles = jsonArray;
		this.rowStyle = rowStyle;
	}
	@Override
	public int getCount() {
		return articles.size();
	}
	@Override
	public Object getItem(int position) {
		return (JSONObject)articles.get(position);
	}
	@Override
	public long getItemId(int position) {
		// Every position reports id 0.
		return 0;
	}
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ArticleRowHolder holder = null;
		if(convertView==null){
			holder = new ArticleRowHolder(this);
			convertView = inflater.inflate(R.layout.layout_adapter_article_listview,null);
			holder.row = (ImageArticleListRow)convertView.findViewById(R.id.iv_article_row);
			// Style setup runs once per created view; reused views keep the style they were built
			// with.
			holder.row.inflateLayout(this.rowStyle,false);
			convertView.setTag(holder);
		}else{
			holder = (ArticleRowHolder)convertView.getTag();
		}
		JSONObject data = (JSONObject)articles.get(position);
		// Concatenating with an empty string turns any id type into text; a missing id becomes
		// "null".
		String articleId = ""+data.get("id");
		String title = (String)data.get("title");
		String summary = (String)data.get("summary");
		String category = (String)data.get("category");
		String headerImgId = null;
		if(data.get("headerImgId")!=null){
			headerImgId = ""+data.get("headerImgId");
		}
		holder.row.setTitle(title);
		holder.row.setCategory(category);
		
		String brief = summary;
		// A summary over 30 characters keeps its first 30 and gains "...", so 45 characters become
		// 33; a null summary passes through unchanged.
		if(brief!=null&&brief.length()>30){
			brief = brief.substring(0,30)+"...";
		}
		holder.row.setBrief(brief);
		// Runs on every bind before the conditional load, so a recycled row whose new article has
		// no header image, or an unmatched imageSource, gets only this reset.
		holder.row.resetImage();
		
		if(headerImgId!=null){
			switch(this.imageSource){
			case 1:
				holder.row.setImageBySPMSImgId(headerImgId);
				break;
			case 2:
				holder.row.setImageByHWGImgId(headerImgId);
				break;
			}
		}
		return convertView;
	}
}
