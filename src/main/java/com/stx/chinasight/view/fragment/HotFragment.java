/*
 * Shows a grid of channels and ad banners built from a channel list that is cached or downloaded.
 * initView inflates the layout once, binds it and draws any list saved under the channelData
 * preference, so content appears before the network answers. initData fetches a fresh list; a
 * reply with code 100 replaces mList, writes the list back to the same preference and redraws
 * through myNty. myNty puts channel entries two to a row and gives each ad entry a full-width row,
 * each row half the screen width tall. Tapping a channel opens its list, and tapping an ad
 * dispatches on its link type in adViewClick.
 */
package com.stx.chinasight.view.fragment;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.alibaba.fastjson.JSON;
import com.bumptech.glide.Glide;
import com.stx.chinasight.R;
import com.stx.chinasight.base.Data;
import com.stx.chinasight.base.Define;
import com.stx.chinasight.utils.HttpAddress;
import com.stx.chinasight.utils.JsonUtils;
import com.stx.chinasight.utils.OkHttp3Utils;
import com.stx.chinasight.utils.ScreenUtils;
import com.stx.chinasight.utils.SharedPreferencesUtils;
import com.stx.chinasight.view.activity.AdverActivity;
import com.stx.chinasight.view.activity.HotListActivity;
import com.stx.chinasight.view.activity.MediaListActivity;
import com.stx.chinasight.view.activity.SubjectListActivity;
import com.stx.chinasight.view.activity.VideoDetailActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HotFragment extends LazyBaseFragment {

    @Bind(R.id.container)
    LinearLayout container;

    private Context mContext;
    /**
     * Holds one map per entry parsed from the channel JSON, and is shared by initView's cache
     * load, downLoad's reply and myNty's drawing.
     */
    private List mList = new ArrayList();
    /**
     * Inflated once and returned again on later initView calls, so the bound views and the rows
     * already drawn survive.
     */
    private View view;
    /**
     * Kept from initView because myNty inflates every row and banner with it, so myNty must not
     * run before initView.
     */
    private LayoutInflater factory;

    @Override
    public View initView() {
        if (view == null) {
            factory = LayoutInflater.from(getContext());
            view = factory.inflate(R.layout.fragment_hot, null);

            mContext = getContext();
            ButterKnife.bind(this, view);

            String channelData = SharedPreferencesUtils.getString(mContext, "channelData", "");
            // An empty default means nothing has been cached yet, so the grid stays empty until
            // the download from initData answers.
            if (!channelData.isEmpty()) {
                JSONArray jsonArray = JsonUtils.getArray(channelData);
                mList = JsonUtils.parseJsonArray(jsonArray);
                myNty();
            }
        }
        return view;
    }

    @Override
    public void initData() {
        // The hot token from the shared Data singleton is appended directly to the channel-list
        // address to form the request URL.
        downLoad(HttpAddress.getChannelList + Data.getInstance().tokenHotKey);
    }

    @Override
    public void refreshData() {

    }
    private void downLoad(String url) {
        Map<String, String> parms = new HashMap<>();
        OkHttp3Utils.getmInstance(mContext).doGet(url,parms,new OkHttp3Utils.NetCallback() {

            @Override
            public void onFailure(int code, String msg) {

            }

            @Override
            public void onSuccess(int code, String content) {
                JSONObject jsobj = JsonUtils.getRow(content);
                try {
                    // Only a reply whose code is 100 changes anything; any other code leaves mList
                    // and the cache as they were.
                    if(jsobj.getInt("code")==100){
                        // Clearing and refilling keeps the same list object that the drawing code
                        // reads.
                        mList.clear();
                        JSONArray results = jsobj.getJSONArray("results");
                        List list = JsonUtils.parseJsonArray(results);
                        mList.addAll(list);

                        // The list is serialized back to JSON so that the next initView can parse
                        // it through the same JsonUtils path as a fresh reply.
                        SharedPreferencesUtils.put(mContext, "channelData", JSON.toJSONString(list));

                        // An answer that arrives after the home is gone is cached but not drawn.
                        if (isAdded()) myNty();
                    }
                } catch (JSONException e) {
                    // A malformed reply is only logged; the drawn grid and the cached list are
                    // left as they were.
                    e.printStackTrace();
                }
            }
        });
    }
    private void myNty() {
        // Redrawing starts from an empty container, so a second call after a download replaces the
        // rows instead of appending to them.
        container.removeAllViews();
        // needAlloc is true when the next channel must start a new row, and hot_view is the row
        // whose right half is still open. Example with the entries channel, channel, channel, ad,
        // channel: the first row gets both halves and the second row only its left half. The ad
        // then resets needAlloc, so the last channel opens a third row with its right half hidden.
        boolean needAlloc = true;
        View hot_view = null;
        // Screen width in pixels; every row and banner is width / 2 tall, so on a screen 1080
        // pixels wide each one is 540 high.
        int width = ScreenUtils.getScreenWidth(mContext);
        for (int i = 0; i < mList.size(); i++) {
            final Map map = (Map) mList.get(i);
            // The flag is read through its string form, so it may arrive as either a number or a
            // string. Values other than 0 and 1 match no case and are skipped without changing the
            // pairing.
            int isAdInfo = new Integer(map.get("isAdInfo").toString());
            switch (isAdInfo) {
                case 0:
                    // Channels are laid out two per row: the first fills the left half, the next the right half
                    if (needAlloc) {
                        needAlloc = false;
                        hot_view = factory.inflate(R.layout.hot_view, null);
                        container.addView(hot_view);
                        LinearLayout layoutHotF_view = (LinearLayout) hot_view.findViewById(R.id.layoutHotF_view);
                        layoutHotF_view.getLayoutParams().height = width / 2;
                        LinearLayout layoutHotF_viewLeft = (LinearLayout) hot_view.findViewById(R.id.layoutHotF_viewLeft);
                        FrameLayout frameHotF_viewRight = (FrameLayout) hot_view.findViewById(R.id.frameHotF_viewRight);
                        // The right half stays hidden until a following channel fills it, so a row
                        // that ends on a lone channel shows only its left tile.
                        frameHotF_viewRight.setVisibility(View.GONE);
                        final String channelName = map.get("channelName").toString();
                        TextView tvHotF_viewTitleLeft = (TextView) hot_view.findViewById(R.id.tvHotF_viewTitleLeft);
                        tvHotF_viewTitleLeft.setText(channelName);
                        String thumb = map.get("thumb").toString();
                        // Thumbnail paths are relative and are prefixed with the shared image base
                        // address.
                        Uri uri = Uri.parse(Define.BASEURLIMGAGE + thumb);
                        ImageView ivHotF_viewImgLeft = (ImageView) hot_view.findViewById(R.id.ivHotF_viewImgLeft);
                        Glide.with(mContext).load(uri).into(ivHotF_viewImgLeft);
                        final String channelId = map.get("channelId").toString();
                        // The id and name are captured as final locals so that each tile's
                        // listener opens HotListActivity for its own channel.
                        layoutHotF_viewLeft.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Intent intent = new Intent(getContext(), HotListActivity.class);
                                intent.putExtra("channelId", channelId);
                                intent.putExtra("channelName", channelName);
                                mContext.startActivity(intent);
                            }
                        });
                        // Returning true consumes the long press, so it is not also delivered as a
                        // click.
                        layoutHotF_viewLeft.setOnLongClickListener(new View.OnLongClickListener() {
                            @Override
                            public boolean onLongClick(View v) {

                                return true;
                            }
                        });
                    } else {
                        needAlloc = true;
                        // This branch uses the hot_view created by the previous left-half step.
                        // needAlloc starts true, so the first channel always takes the left branch
                        // and hot_view is set before this branch reads it.
                        LinearLayout layoutHotF_viewRight = (LinearLayout) hot_view.findViewById(R.id.layoutHotF_viewRight);
                        FrameLayout frameHotF_viewRight = (FrameLayout) hot_view.findViewById(R.id.frameHotF_viewRight);
                        // Made visible again because the left branch hid this frame when it
                        // created the row.
                        frameHotF_viewRight.setVisibility(View.VISIBLE);
                        final String channelName = map.get("channelName").toString();
                        TextView tvHotF_viewTitleRight = (TextView) hot_view.findViewById(R.id.tvHotF_viewTitleRight);
                        tvHotF_viewTitleRight.setText(channelName);
                        String thumb = map.get("thumb").toString();
                        Uri uri = Uri.parse(Define.BASEURLIMGAGE + thumb);
                        ImageView ivHotF_viewImgRight = (ImageView) hot_view.findViewById(R.id.ivHotF_viewImgRight);
                        Glide.with(mContext).load(uri).into(ivHotF_viewImgRight);
                        final String channelId = map.get("channelId").toString();
                        layoutHotF_viewRight.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Intent intent = new Intent(getContext(), HotListActivity.class);
                                intent.putExtra("channelId", channelId);
                                intent.putExtra("channelName", channelName);
                                mContext.startActivity(intent);
                            }
                        });
                        layoutHotF_viewRight.setOnLongClickListener(new View.OnLongClickListener() {
                            @Override
                            public boolean onLongClick(View v) {

                                return true;
                            }
                        });
                    }
                    break;
                case 1:
                    // An ad closes any half-filled row, so the next channel starts a new row below
                    // the ad instead of filling the row above it.
                    needAlloc = true;
                    // adInfo is read as a nested map holding img, linkType and linkUrl, and the
                    // final reference is what the click listener later passes to adViewClick.
                    final Map adInfo = (Map) map.get("adInfo");
                    String url = Define.BASEURLIMGAGE + adInfo.get("img").toString();

                    View hot_ad = factory.inflate(R.layout.hot_ad, null);
                    // Banners are given explicit params, full width and half the screen width
                    // high, because they were inflated with no parent.
                    LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, width / 2);
                    hot_ad.setLayoutParams(layoutParams);
                    container.addView(hot_ad);
                    ImageView ivAd_viewImg = (ImageView) hot_ad.findViewById(R.id.ivAd_viewImg);
                    Glide.with(mContext).load(url).into(ivAd_viewImg);
                    hot_ad.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            adViewClick(adInfo);
                        }
                    });
                    break;
            }
        }
    }
    /**
     * Dispatches on linkType. Type 5 opens the link in AdverActivity under the url extra. Types 4,
     * 3, 2 and 1 open the hot list, subject list, media list and video detail screens, passing the
     * link under linkUrl and setting fromType to 1. Any other type does nothing, and at most one
     * branch runs because each one tests a different constant.
     */
    private void adViewClick(Map map) {
        int linkType = new Integer(map.get("linkType").toString());
        if (linkType == 5) {
            String linkUrl = map.get("linkUrl").toString();
            Intent intent = new Intent(mContext, AdverActivity.class);
            intent.putExtra("url", linkUrl);
            startActivity(intent);
        }
        if (linkType == 4) {
            String linkUrl = map.get("linkUrl").toString();
            Intent intent = new Intent(mContext, HotListActivity.class);
            intent.putExtra("linkUrl", linkUrl);
            intent.putExtra("fromType", 1);
            startActivity(intent);
        }
        if (linkType == 3) {
            String linkUrl = map.get("linkUrl").toString();
            Intent intent = new Intent(mContext, SubjectListActivity.class);
            intent.putExtra("linkUrl", linkUrl);
            intent.putExtra("fromType", 1);
            startActivity(intent);
        }
        if (linkType == 2) {
            String linkUrl = map.get("linkUrl").toString();
            Intent intent = new Intent(mContext, MediaListActivity.class);
            intent.putExtra("linkUrl", linkUrl);
            intent.putExtra("fromType", 1);
            startActivity(intent);
        }
        if (linkType == 1) {
            String linkUrl = map.get("linkUrl").toString();
            Intent intent = new Intent(mContext, VideoDetailActivity.class);
            intent.putExtra("linkUrl", linkUrl);
            intent.putExtra("fromType", 1);
            startActivity(intent);
        }
    }

}
