/*
 * Renders one feedback thread: position 0 is the original feedback with title, type, creation time
 * and attached images, and every later position is a reply with user name, content and reply time.
 * The two kinds use different layouts. Reply views carry a FeedbackContentHolder in their tag for
 * reuse, while the header row is inflated anew each time and never tagged. Both kinds pass their
 * time through RelativeTimeFormatter with the same date pattern.
 */
package com.talnelio.jzb.app.community.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.talnelio.jzb.app.comm.android.R;
import com.talnelio.jzb.app.community.util.RelativeTimeFormatter;
import com.talnelio.jzb.app.community.widget.ImageGallery;

import org.json.simple.JSONArray;
import org.json.simple.JSONObject;

public class FeedbackContentAdapter extends BaseAdapter{

	private Context context;
	private LayoutInflater inflater;
	private JSONArray items;
	
	public FeedbackContentAdapter(Context context,JSONArray jsonArray){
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
		FeedbackContentHolder holder = null;
		// The header is always rebuilt and never tagged, so the reuse branch below can only pick
		// up reply views; the context must be an Activity for the gallery cast.
		if(position==0){
			holder = new FeedbackContentHolder(this);
			convertView = inflater.inflate(R.layout.layout_adapter_feedback_content, null);
			holder.gallery = (ImageGallery)convertView.findViewById(R.id.l_imgs);
			holder.gallery.attach((Activity)context);
			holder.typeView = (TextView)convertView.findViewById(R.id.tv_type);
			holder.titleView = (TextView)convertView.findViewById(R.id.tv_title);
		}else if(convertView!=null&&convertView.getTag()!=null){
			holder = (FeedbackContentHolder)convertView.getTag();
		}else{
			holder = new FeedbackContentHolder(this);
			convertView = inflater.inflate(R.layout.layout_adapter_feedback_content_reply, null);
			holder.userNameView = (TextView)convertView.findViewById(R.id.tv_user_name);
			convertView.setTag(holder);
		}
		// These lookups run on every bind because both layouts share these ids and the header
		// holder is never cached.
		holder.contentView = (TextView)convertView.findViewById(R.id.tv_content);
		holder.timeView = (TextView)convertView.findViewById(R.id.tv_time);
		
		JSONObject feedback = (JSONObject)items.get(position);
		String content = (String)feedback.get("content");
		holder.contentView.setText(content);
		
		// Overwritten below by createTime or replyTime, either of which may be null.
		String time = "";
		if(position==0){
			String title = (String)feedback.get("title");
			String type = (String)feedback.get("type");
			time = (String)feedback.get("createTime");
			JSONArray images = (JSONArray)feedback.get("attachImgs");
			holder.titleView.setText(title);
			holder.typeView.setText(type);
			// The gallery is shown whenever attachImgs is present, even as an empty array with no
			// photos.
			if(images!=null){
				for(int i=0;i<images.size();i++){
					JSONObject img = (JSONObject)images.get(i);
					// Each image id must be a JSON Long; it is passed to the gallery as its
					// decimal string.
					long id = (Long)img.get("id");
					holder.gallery.addGalleryPhoto(id+"");
				}
				holder.gallery.setVisibility(View.VISIBLE);
			}else{
				holder.gallery.setVisibility(View.GONE);
			}
		}else{
			String userName = (String)feedback.get("userName");
			time = (String)feedback.get("replyTime");
			holder.userNameView.setText(userName);
		}
		holder.timeView.setText(RelativeTimeFormatter.relativeTime(time, "yyyy-MM-dd HH:mm:ss"));
		return convertView;
	}
}
