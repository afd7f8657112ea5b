/*
 * Shows a daily feed whose list rows mix date headers with items, loaded from the DAILY address
 * and cached in SharedPreferences. initData first shows the cached lists, then requests fresh
 * data, then sets up pull-to-refresh and load-more. Each successful response flattens its groups
 * into two shared lists: mylist holds each header followed by its items, and splitList holds the
 * headers alone. MyAdapter receives both lists. The nextDate returned by the server is sent back
 * as the date of the next request, and an empty nextDate ends loading.
 */
package com.stx.chinasight.view.fragment;

import android.content.Context;
import android.view.View;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.alibaba.fastjson.JSON;
import com.stx.chinasight.R;
import com.stx.chinasight.adapter.MyAdapter;
import com.stx.chinasight.base.Define;
import com.stx.chinasight.utils.CommonUtils;
import com.stx.chinasight.utils.HttpAddress;
import com.stx.chinasight.utils.JsonUtils;
import com.stx.chinasight.utils.OkHttp3Utils;
import com.stx.chinasight.utils.SharedPreferencesUtils;
import com.stx.chinasight.view.chinasight.ListViewAuto;
import com.umeng.analytics.MobclickAgent;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DailyFragment extends LazyBaseFragment {
    @Bind(R.id.lv_home)
    ListViewAuto lvHome;
    @Bind(R.id.ptr)
    PtrClassicFrameLayout ptr;
    private MyAdapter mAdapter;
    private View mView;
    private Context mContext;
    /**
     * Sent as the date parameter. Pull-to-refresh resets it to empty, and each successful response
     * replaces it.
     */
    private String nextDate;
    /**
     * True until the first successful response and set again by pull-to-refresh, so that response
     * clears both lists instead of appending to them.
     */
    private boolean isRefresh = true;
    private List mylist = new ArrayList();
    /**
     * Holds the same header map objects that were added to mylist, in the same order.
     */
    private List splitList = new ArrayList();
    private int pageNum = 1;
    private static final String TAG = "TestActivity";
    @Override
    public View initView() {
        if (mView == null) {
            // The view is inflated and bound once, and later calls return the same view.
            mView = getActivity().getLayoutInflater().inflate(R.layout.fragment_daily, null);
            nextDate = "";
            ButterKnife.bind(this, mView);
        }
        return mView;
    }

    @Override
    public void initData() {
        // init must run first because setLvAdapter and downLoad both use mContext.
        init();
        setLvAdapter();
        getCacheData();
        downLoad(HttpAddress.DAILY);
        setListener();
    }

    private void getCacheData() {
        String splitListJson = SharedPreferencesUtils.getString(getContext(), "DailyCacheSplit", "");
        // The cache is restored only when the split entry is non-empty, and both cached lists are
        // appended to whatever the lists already hold.
        if (!splitListJson.isEmpty()) {
            JSONArray results = JsonUtils.getArray(splitListJson);
            List splitData = JsonUtils.parseJsonArray(results);
            splitList.addAll(splitData);
            String data = SharedPreferencesUtils.getString(getContext(), "DailyCacheMy", "");
            JSONArray dataList = JsonUtils.getArray(data);
            List listData = JsonUtils.parseJsonArray(dataList);
            mylist.addAll(listData);
            // setLvAdapter runs before this in initData, so the adapter already exists and shows
            // the cached rows until a response replaces them.
            myNotify();
        }
    }

    /**
     * Both lists are serialized with fastjson after every successful response, so the next start
     * can show them immediately.
     */
    private void setCacheData() {
        String mylistJson = JSON.toJSONString(mylist);
        SharedPreferencesUtils.put(mContext, "DailyCacheMy", mylistJson);
        String splitListJson = JSON.toJSONString(splitList);
        SharedPreferencesUtils.put(mContext, "DailyCacheSplit", splitListJson);
    }

    @Override
    public void refreshData() {

    }


    private void setListener() {
        // The pull must reach 1.2 times the header height to trigger a refresh, and the header
        // stays visible while the refresh runs.
        ptr.setRatioOfHeaderHeightToRefresh(1.2f);
        ptr.setDurationToClose(200);
        ptr.setDurationToCloseHeader(1000);
        ptr.setPullToRefresh(false);
        ptr.setKeepHeaderWhenRefresh(true);
        ptr.setPtrHandler(new PtrDefaultHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                isRefresh = true;
                nextDate = "";
                downLoad(HttpAddress.DAILY);
            }
        });
        lvHome.setOnLoadMoreRefresh(new ListViewAuto.OnLoadMoreRefresh() {
            @Override
            public void onRefreshBegin() {
                // pageNum is used only in the analytics event name; the request itself moves
                // forward through nextDate.
                pageNum = pageNum + 1;
                downLoad(HttpAddress.DAILY);
            }
        });
    }

    /**
     * 请求网络的方法
     */
    private void downLoad(String url) {
        // Example: after two load-more calls, the logged event is index_3.
        MobclickAgent.onEvent(mContext, "index_" + pageNum);
        Map<String, String> parms = new HashMap<>();
        parms.put("language", Define.language);
        parms.put("pageNum", "1");
        parms.put("date", nextDate);
        parms.put("version", CommonUtils.getVersionName(mContext));
        OkHttp3Utils.getmInstance(mContext).doGet(url, parms, new OkHttp3Utils.NetCallback() {
            @Override
            public void onFailure(int code, String msg) {
                // ptr is checked for null because the binder's unbind sets it to null.
                if (ptr != null) {
                    ptr.refreshComplete();
                }
            }
            @Override
            public void onSuccess(int code, String content) {
                if (ptr != null) {
                    ptr.refreshComplete();
                }
                JSONObject jsobj = JsonUtils.getRow(content);
                try {
                    if (jsobj.getInt("code") == 100) {
                        nextDate = jsobj.getString("nextDate");
                        JSONArray results = jsobj.getJSONArray("results");
                        List list = JsonUtils.parseJsonArray(results);
                        // The first response after a refresh replaces the feed rather than adding
                        // to it.
                        if (isRefresh) {
                            mylist.clear();
                            splitList.clear();
                            isRefresh = false;
                        }
                        // Example: two groups with three items each add 8 rows to mylist (header,
                        // 3 items, header, 3 items) and 2 rows to splitList.
                        for (int i = 0; i < list.size(); i++) {
                            Map map = (Map) list.get(i);
                            // The header row is a new map that holds only itemDate and headType,
                            // and the same object is added to both lists.
                            Map mp = new HashMap();
                            String itemDate = map.get("itemDate").toString();
                            String headType = map.get("headType").toString();
                            mp.put("itemDate", itemDate);
                            mp.put("headType", headType);
                            mylist.add(mp);
                            splitList.add(mp);
                            // itemList is cast to List, so a group without it makes addAll throw
                            // NullPointerException.
                            List itemList = (List) map.get("itemList");
                            mylist.addAll(itemList);
                        }
                        // An empty nextDate passes true to setRun, and any other value passes
                        // false.
                        if (nextDate.isEmpty()) {
                            lvHome.setRun(true);
                        } else {
                            lvHome.setRun(false);
                        }
                        setCacheData();
                        myNotify();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * This does nothing until setLvAdapter has created mAdapter.
     */
    public void myNotify() {
        if (mAdapter != null) {
            mAdapter.notifyDataSetChanged();
        }
    }

    private void setLvAdapter() {
        mAdapter = new MyAdapter(mContext, mylist, splitList);
        lvHome.setAdapter(mAdapter);
    }

    private void init() {
        mContext = getContext();
    }
}
