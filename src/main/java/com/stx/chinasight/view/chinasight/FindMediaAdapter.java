/*
 * Builds list rows for media channels, each with the channel's name and icon, a subscribe button,
 * and a stack of video or vote entries taken from the item's "listVedio" list. Every item in
 * mItemList is a Map that getView reads by key. surList is a parallel list of Booleans, one per
 * position, holding the subscribed state shown on the button. getView sets that flag when the map
 * says isSubscribe is "1", and the subscribe click sets it after the server answers code 100. Taps
 * open the media list, video detail or vote screens, or go through the subscribe flow.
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
import com.stx.chinasight.utils.HttpAddress;
import com.stx.chinasight.utils.JsonUtils;
import com.stx.chinasight.utils.OkHttp3Utils;
import com.stx.chinasight.utils.ToastUtil;
import com.stx.chinasight.view.activity.MediaListActivity;
import com.stx.chinasight.view.activity.VideoDetailActivity;
import com.stx.chinasight.view.activity.VoteViewActivity;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class FindMediaAdapter extends BaseAdapter {

    private Context mContext;

    /**
     * Each element is a Map for one media channel. getView reads its keys mediaId, mediaName,
     * icon, isSubscribe and listVedio with toString, so a missing key throws when that row is
     * drawn.
     */
    private List mItemList;
    /**
     * Must hold a Boolean at every index of mItemList. getView and the subscribe click unbox
     * surList.get(position), so a shorter list or a null entry throws.
     */
    private List surList;

    public FindMediaAdapter(Context context, List itemList, List surList) {
        super();
        this.mContext = context;
        this.mItemList = itemList;
        this.surList = surList;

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
        // The position doubles as the id, so ids shift whenever items are inserted or removed
        // before a row.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        // A new row is inflated on every call instead of reusing convertView, so video entries
        // from an earlier binding never pile up in the same container.
        convertView = LayoutInflater.from(mContext).inflate(R.layout.media_list_view, null);
        LinearLayout layoutMediaList_main = (LinearLayout) convertView.findViewById(R.id.layoutMediaList_main);
        LinearLayout layoutMediaList_media = (LinearLayout) convertView.findViewById(R.id.layoutMediaList_media);
        LinearLayout layoutMediaList_subscribe = (LinearLayout) convertView.findViewById(R.id.layoutMediaList_subscribe);
        TextView tvMediaList_subscribe = (TextView) convertView.findViewById(R.id.tvMediaList_subscribe);
        TextView tvMediaList_name = (TextView) convertView.findViewById(R.id.tvMediaList_name);
        ImageView ivMediaList_img = (ImageView) convertView.findViewById(R.id.ivMediaList_img);
        Map map = (Map) mItemList.get(position);
        // Final so the media and subscribe click listeners can capture it.
        final String mediaId = map.get("mediaId").toString();
        String mediaName = map.get("mediaName").toString();
        tvMediaList_name.setText(mediaName);
        String icon = map.get("icon").toString();
        Glide.with(mContext)
                .load(Define.BASEURLIMGAGE + icon)
                .into(ivMediaList_img);
        String isSubscribe = map.get("isSubscribe").toString();
        // Only isSubscribe "1" writes to surList; any other value leaves the stored flag as it
        // was. A row marked true after a successful tap therefore stays marked even if its map
        // still says "0".
        if (isSubscribe.equals("1")) {
            // Removing and re-inserting at the same index replaces the entry while every other
            // index keeps its place.
            surList.remove(position);
            surList.add(position, true);
        }
        boolean sub1 = (boolean) surList.get(position);

        if (sub1) {
            tvMediaList_subscribe.setBackgroundResource(R.drawable.rounded_brown);
            tvMediaList_subscribe.setText(mContext.getString(R.string.SUBSCRIPTIONED));
        } else {
            tvMediaList_subscribe.setBackgroundResource(R.drawable.rounded_blue);
            tvMediaList_subscribe.setText(mContext.getString(R.string.SUBSCRIPTION));
        }

        // Tapping the channel header opens its media list. The cast below requires mContext to be
        // an Activity.
        layoutMediaList_media.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, MediaListActivity.class);
                intent.putExtra("mediaId", mediaId);
                mContext.startActivity(intent);
                ((Activity) mContext).overridePendingTransition(R.anim.base_slide_right_in, R.anim.base_slide_remain);
            }
        });
        layoutMediaList_subscribe.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The flag is read at tap time rather than at bind time, so once a subscription
                // has succeeded, further taps on this row do nothing.
                boolean sub = (boolean) surList.get(position);
                if (!sub) {
                    // With no SubViewClick registered, a tap on an unsubscribed row does nothing,
                    // logged in or not. With one registered and no user logged in, the host gets
                    // subBtnClick instead of a request.
                    if (null != subViewClick) {
                        if (!Data.getInstance().isLogin) {
                            subViewClick.subBtnClick();
                        } else {
                            /**
                             * 友盟自定义点击事件：订阅媒体监测点击量
                             */
                            MobclickAgent.onEvent(mContext, "Dingyue_mt");
                            // The request sends the session token and the channel id to
                            // setMediaSubscribe as a GET.
                            Map<String, String> parms = new HashMap<String, String>();
                            parms.put("token", Data.getInstance().token);
                            parms.put("mediaId", mediaId);
                            OkHttp3Utils.getmInstance(mContext).doGet(HttpAddress.setMediaSubscribe, parms, new OkHttp3Utils.NetCallback() {
                                @Override
                                public void onFailure(int errorCode, String errorMsg) {
                                    // A failed request only shows a toast; surList stays false, so
                                    // the user can tap again.
                                    ToastUtil.showToast(mContext, mContext.getString(R.string.Network_exception));
                                }

                                @Override
                                public void onSuccess(int successCode, String successJson) {
                                    JSONObject resultJson = JsonUtils.getRow(successJson);
                                    Map resultMap = JsonUtils.parseJson(resultJson);
                                    // The "code" field must be present and numeric, or parsing it
                                    // throws inside the callback.
                                    Integer resultCode = new Integer(resultMap.get("code").toString());
                                    // Only code 100 updates the button and surList; any other code
                                    // leaves both unchanged and shows nothing.
                                    if (resultCode == 100) {
                                        ToastUtil.showToast(mContext, mContext.getString(R.string.follow_su));
                                        // The TextView captured at bind time is restyled directly,
                                        // without notifyDataSetChanged, so the change shows on the
                                        // row that was tapped.
                                        tvMediaList_subscribe.setBackgroundResource(R.drawable.rounded_brown);
                                        tvMediaList_subscribe.setText(mContext.getString(R.string.SUBSCRIPTIONED));
                                        surList.remove(position);
                                        surList.add(position, true);
                                    }
                                }
                            });
                        }
                    }
                }
            }
        });

        // listVedio must be present. An empty list adds no entries, and entries whose typeSub is
        // neither 1 nor 2 are added but left unbound and without a click listener.
        List listVedio = (List) map.get("listVedio");
        for (int j = 0; j < listVedio.size(); j++) {
            Map videoMap = (Map) listVedio.get(j);
            // typeSub comes as text and is parsed here, so a non-numeric value throws
            // NumberFormatException.
            Integer typeSub = new Integer(videoMap.get("typeSub").toString());
            View video_view = LayoutInflater.from(mContext).inflate(R.layout.home_video_item, null);
            // The entry is attached before its fields are filled, so it appears even when neither
            // typeSub branch matches.
            layoutMediaList_main.addView(video_view);
            TextView tvMediaVideo_title = (TextView) video_view.findViewById(R.id.tvHomeV_title);
            TextView tvMediaVideo_time = (TextView) video_view.findViewById(R.id.tvHomeV_time);
            LinearLayout ll_moban = (LinearLayout) video_view.findViewById(R.id.ll_moban);
            CustomLayout customLayout = (CustomLayout) video_view.findViewById(R.id.frameHomeV_item);
            final ImageView ivMediaVideo_img = (ImageView) video_view.findViewById(R.id.ivHomeV_itemImg);
            // typeSub 1 is a video entry, which reads videoId, videoName, channelName, videoTime
            // and thumb.
            if (typeSub == 1) {
                final String videoId = videoMap.get("videoId").toString();
                String videoName = videoMap.get("videoName").toString();
                String channelName = videoMap.get("channelName").toString();
                String videoTime = videoMap.get("videoTime").toString();
                String thumb = videoMap.get("thumb").toString();
                customLayout.setView(ll_moban);
                tvMediaVideo_title.setText(videoName);
                // For channelName "News" and videoTime "125", the line is "#News  /  " followed by
                // what DateUtils.formatTimeToSecond returns for 125.
                String videoText = "#" + channelName + "  /  " + DateUtils.formatTimeToSecond(new Integer(videoTime));
                tvMediaVideo_time.setText(videoText);
                Uri uri = Uri.parse(Define.BASEURLIMGAGE + thumb);
                Glide.with(mContext)
                        .load(uri)
                        .into(ivMediaVideo_img);
                customLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        // The shown thumbnail is handed to Data before the detail screen opens.
                        // Without a GlideBitmapDrawable shown (no image yet, or another drawable),
                        // this step is skipped and only videoId is passed.
                        if (ivMediaVideo_img.getDrawable() instanceof GlideBitmapDrawable) {
                            Bitmap bitmap = ((GlideBitmapDrawable) ivMediaVideo_img.getDrawable()).getBitmap();
                            Data.getInstance().bitmap = bitmap.createBitmap(bitmap);
                        }

                        Intent intent = new Intent(mContext, VideoDetailActivity.class);
                        intent.putExtra("videoId", videoId);
                        mContext.startActivity(intent);
                    }
                });
            }
            // typeSub 2 is a vote entry, which reads coverImage, voteId, introduce and title.
            // Unlike the video branch, it makes no setView call on customLayout.
            if (typeSub == 2) {
                String coverImage = videoMap.get("coverImage").toString();
                Uri uri = Uri.parse(Define.BASEURLIMGAGE + coverImage);
                Glide.with(mContext)
                        .load(uri)
                        .into(ivMediaVideo_img);
                final String voteId = videoMap.get("voteId").toString();
                String introduce = videoMap.get("introduce").toString();
                String title = videoMap.get("title").toString();
                tvMediaVideo_title.setText(title);
                tvMediaVideo_time.setText(introduce);
                customLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(mContext, VoteViewActivity.class);
                        intent.putExtra("voteId", voteId);
                        mContext.startActivity(intent);
                    }
                });
            }
        }
        return convertView;
    }

    /**
     * Lets the host react when the subscribe button is tapped while no user is logged in.
     */
    public interface SubViewClick {
        void subBtnClick();
    }

    private SubViewClick subViewClick;

    /**
     * Must be called before any subscribe tap, since a null callback turns those taps into no-ops.
     */
    public void SetSubViewClick(SubViewClick subViewClick) {
        this.subViewClick = subViewClick;
    }


}
