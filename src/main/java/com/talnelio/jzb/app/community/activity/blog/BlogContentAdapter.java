/*
 * Builds the rows of a post screen from a JSON array that holds the post first and then its
 * replies. Each row is rebuilt as rich content from title, text and attached images, and the first
 * row shows the post type in place of the time.
 */
package com.talnelio.jzb.app.community.activity.blog;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.talnelio.jzb.app.comm.android.R;
import com.talnelio.jzb.app.community.util.JsonUtil;
import com.talnelio.jzb.app.community.util.RelativeTimeFormatter;
import com.talnelio.jzb.app.community.widget.RichContentView;

import org.json.simple.JSONArray;
import org.json.simple.JSONObject;

public class BlogContentAdapter extends BaseAdapter {
    private LayoutInflater inflater;
    private Context context;
    /**
     * Shared with the activity's dataList and read live, so notifyDataSetChanged is enough after
     * the array changes.
     */
    private JSONArray items;

    public BlogContentAdapter(Context context, JSONArray jsonArray) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        this.items = jsonArray;
    }


    public int getCount() {
        return items.size();
    }

    public Object getItem(int i) {
        return items.get(i);
    }

    public long getItemId(int i) {
        return 0;
    }

    public View getView(int i, View aView, ViewGroup viewGroup) {
        ContentViewHolder holder;
        // A view without a ContentViewHolder tag is inflated fresh.
        if (aView == null || aView.getTag() == null) {
            holder = new ContentViewHolder(this);
            aView = inflater.inflate(R.layout.layout_adapter_blog_content, null);
            aView.setTag(holder);
        } else {
            holder = (ContentViewHolder) aView.getTag();
        }
        holder.contentView = (RichContentView) aView.findViewById(R.id.l_content);
        holder.contentView.setActivity((Activity) context);
        // A reused row still holds the previous item's pieces, so it is emptied before new ones
        // are added.
        holder.contentView.removeAll();

        holder.typeView = (TextView) aView.findViewById(R.id.tv_type);
        holder.timeView = (TextView) aView.findViewById(R.id.tv_time);
        holder.userNameView = (TextView) aView.findViewById(R.id.tv_user_name);

        JSONObject jsonObject = (JSONObject) items.get(i);
        String title = (String) jsonObject.get("title");
        // Defaults to an empty string so the startsWith check below never sees null.
        String content = JsonUtil.optString(jsonObject, "content", "");
        String time = (String) jsonObject.get("time");
        String userName = (String) jsonObject.get("userName");
        JSONArray attachImgs = (JSONArray) jsonObject.get("attachImgs");

        // The time string is parsed with this pattern before it is turned into relative text.
        holder.timeView.setText(RelativeTimeFormatter.relativeTime(time, "yyyy-MM-dd HH:mm:ss"));
        holder.userNameView.setText(userName);

        if (i == 0) {
            String type = (String) jsonObject.get("type");
            holder.typeView.setText(type);
            holder.typeView.setVisibility(View.VISIBLE);
            holder.timeView.setVisibility(View.INVISIBLE);
        } else {
            holder.typeView.setVisibility(View.GONE);
            holder.timeView.setVisibility(View.VISIBLE);
        }


        // The title is added only when the text does not already begin with it: title "Hi" with
        // content "Hi all" shows just the content.
        if (title != null) {
            if (!content.startsWith(title)) {
                holder.contentView.addText(title);
            }
        }
        holder.contentView.addText(content);
        if (attachImgs != null) {
            for (int j = 0; j < attachImgs.size(); j++) {
                JSONObject attachImg = (JSONObject) attachImgs.get(j);
                // An image without an id becomes "0".
                String imgId = "" + JsonUtil.optLong(attachImg, "id", 0L);
                String imgTitle = JsonUtil.optString(attachImg,"title","");
                String imgContent = JsonUtil.optString(attachImg,"intro","");
                holder.contentView.addImage(2,imgId);
                // Empty titles and intros are left out, so an image may appear with no caption.
                if (!imgTitle.isEmpty()){
                    holder.contentView.addHeading(imgTitle);
                }
                if (!imgContent.isEmpty()){
                    holder.contentView.addText(imgContent);
                }
            }
        }

        return aView;
    }
}
