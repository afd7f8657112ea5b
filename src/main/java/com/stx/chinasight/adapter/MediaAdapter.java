/*
 * Renders a home feed in which each list entry is a map describing one date group, holding an
 * itemDate string and an itemList of video maps. getView inflates a fresh group view per call,
 * shows or hides its date header by comparing against today's date captured at construction, then
 * appends one child row per video. Each row shows the title, channel and formatted duration, loads
 * a thumbnail with Glide, and opens the detail screen with the video's id when tapped.
 */
package com.stx.chinasight.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.stx.chinasight.R;
import com.stx.chinasight.base.Define;
import com.stx.chinasight.utils.DateUtils;
import com.stx.chinasight.view.activity.VideoDetailActivity;

import java.util.List;
import java.util.Map;

public class MediaAdapter extends BaseAdapter {

    private static final String TAG = "MyAdapter";
    public static final int VIDEO = 1;
    public static final int TEXT = 2;

    private Context mContext;
    private Activity act;
    private List mItemList;
    private View rlText;
    /**
     * Computed once when the adapter is created, so a list kept open past midnight still compares
     * against the creation day.
     */
    private String todayDate = DateUtils.getDefaultStringDate();

    public MediaAdapter(Context context, List ItemData) {
        this.mContext = context;
        mItemList = ItemData;
        // The context must be an Activity or this cast throws ClassCastException; it is kept for
        // starting the detail screen and its transition.
        act = (Activity) mContext;

    }


    @Override
    public int getItemViewType(int position) {
        // Every position reports TEXT, so all rows share a single view type.
        return TEXT;
    }

    @Override
    public int getCount() {
        return mItemList.size();
    }

    @Override
    public Object getItem(int position) {
        return mItemList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is simply the position, not derived from the item's content.
        return position;
    }


    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // convertView is never reused, so each call inflates new group and child views.
        Map map = (Map) mItemList.get(position);
        map.get("headType").toString();
        String itemDate = map.get("itemDate").toString();
        final List itemList = (List) map.get("itemList");

        View view_big = LayoutInflater.from(mContext).inflate(R.layout.home_video, parent, false);
        TextView tvHomeV_text = view_big.findViewById(R.id.tvHomeV_text);

        LinearLayout layoutHomeV_main = view_big.findViewById(R.id.layoutHomeV_main);

        // Hide the date header when the group belongs to today
        if ((todayDate.substring(4, todayDate.length()) + "-").equals(itemDate)) {
            tvHomeV_text.setVisibility(View.GONE);
        } else {
            tvHomeV_text.setVisibility(View.VISIBLE);
            tvHomeV_text.setText(itemDate);
        }
        // Every video map must hold videoId, videoName, channelName, videoTime, introduce and
        // thumb; a missing key makes toString throw NullPointerException.
        for (int j = 0; j < itemList.size(); j++) {
            Map itemMap = (Map) itemList.get(j);
            final String videoId = itemMap.get("videoId").toString();
            String videoName = itemMap.get("videoName").toString();
            String channelName = itemMap.get("channelName").toString();
            String videoTime = itemMap.get("videoTime").toString();
            itemMap.get("introduce").toString();
            final String thumb = itemMap.get("thumb").toString();

            View view_sub = LayoutInflater.from(mContext).inflate(R.layout.home_video_item, parent, false);
            layoutHomeV_main.addView(view_sub);

            TextView tvHomeV_title = view_sub.findViewById(R.id.tvHomeV_title);
            TextView tvHomeV_time = view_sub.findViewById(R.id.tvHomeV_time);


            tvHomeV_title.setText(videoName);
            // videoTime must be a decimal integer string, otherwise the Integer constructor throws
            // NumberFormatException.
            String videoText = "#" + channelName + "  /  " + DateUtils.formatTimeToSecond(new Integer(videoTime));
            tvHomeV_time.setText(videoText);

            ImageView draweeView = view_sub.findViewById(R.id.ivHomeV_itemImg);


            // The image URL is the base prefix joined directly to thumb, with no separator added.
            Glide.with(mContext).load(Define.BASEURLIMGAGE + thumb).into(draweeView);


            view_sub.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(act, VideoDetailActivity.class);
                    intent.putExtra("videoId", videoId);

                    act.startActivity(intent);
                    // Called after startActivity so the slide-in animation applies to this launch.
                    act.overridePendingTransition(R.anim.base_slide_right_in, R.anim.base_slide_remain);
                }
            });

            view_sub.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {


                    // Returning true consumes the long press, so no click is fired afterward.
                    return true;
                }
            });
        }

        return view_big;
    }


}
