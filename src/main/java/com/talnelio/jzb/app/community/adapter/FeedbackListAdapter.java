/*
 * Shows a list of feedback entries, each with an optional title, type and content, a relative
 * creation time, photo attachments and inline replies. Row views are reused through a
 * FeedbackListHolder kept in the tag. Because binding only appends photos and reply lines, the
 * gallery and the replies container are emptied before a reused row is refilled. JSON fields that
 * are missing hide their views rather than leaving text from the previous entry.
 */
package com.talnelio.jzb.app.community.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talnelio.jzb.app.comm.android.R;
import com.talnelio.jzb.app.community.util.RelativeTimeFormatter;
import com.talnelio.jzb.app.community.widget.ImageGallery;

import org.json.simple.JSONArray;
import org.json.simple.JSONObject;

public class FeedbackListAdapter extends BaseAdapter{

	private Context context;
	private LayoutInflater inflater;
	private JSONArray items;
	
	public FeedbackListAdapter(Context context,JSONArray jsonArray){
		this.context = context;
		inflater = LayoutInflater.from(context);
		items = jsonArray;
	}
	@Override
	public int getCount() {
		return items.size();
	}
	@Override
	public Object getItem(int position) {
		return (JSONObject)items.get(position);
	}
	@Override
	public long getItemId(int position) {
		return 0;
	}
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		FeedbackListHolder holder = null;
		if(convertView==null){
			holder = new FeedbackListHolder(this);
			convertView = inflater.inflate(R.layout.layout_adapter_feedback_list, null);
			holder.titleView = (TextView)convertView.findViewById(R.id.tv_title);
			holder.contentView = (TextView)convertView.findViewById(R.id.tv_content);
			holder.typeView = (TextView)convertView.findViewById(R.id.tv_type);
			holder.timeView = (TextView)convertView.findViewById(R.id.tv_time);
			holder.gallery = (ImageGallery)convertView.findViewById(R.id.l_imgs);
			// The context must be an Activity for this cast.
			holder.gallery.attach((Activity)context);
			holder.repliesLayout = (LinearLayout)convertView.findViewById(R.id.l_replies);
			holder.repliesFrame = (LinearLayout)convertView.findViewById(R.id.l_replies_frame);
			convertView.setTag(holder);
		}else{
			holder = (FeedbackListHolder)convertView.getTag();
			// Both the path list and the displayed photos are cleared; otherwise photos from the
			// previous entry would pile up with the new ones.
			holder.gallery.getPhotoPaths().clear();
			holder.gallery.clearPhotos();
			// Drops the reply TextViews added by the previous bind.
			holder.repliesLayout.removeAllViewsInLayout();
		}
		JSONObject feedback = (JSONObject)items.get(position);
		String title = (String)feedback.get("title");
		String type = (String)feedback.get("type");
		String content = (String)feedback.get("content");
		String attachment = (String)feedback.get("attachment");
		String time = (String)feedback.get("createTime");
		JSONArray replies = (JSONArray)feedback.get("replies");
		// Each text is shown trimmed, or hidden when null; VISIBLE is set explicitly because a
		// recycled row may have been hidden.
		if(title!=null){
			holder.titleView.setVisibility(View.VISIBLE);
			holder.titleView.setText(title.trim());
		}else{
			holder.titleView.setVisibility(View.GONE);
		}
		if(type!=null){
			holder.typeView.setVisibility(View.VISIBLE);
			holder.typeView.setText(type.trim());
		}else{
			holder.typeView.setVisibility(View.GONE);
		}
		if(content!=null){
			holder.contentView.setVisibility(View.VISIBLE);
			holder.contentView.setText(content.trim());
		}else{
			holder.contentView.setVisibility(View.GONE);
		}
		holder.timeView.setText(RelativeTimeFormatter.relativeTime(time, "yyyy-MM-dd HH:mm:ss"));
		if(attachment!=null){
			// The attachment is a comma-separated id list, and blank pieces are skipped: "12,,34"
			// adds 12 and 34. The gallery is still shown if every piece is blank.
			String[] photoIds = attachment.split(",");
			for(int i=0;i<photoIds.length;i++){
				String photoId = photoIds[i];
				if(photoId.trim().length()<=0)continue;
				holder.gallery.addGalleryPhoto(photoId);
			}
			holder.gallery.setVisibility(View.VISIBLE);
		}else{
			holder.gallery.setVisibility(View.GONE);
		}
		// Each reply becomes one TextView reading "userName:content", 12sp dark gray with 3px top
		// and bottom margins, and a missing part prints as "null". With no replies the whole frame
		// is hidden.
		if(replies!=null&&!replies.isEmpty()){
			for(int i=0;i<replies.size();i++){
				JSONObject reply = (JSONObject)replies.get(i);
				String userName = (String)reply.get("userName");
				String replyContent = (String)reply.get("content");
				TextView textView = new TextView(context);
				textView.setText(userName+":"+replyContent);
				textView.setTextSize(12);
				textView.setTextColor(Color.DKGRAY);
				LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.MATCH_PARENT
						, LinearLayout.LayoutParams.WRAP_CONTENT);
				params.setMargins(0, 3, 0, 3);
				textView.setLayoutParams(params);
				holder.repliesLayout.addView(textView);
			}
			holder.repliesFrame.setVisibility(View.VISIBLE);
		}else{
			holder.repliesFrame.setVisibility(View.GONE);
		}
		return convertView;
	}
}
