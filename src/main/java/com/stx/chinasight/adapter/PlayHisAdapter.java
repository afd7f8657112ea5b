/*
 * Flattens a List of day Maps into ListView rows: each day gives one header row with its date,
 * then one row per entry of its items list. getCount and getItem walk the day list on each call,
 * so changes to it show after notifyDataSetChanged with no extra bookkeeping. Header rows are view
 * type 0 and disabled. Item rows are type 1; they load the thumbnail with Glide and, on a tap,
 * open VideoDetailActivity and pass the shown thumbnail through Data.
 */
package com.stx.chinasight.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.GlideBitmapDrawable;
import com.stx.chinasight.R;
import com.stx.chinasight.base.CustomLayout;
import com.stx.chinasight.base.Data;
import com.stx.chinasight.base.Define;
import com.stx.chinasight.utils.DateUtils;
import com.stx.chinasight.view.activity.VideoDetailActivity;

import java.util.List;
import java.util.Map;

/**
 * The play history: a list of days {date, items: [video map, …]}, shown flat as a date header
 * followed by that day's videos. Rows are worked out from the live list on every call.
 */
public class PlayHisAdapter extends BaseAdapter {

    private Context mContext;
    private List mDays;

    public PlayHisAdapter(Context context, List days) {
        this.mContext = context;
        this.mDays = days;
    }

    @Override
    public int getCount() {
        int count = 0;
        for (Object day : mDays) {
            // One header plus its items per day. Example: days with 2 and 3 items give 3 + 4 = 7
            // rows.
            count += 1 + ((List) ((Map) day).get("items")).size();
        }
        return count;
    }

    /** The date String of a header row, or the video Map of an item row. */
    @Override
    public Object getItem(int position) {
        for (Object day : mDays) {
            if (position == 0) {
                return String.valueOf(((Map) day).get("date"));
            }
            List items = (List) ((Map) day).get("items");
            if (position <= items.size()) {
                return items.get(position - 1);
            }
            // Skips this day's header and items. Example with days of 2 and 3 items: position 4 is
            // past the first day (4 > 2), becomes 1 and returns the second day's first item.
            // Position 3 becomes 0 and returns the second date.
            position -= 1 + items.size();
        }
        // Reached only for positions at or past getCount.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        // Type 0 for header Strings and 1 for video Maps, so the ListView only hands back a
        // convertView of the same kind.
        return getItem(position) instanceof Map ? 1 : 0;
    }

    @Override
    public boolean areAllItemsEnabled() {
        return false;
    }

    @Override
    public boolean isEnabled(int position) {
        return getItemViewType(position) == 1;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Object item = getItem(position);
        if (!(item instanceof Map)) {
            if (convertView == null) {
                convertView = LayoutInflater.from(mContext).inflate(R.layout.home_text, null);
            }
            ((TextView) convertView.findViewById(R.id.tvHomeV_text)).setText((String) item);
            return convertView;
        }

        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.home_video_item, null);
        }
        Map map = (Map) item;
        // videoId, videoName and videoTime must be present, and videoTime must be an integer
        // string, or this row throws.
        final String videoId = map.get("videoId").toString();
        String videoText = "#" + map.get("channelName") + "  /  "
                + DateUtils.formatTimeToSecond(Integer.parseInt(map.get("videoTime").toString()));
        ((TextView) convertView.findViewById(R.id.tvHomeV_title)).setText(map.get("videoName").toString());
        ((TextView) convertView.findViewById(R.id.tvHomeV_time)).setText(videoText);
        final ImageView image = (ImageView) convertView.findViewById(R.id.ivHomeV_itemImg);
        // BASEURLIMGAGE has no trailing slash, so thumb is expected to start with "/".
        Glide.with(mContext).load(Define.BASEURLIMGAGE + map.get("thumb")).centerCrop().into(image);

        CustomLayout frame = (CustomLayout) convertView.findViewById(R.id.frameHomeV_item);
        frame.setView((LinearLayout) convertView.findViewById(R.id.ll_moban));
        frame.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The shown thumbnail goes to the detail page, as in HotListAdapter.
                if (image.getDrawable() instanceof GlideBitmapDrawable) {
                    Bitmap bitmap = ((GlideBitmapDrawable) image.getDrawable()).getBitmap();
                    Data.getInstance().bitmap = Bitmap.createBitmap(bitmap);
                }
                Intent intent = new Intent(mContext, VideoDetailActivity.class);
                intent.putExtra("videoId", videoId);
                mContext.startActivity(intent);
            }
        });
        return convertView;
    }
}
