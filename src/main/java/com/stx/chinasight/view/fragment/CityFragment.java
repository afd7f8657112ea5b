/*
 * Shows a city channel screen with a banner carousel above a two-column grid of channel tiles, and
 * each banner item or tile opens HotListActivity with its channel id and name. initView inflates
 * and binds the layout once and caches it. initData then requests the city list with the session
 * token and app version. The success callback parses cityArr and bannerArr and passes them to
 * setupUI. setupUI uses mContext and factory, which initView sets, so initView must run before any
 * data is handled.
 */
package com.stx.chinasight.view.fragment;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.sivin.Banner;
import com.sivin.BannerAdapter;
import com.stx.chinasight.R;
import com.stx.chinasight.base.CustomLayout;
import com.stx.chinasight.base.Data;
import com.stx.chinasight.base.Define;
import com.stx.chinasight.utils.CommonUtils;
import com.stx.chinasight.utils.HttpAddress;
import com.stx.chinasight.utils.JsonUtils;
import com.stx.chinasight.utils.OkHttp3Utils;
import com.stx.chinasight.utils.ScreenUtils;
import com.stx.chinasight.view.activity.HotListActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CityFragment extends LazyBaseFragment {

    /**
     * Cached root view, so inflation, view binding and context capture happen only on the first
     * initView call.
     */
    private View contentView = null;
    @Bind(R.id.TableLayout01)
    TableLayout tableLayout;
    @Bind(R.id.bannerView)
    Banner bannerView;

    /**
     * Both values are -1, which Android layout params read as MATCH_PARENT, whatever the names
     * suggest.
     */
    private final int WC = -1, FP = -1;
    private LayoutInflater factory;
    /**
     * Each successful response replaces this list, and banner click positions index straight into
     * it.
     */
    private List bannerArr = new ArrayList();//banner轮播图的数据列表
    private Context mContext;

    @Override
    public View initView() {
        if (contentView == null) {
            factory = LayoutInflater.from(getContext());
            contentView = getActivity().getLayoutInflater().inflate(R.layout.fragment_city, null);
            ButterKnife.bind(this, contentView);
            mContext = getContext();
        }
        return contentView;
    }

    /**
     * Appends the current session token to the city-list address; results come back later through
     * getData's callback.
     */
    @Override
    public void initData() {
        //获取数据
        getData(HttpAddress.getCityList + Data.getInstance().token);
    }

    @Override
    public void refreshData() {
    }

    /**
     * Each map in list and bannerArr must hold channelName, thumb and channelId, since toString is
     * called on those values. The banner becomes visible only when bannerArr has entries.
     */
    private void setupUI(List list) {
        //添加轮播图
        if (bannerArr.size() > 0) {
            bannerView.setVisibility(View.VISIBLE);
            bannerView.setBannerAdapter(new BannerAdapter(bannerArr) {
                @Override
                protected void bindTips(TextView tv, Object obj) {

                }

                @Override
                public void bindImage(ImageView imageView, Object obj) {
                    Map map = (Map) obj;
                    // Thumb paths are prefixed with Define.BASEURLIMGAGE to form the full image
                    // address Glide loads.
                    String imageUrl = map.get("thumb").toString();
                    Uri uri = Uri.parse(Define.BASEURLIMGAGE + imageUrl);
                    Glide.with(mContext).load(uri).into(imageView);
                }
            });
            //bannerview 数据更新
            bannerView.notifiDataHasChanged();
            //设置bannerview 点击事件监听
            bannerView.setOnBannerItemClickListener(new Banner.OnBannerItemClickListener() {
                @Override
                public void onItemClick(int position) {

                    // The position indexes bannerArr, the same list the adapter was built from.
                    Map map = (Map) bannerArr.get(position);
                    String channelName = map.get("channelName").toString();
                    String channelId = map.get("channelId").toString();

                    Intent intent = new Intent(mContext, HotListActivity.class);
                    intent.putExtra("channelId", channelId);
                    intent.putExtra("channelName", channelName);
                    mContext.startActivity(intent);
                }
            });
        }

        // The screen width in pixels sets the side of every square tile below.
        int width = ScreenUtils.getScreenWidth(mContext);
        tableLayout.setStretchAllColumns(true); // 重要：不加这段看不到效果
        // Two cells per row, rounded up. For example, 7 entries give 4 rows, and the 7th entry
        // sits alone in the last one.
        for (int i = 0; i < (list.size() + 1) / 2; i++) {
            TableRow tableRow = new TableRow(mContext);
            // The second condition stops the last row early when the count is odd. For example,
            // with 7 entries, i = 3 and j = 0 reads index 6, and j = 1 would read index 7, so the
            // loop ends.
            for (int j = 0; j < 2 && i * 2 + j < list.size(); j++) {

                View hot_view = factory.inflate(
                        R.layout.city_view, null);

                // One pixel of inner-edge padding on each cell leaves a 2-pixel gap between the
                // two columns.
                if (j == 0) {
                    hot_view.setPadding(0, 0, 1, 0);
                } else {
                    hot_view.setPadding(1, 0, 0, 0);
                }

                tableRow.addView(hot_view, new TableRow.LayoutParams(WC, WC));

                final LinearLayout layoutHotF_view = (LinearLayout) hot_view.findViewById(R.id.layoutHotF_view);
                // Half the screen width for both sides makes each tile square; a width of 1080 px
                // gives 540 x 540 tiles.
                layoutHotF_view.getLayoutParams().width = width / 2;
                layoutHotF_view.getLayoutParams().height = width / 2;

                //为每个方块绑定文字视图
                CustomLayout layoutHotF_viewLeft = (CustomLayout) hot_view.findViewById(R.id.frameHotF_view);
                LinearLayout fontView = (LinearLayout) hot_view.findViewById(R.id.fontView);
                layoutHotF_viewLeft.setView(fontView);

                Map map = (Map) list.get(i * 2 + j);
                // These are final so that each tile's click listener captures its own channel
                // values.
                final String channelName = map.get("channelName").toString();
                final String thumb = map.get("thumb").toString();
                final String channelId = map.get("channelId").toString();

                //赋值
                //标题
                TextView tvHotF_viewTitleLeft = (TextView) hot_view.findViewById(R.id.tvHotF_viewTitleLeft);
                tvHotF_viewTitleLeft.setText(channelName);
                //图片
                Uri uri = Uri.parse(Define.BASEURLIMGAGE + thumb);
                ImageView ivHotF_viewImgLeft = (ImageView) hot_view.findViewById(R.id.ivHotF_viewImgLeft);
                Glide.with(mContext).load(uri).into(ivHotF_viewImgLeft);
                //设置方格点击事件
                layoutHotF_viewLeft.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(mContext, HotListActivity.class);
                        intent.putExtra("channelId", channelId);
                        intent.putExtra("channelName", channelName);
                        mContext.startActivity(intent);
                    }
                });
            }
            // Both row dimensions are -1, that is MATCH_PARENT, because FP and WC share that
            // value.
            tableLayout.addView(tableRow, new TableLayout.LayoutParams(FP, WC));
        }
    }

    /**
     * 获取数据
     *
     * @param url
     */
    private void getData(String url) {
        // The app's version name is sent as the version parameter with the GET request.
        Map<String, String> parms = new HashMap();
        parms.put("version", CommonUtils.getVersionName(mContext));
        OkHttp3Utils.getmInstance(mContext).doGet(url, parms, new OkHttp3Utils.NetCallback() {
            @Override
            public void onSuccess(int tag, String data) {
                // Parsing and UI setup run only when the code field is 100. Any other code leaves
                // the screen unchanged, and so does a JSONException from a missing field, which is
                // only printed.
                JSONObject jsobj = JsonUtils.getRow(data);
                try {
                    if (jsobj.getInt("code") == 100) {
                        JSONArray cityArr = jsobj.getJSONArray("cityArr");
                        JSONArray banner = jsobj.getJSONArray("bannerArr");
                        List list = JsonUtils.parseJsonArray(cityArr);
                        // bannerArr must be assigned before setupUI, which reads it to decide
                        // banner visibility and to build the adapter.
                        bannerArr = JsonUtils.parseJsonArray(banner);
                        setupUI(list);
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int tag, String data) {

            }
        });

    }
}
