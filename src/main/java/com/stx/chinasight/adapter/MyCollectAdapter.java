/*
 * Shows the user's collected videos and lets them be taken back in edit mode. Each row shows the
 * title, "#channel  /  time" and a thumbnail. Tapping a row outside edit mode opens
 * SuperVideoDetailsActivity by videoId with a fade-in transition. The adapter is itself the click
 * listener for every row's edit icon, which carries its row position as a tag. A tap removes the
 * video from the collectionList JSON in SharedPreferences, sends the cancel-collect request, then
 * removes the item from the list and refreshes.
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

import com.alibaba.fastjson.JSON;
import com.bumptech.glide.Glide;
import com.stx.chinasight.R;
import com.stx.chinasight.base.CustomLayout;
import com.stx.chinasight.base.Define;
import com.stx.chinasight.utils.DateUtils;
import com.stx.chinasight.utils.HttpAddress;
import com.stx.chinasight.utils.JsonUtils;
import com.stx.chinasight.utils.OkHttp3Utils;
import com.stx.chinasight.utils.SharedPreferencesUtils;
import com.stx.chinasight.view.activity.SuperVideoDetailsActivity;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;

public class MyCollectAdapter extends BaseAdapter implements View.OnClickListener {
    private Context mContext;
    private List mItemList;
    /**
     * Read on every bind and at tap time; setEdit only stores it, so the caller refreshes the list
     * for rows to show or hide the edit icon.
     */
    private boolean isEdit;
    public MyCollectAdapter(Context mContext, List items) {
        this.mContext = mContext;
        this.mItemList = items;
    }
    public void setEdit(boolean isEdit) {
        this.isEdit = isEdit;
    }

    @Override
    public int getCount() {
        return mItemList.size();
    }

    @Override
    public Object getItem(int i) {
        return mItemList.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(final int position, View view, ViewGroup viewGroup) {
        final ViewHolder viewHolder;
        if(view==null){
            viewHolder = new ViewHolder();
            LayoutInflater inflater = LayoutInflater.from(mContext);
            view = inflater.inflate(R.layout.home_video_item,null);
            view.setTag(viewHolder);

            viewHolder.imageView = (ImageView) view.findViewById(R.id.ivHomeV_itemImg);
            viewHolder.tvTime = (TextView) view.findViewById(R.id.tvHomeV_time);
            viewHolder.tvTitle = (TextView) view.findViewById(R.id.tvHomeV_title);
            viewHolder.iv_edit = (ImageView) view.findViewById(R.id.iv_edit);
            viewHolder.customLayout = (CustomLayout) view.findViewById(R.id.frameHomeV_item);
            viewHolder.linearLayout = (LinearLayout)view.findViewById(R.id.ll_moban);

            // One listener for all rows; onClick tells the edit icon apart by view id and reads
            // the row position from its tag.
            viewHolder.iv_edit.setOnClickListener(this);
            viewHolder.customLayout.setView(viewHolder.linearLayout);
        }else{
            viewHolder = (ViewHolder) view.getTag();
        }
        // recycled views must point at the position they currently show
        viewHolder.iv_edit.setTag(position);

        viewHolder.updateView(position);
        // Recreated on each bind so the captured position matches the item shown; isEdit is read
        // at tap time.
        viewHolder. customLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(!isEdit){
                    Map map = (Map) mItemList.get(position);
                    String videoId = map.get("videoId").toString();
                    Intent intent = new Intent(mContext, SuperVideoDetailsActivity.class);
                    intent.putExtra("isLive", false);
                    intent.putExtra("videoId",videoId);
                    intent.putExtra("isLocal", false);

                    intent.putExtra("videoCode",map.get("videoCode").toString());

                    mContext.startActivity(intent);
                    ((Activity) mContext).overridePendingTransition(android.R.anim.fade_in,android.R.anim.fade_in);
                }
            }
        });

        return view;

    }
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_edit:
                // The tag is the boxed position set in getView on the latest bind.
                int position = (int) view.getTag();
                // Must run before the removal, since unCollectVideo reads the item at this
                // position from mItemList.
                unCollectVideo(position);
                mItemList.remove(position);
                // Rebinding shifts later rows up one position, and getView sets each edit icon tag
                // anew.
                notifyDataSetChanged();
                break;
        }
    }
    /**
     * Removes the video from the collectionList JSON stored in SharedPreferences, where it may
     * already be gone (taken back elsewhere meanwhile), then notifies the server. The network
     * result is ignored, so the local list changes whether or not the request succeeds.
     */
    private void unCollectVideo(int position){
        MobclickAgent.onEvent(mContext,"Souchang_de");
        Map map = (Map) mItemList.get(position);
        String videoId = map.get("videoId").toString();
        String collectionList = SharedPreferencesUtils.getString(mContext, "collectionList", "");
        JSONArray array = JsonUtils.getArray(collectionList);
        List lists = JsonUtils.parseJsonArray(array);
        // Index in the stored list, found by videoId rather than by adapter position, since the
        // two lists need not be in the same order.
        int indexVideo = getVideoById(lists,videoId);
        if (indexVideo != -1) lists.remove(indexVideo);
        // The whole remaining list is written back as JSON, replacing the stored string.
        String jsonString = JSON.toJSONString(lists);
        SharedPreferencesUtils.put(mContext,"collectionList",jsonString);

        Map<String, String> parms = new HashMap<>();
        parms.put("videoId", videoId);
        parms.put("token", "");
        OkHttp3Utils.getmInstance(mContext).doGet(HttpAddress.setVcVideoCancelCollect, parms, new OkHttp3Utils.NetCallback() {
            @Override
            public void onSuccess(int code, String content) {

            }

            @Override
            public void onFailure(int code, String msg) {

            }
        });

    }
    /**
     * Linear scan returning the index of the first entry whose videoId matches, or -1 when none
     * does or the list is empty; each entry must carry a videoId key.
     */
    private int getVideoById(List<Map> lists,String videoId){
        for (int i = 0; i < lists.size(); i++) {
            String viId = lists.get(i).get("videoId").toString();
            if(viId.equals(videoId)){
                return i;
            }
        }
        return -1;
    }


    public class ViewHolder{
        ImageView imageView;
        TextView tvTitle;
        TextView tvTime;
        ImageView iv_edit;

        CustomLayout customLayout;
        LinearLayout linearLayout;

        public void updateView(int position) {
            Map map = (Map)mItemList.get(position);
            String videoName = map.get("videoName").toString();
            String channelName = map.get("channelName").toString();
            String videoTime = map.get("videoTime").toString();
            String thumb = map.get("thumb").toString();
            tvTitle.setText(videoName);
            // For channel "News" this gives "#News  /  " followed by videoTime formatted by
            // DateUtils; videoTime must parse as an integer.
            String videoText = "#" + channelName + "  /  " + DateUtils.formatTimeToSecond(new Integer(videoTime));
            tvTime.setText(videoText);

            Glide.with(mContext).load(Define.BASEURLIMGAGE+thumb).into(imageView);

            // Reset to hidden before the edit check so a recycled row never keeps the icon from an
            // earlier edit mode.
            iv_edit.setVisibility(View.GONE);
            if(isEdit){

                    iv_edit.setVisibility(View.VISIBLE);
            }

        }
    }


}
