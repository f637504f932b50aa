/*
 * Adapts a JSONArray of message objects to list rows showing a title and a relative send time,
 * colored red until the message has a readTime. Every call reads the array passed in at
 * construction, so callers change rows by editing that array and calling notifyDataSetChanged. Row
 * views are recycled, with their two text views cached in a ViewHolder stored as the view's tag.
 */
package com.talnelio.jzb.app.community.activity.privMsg;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.talnelio.jzb.app.comm.android.R;
import com.talnelio.jzb.app.community.util.JsonUtil;
import com.talnelio.jzb.app.community.util.RelativeTimeFormatter;

import org.json.simple.JSONArray;
import org.json.simple.JSONObject;

/**
 * 消息列表的Adapter
 *
 */
public class PrivMsgAdapter extends BaseAdapter {
	
    //填充数据的list
    private JSONArray items;

    //上下文
    private Context context;
    //用来导入布局
    private LayoutInflater inflater;

    public PrivMsgAdapter(Context context, JSONArray items){
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.items = items;
    }

    @Override
    public int getCount() {
        // Follows the live size of the shared array.
        return items.size();
    }

    @Override
    public Object getItem(int i) {
        return items.get(i);
    }

    @Override
    public long getItemId(int i) {
        // Every row reports id 0, so ids cannot tell rows apart.
        return 0;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {

        ViewHolder holder = null;       //制定一个暂存控件的对象

        // A row is inflated and its views looked up only when no recycled view is handed in.
        if(view == null){
            holder = new ViewHolder(this);
            //导入布局并赋值给convertview
            view = inflater.inflate(R.layout.layout_adapter_priv_msg,null);

            holder.title = (TextView) view.findViewById(R.id.tv_title);
            holder.time = (TextView) view.findViewById(R.id.tv_time);

            view.setTag(holder);    //为View添加标签
        }else{
            holder = (ViewHolder) view.getTag();    //取出holder
        }

        //设置资源

        JSONObject item = (JSONObject) items.get(i);
        holder.title.setText((String) item.get("title")); //设置标题
        //设置时间
        String timeString = JsonUtil.optString(item, "sendTime", "");
        // The raw sendTime goes to RelativeTimeFormatter together with the pattern it is expected
        // to match.
        String relativeTime = RelativeTimeFormatter.relativeTime(timeString, "yyyy-MM-dd HH:mm");
        holder.time.setText(relativeTime);
        
        //未读为红色，已读为普通文字颜色

        int color = Color.RED;
        // Any non-null readTime, including one set locally by ActivityPrivMsgs.onItemClick,
        // switches both texts to the normal color; the color is set on every call because a
        // recycled view keeps the previous row's color.
        if (JsonUtil.optString(item, "readTime", null) != null) {
        	color = context.getResources().getColor(R.color.comm_color_normal_text);
        }
        holder.title.setTextColor(color);
        holder.time.setTextColor(color);

        return view;
    }

}
