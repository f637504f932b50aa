/*
 * Builds the rows of a post list from a JSON array of post summaries. Each row shows an icon
 * chosen by userSex, an optional title, type and brief text, up to nine attached images and the
 * replies as plain lines. Rows are recycled through BlogListViewHolder: the first inflation looks
 * up every view and attaches the gallery to the activity, and later reuse only clears the gallery
 * and reply lines before refilling them.
 */
package com.talnelio.jzb.app.community.activity.blog;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talnelio.jzb.app.comm.android.R;
import com.talnelio.jzb.app.community.util.JsonUtil;
import com.talnelio.jzb.app.community.util.RelativeTimeFormatter;
import com.talnelio.jzb.app.community.widget.ImageGallery;

import org.json.simple.JSONArray;
import org.json.simple.JSONObject;

public class BlogListAdapter extends BaseAdapter {

    /**
     * Indexed by the userSex value, so that value must be 0, 1 or 2.
     */
    private static final int[] sexIcons = new int[]{R.drawable.img_sex_0, R.drawable.img_sex_1, R.drawable.img_sex_2};

    private LayoutInflater inflater;
    private Context context;
    private JSONArray items;

    public BlogListAdapter(Context context, JSONArray jsonArray) {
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
        BlogListViewHolder holder;
        if (aView == null) {
            holder = new BlogListViewHolder(this);
            aView = inflater.inflate(R.layout.layout_adapter_blog_list, null);
            holder.titleView = (TextView) aView.findViewById(R.id.tv_title);
            holder.contentView = (TextView) aView.findViewById(R.id.tv_content);
            holder.typeView = (TextView) aView.findViewById(R.id.tv_type);
            holder.userNameView = (TextView) aView.findViewById(R.id.tv_user_name);
            holder.timeView = (TextView) aView.findViewById(R.id.tv_time);
            holder.imageGallery = (ImageGallery) aView.findViewById(R.id.l_imgs);
            holder.imageGallery.attach((Activity) context);
            holder.repliesLayout = (LinearLayout) aView.findViewById(R.id.l_replies);
            holder.repliesFrameLayout = (LinearLayout) aView.findViewById(R.id.l_replies_frame);
            holder.headerImage = (ImageView) aView.findViewById(R.id.iv_header);
            holder.moreView = (TextView) aView.findViewById(R.id.tv_more);


            aView.setTag(holder);
        } else {
            holder = (BlogListViewHolder) aView.getTag();
            // Reused rows still carry the previous post's photos and reply lines, which would
            // otherwise pile up on top of the new ones.
            holder.imageGallery.getPhotoPaths().clear();
            holder.imageGallery.clearPhotos();
            holder.repliesLayout.removeAllViewsInLayout();
        }

        JSONObject jsonObject = (JSONObject) items.get(i);
        String title = (String) jsonObject.get("title");
        String type = (String) jsonObject.get("type");
        String contentBrief = (String) jsonObject.get("contentBrief");
        String attachImgIds = (String) jsonObject.get("attachImgIds");
        String userName = (String) jsonObject.get("userName");
        String time = (String) jsonObject.get("time");
        // A missing userSex defaults to 0, the first icon.
        int sex = JsonUtil.optInt(jsonObject,"userSex",0);
        holder.headerImage.setImageResource(sexIcons[sex]);

        if (title != null) {
            // The title is hidden when the brief begins with it: title "Trip" and brief "Trip to
            // the coast" leave only the brief. When a title is present, contentBrief must be
            // non-null here.
            if (contentBrief.length() >= title.length()) {
                if (contentBrief.substring(0, title.length()).equals(title)) {
                    title = null;
                }
            }

        }
        JSONArray replies = (JSONArray) jsonObject.get("replies");


        if (title != null) {
            holder.titleView.setVisibility(View.VISIBLE);
            holder.titleView.setText(title.trim());
        } else {
            holder.titleView.setVisibility(View.GONE);
        }

        if (type != null) {
            holder.typeView.setVisibility(View.VISIBLE);
            holder.typeView.setText(type.trim());
        } else {
            holder.typeView.setVisibility(View.GONE);
        }

        if (contentBrief != null) {
            holder.contentView.setVisibility(View.VISIBLE);
            holder.contentView.setText(contentBrief.trim());
        } else {
            holder.contentView.setVisibility(View.GONE);

        }
        holder.userNameView.setText(userName);
        String timeStr = RelativeTimeFormatter.relativeTime(time, "yyyy-MM-dd HH:mm:ss");
        holder.timeView.setText(timeStr);
        // The relative time is computed and set, but the view stays hidden.
        holder.timeView.setVisibility(View.GONE);

        boolean hasMorePic = false;
        if (attachImgIds != null) {
            // Ids come comma separated; "4,,9" splits into three parts and the empty one is
            // skipped.
            String[] attachImgIdArr = attachImgIds.split(",");
            // only the first 9 ids are shown
            for (int j = 0; j < attachImgIdArr.length && j < 9; j++) {
                String attachImgId = attachImgIdArr[j];
                if (attachImgId.trim().length() > 0) {
                    holder.imageGallery.addGalleryPhoto(attachImgId);
                }
            }
            // This counts split parts, empty ones included: 12 ids show 9 photos plus the more
            // marker.
            hasMorePic = attachImgIdArr.length > 9;
            // The gallery is visible whenever the field exists, even if every id was blank.
            holder.imageGallery.setVisibility(View.VISIBLE);
        } else {
            holder.imageGallery.setVisibility(View.GONE);
        }
        // INVISIBLE rather than GONE keeps the marker's space in the layout.
        holder.moreView.setVisibility(hasMorePic ? View.VISIBLE : View.INVISIBLE);

        if (replies != null && !replies.isEmpty()) {
            for (int k = 0; k < replies.size(); k++) {
                JSONObject reply = (JSONObject) replies.get(k);
                String replyUserName = (String) reply.get("userName");
                String replyContent = (String) reply.get("content");
                // One TextView is created per reply on every bind; the clearing on reuse keeps
                // their number equal to this post's replies.
                TextView textView = new TextView(context);
                textView.setText(replyUserName + ":" + replyContent);
                textView.setTextSize(12);
                textView.setTextColor(Color.DKGRAY);
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                // setMargins takes pixels, so the 3 above and below does not scale with screen
                // density.
                layoutParams.setMargins(0, 3, 0, 3);
                textView.setLayoutParams(layoutParams);
                holder.repliesLayout.addView(textView);
            }
            holder.repliesFrameLayout.setVisibility(View.VISIBLE);
        } else {
            // With no replies the whole frame is hidden, not just the inner list.
            holder.repliesFrameLayout.setVisibility(View.GONE);
        }

        return aView;
    }


}
