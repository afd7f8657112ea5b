/*
 * Shows one media channel's page as a list. Position 0 is a header with the channel's name,
 * introduction and background image, and every later position is a video row that opens
 * VideoDetailActivity. mItemList therefore mixes two shapes of Map, and getView picks the layout
 * and the keys by position alone. A fresh view is inflated on each call, with no recycling.
 */
package com.stx.chinasight.view.chinasight;

import android.app.Activity;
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

public class MediaListAdapter extends BaseAdapter {

    private Context mContext;

    /**
     * Element 0 must carry mediaName, introduce and bkImg; every later element must carry videoId,
     * videoName, channelName, videoTime and thumb.
     */
    private List mItemList;
    /**
     * Set by casting the constructor's context, so building the adapter with a non-Activity
     * context throws ClassCastException. Video taps start the detail screen through this field.
     */
    private Activity act;

    public MediaListAdapter(Context context, List itemList) {
        super();
        this.mContext = context;
        this.mItemList = itemList;
        act = (Activity) context;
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

        View view;

        // A list of four maps yields one header and three video rows. An empty list yields no
        // rows, and the header is only drawn when element 0 exists.
        if (position == 0) {
            Map map = (Map) mItemList.get(position);
            String mediaName = map.get("mediaName").toString();
            String introduce = map.get("introduce").toString();
            String bkImg = map.get("bkImg").toString();
            // convertView is ignored, which keeps header and video layouts from being mixed up
            // when the list hands back a recycled view of the other kind.
            view = LayoutInflater.from(mContext).inflate(R.layout.media_list_item, null);
            TextView tvMediaList_title = (TextView) view.findViewById(R.id.tvMediaList_title);
            TextView tvMediaList_infor = (TextView) view.findViewById(R.id.tvMediaList_infor);
            ImageView ivMediaList_img = (ImageView) view.findViewById(R.id.ivMediaList_img);


            tvMediaList_title.setText(mediaName);
            tvMediaList_infor.setText(introduce);
            Glide.with(mContext)
                    .load(Define.BASEURLIMGAGE + bkImg)
                    .into(ivMediaList_img);

        } else {
            Map map = (Map) mItemList.get(position);
            final String videoId = map.get("videoId").toString();
            String videoName = map.get("videoName").toString();
            String channelName = map.get("channelName").toString();
            String videoTime = map.get("videoTime").toString();
            String thumb = map.get("thumb").toString();
            view = LayoutInflater.from(mContext).inflate(R.layout.home_video_item, null);
            TextView tvHomeV_title = (TextView) view.findViewById(R.id.tvHomeV_title);
            TextView tvHomeV_time = (TextView) view.findViewById(R.id.tvHomeV_time);
            LinearLayout mobView = (LinearLayout) view.findViewById(R.id.ll_moban);
            final CustomLayout customLayout = (CustomLayout) view.findViewById(R.id.frameHomeV_item);
            // Every video row gets its ll_moban layout passed to its CustomLayout before being
            // shown.
            customLayout.setView(mobView);

            tvHomeV_title.setText(videoName);
            // For channelName "Music" and videoTime "300", the text is "#Music  /  " followed by
            // DateUtils.formatTimeToSecond(300).
            String videoText = "#" + channelName + "  /  " + DateUtils.formatTimeToSecond(new Integer(videoTime));
            tvHomeV_time.setText(videoText);
            Uri uri = Uri.parse(Define.BASEURLIMGAGE + thumb);
            final ImageView draweeView = (ImageView) view.findViewById(R.id.ivHomeV_itemImg);

            Glide.with(mContext)
                    .load(uri)
                    .into(draweeView);



            // Final locals let this listener reach the row's own image view and video id.
            customLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // The shown thumbnail is handed to Data before the detail screen opens.
                    // Without a GlideBitmapDrawable shown (no image yet, or another drawable),
                    // only videoId is passed.
                    if (draweeView.getDrawable() instanceof GlideBitmapDrawable) {
                        Bitmap bitmap = ((GlideBitmapDrawable) draweeView.getDrawable()).getBitmap();
                        Data.getInstance().bitmap = bitmap.createBitmap(bitmap);
                    }

                    // Uses the Activity from the constructor rather than mContext; both refer to
                    // the same object.
                    Intent intent = new Intent(act, VideoDetailActivity.class);
                    intent.putExtra("videoId", videoId);
                    act.startActivity(intent);
                }
            });
        }
        return view;
    }

}
