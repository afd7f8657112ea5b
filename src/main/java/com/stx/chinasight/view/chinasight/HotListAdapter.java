/*
 * Shows a list of videos, one home_video_item row per Map in mItemList, each with a title, a
 * channel-and-duration line and a center-cropped thumbnail, and opens VideoDetailActivity on tap.
 * getView reuses recycled rows through a ViewHolder kept as the view's tag and always rebinds
 * through updateView. Because updateView also replaces the click listener, each listener captures
 * the videoId of the position currently shown.
 */
package com.stx.chinasight.view.chinasight;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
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

public class HotListAdapter extends BaseAdapter {

    private Context mContext;

    /**
     * Each element is a Map with videoId, videoName, channelName, videoTime and thumb; a missing
     * key throws when its row is bound.
     */
    private List mItemList;

    public HotListAdapter(Context context, List itemList) {
        super();
        this.mContext = context;
        this.mItemList = itemList;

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
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        ViewHolder viewHolder = null;
        // Views are looked up only when a new row is inflated; recycled rows reuse the holder from
        // the tag.
        if (convertView == null) {
            viewHolder = new ViewHolder();

            convertView = LayoutInflater.from(mContext)
                    .inflate(R.layout.home_video_item, null);
            viewHolder.tvHomeV_title = (TextView) convertView.findViewById(R.id.tvHomeV_title);
            viewHolder.tvHomeV_time = (TextView) convertView.findViewById(R.id.tvHomeV_time);
            viewHolder.draweeView = (ImageView) convertView.findViewById(R.id.ivHomeV_itemImg);
            viewHolder.frameHomeV_item = (CustomLayout) convertView.findViewById(R.id.frameHomeV_item);
            viewHolder.ll_moban = (LinearLayout) convertView.findViewById(R.id.ll_moban);
            convertView.setTag(viewHolder);

        } else {
            // Relies on every recycled view carrying the ViewHolder set above.
            viewHolder = (ViewHolder) convertView.getTag();
        }

        viewHolder.updateView(position);
        return convertView;


    }

    /**
     * Keeps one row's child views; updateView fills them for any position.
     */
    public class ViewHolder {
        private TextView tvHomeV_title;
        private TextView tvHomeV_time;
        private ImageView draweeView;
        private CustomLayout frameHomeV_item;
        private LinearLayout ll_moban;

        private void updateView(int position) {
            Map map = (Map) mItemList.get(position);
            // setView is called on every bind, recycled rows included.
            frameHomeV_item.setView(ll_moban);
            final String videoId = map.get("videoId").toString();
            String videoName = map.get("videoName").toString();
            String channelName = map.get("channelName").toString();
            String videoTime = map.get("videoTime").toString();
            String thumb = map.get("thumb").toString();
            tvHomeV_title.setText(videoName);
            // With channelName "Sports" and videoTime "90", the line reads "#Sports  /  " plus
            // DateUtils.formatTimeToSecond(90); a non-numeric videoTime throws.
            String videoText = "#" + channelName + "  /  " + DateUtils.formatTimeToSecond(new Integer(videoTime));
            tvHomeV_time.setText(videoText);
            Uri uri = Uri.parse(Define.BASEURLIMGAGE + thumb);

            // centerCrop fills the image view, cropping the thumbnail if its proportions differ.
            Glide.with(mContext)
                    .load(uri)
                    .centerCrop()
                    .into(draweeView);


            // Rebinding replaces this listener, so a tap on a recycled row opens the video now
            // shown, not the one first bound.
            frameHomeV_item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // The shown thumbnail is handed to Data before the detail screen opens.
                    // Without a GlideBitmapDrawable shown (no image yet, or another drawable),
                    // only videoId is passed.
                    if (draweeView.getDrawable() instanceof GlideBitmapDrawable) {
                        Bitmap bitmap = ((GlideBitmapDrawable) draweeView.getDrawable()).getBitmap();
                        Data.getInstance().bitmap = bitmap.createBitmap(bitmap);
                    }

                    Intent intent = new Intent(mContext, VideoDetailActivity.class);
                    intent.putExtra("videoId", videoId);
                    mContext.startActivity(intent);
                }
            });


        }

    }
}
