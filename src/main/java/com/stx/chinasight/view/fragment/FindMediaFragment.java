/*
 * Shows a paged list of media from the discover-media address, first filled from a copy cached in
 * shared preferences under findMedia. initData sets the context, builds the adapter over listAll
 * and surList, asks for the current page and then hooks up pull-to-refresh and load-more. pageNum
 * drives every request: a pull or an outside trigger sets it to 1 so the answer replaces the list,
 * load-more raises it so the answer is appended, and a failed load-more lowers it again. Subscribe
 * taps from the adapter open the login screen, and a result of 1 from it refreshes from page 1.
 */
package com.stx.chinasight.view.fragment;

import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.alibaba.fastjson.JSON;
import com.stx.chinasight.R;
import com.stx.chinasight.base.Data;
import com.stx.chinasight.base.Define;
import com.stx.chinasight.utils.CommonUtils;
import com.stx.chinasight.utils.HttpAddress;
import com.stx.chinasight.utils.JsonUtils;
import com.stx.chinasight.utils.OkHttp3Utils;
import com.stx.chinasight.utils.SharedPreferencesUtils;
import com.stx.chinasight.view.activity.LoginActivity;
import com.stx.chinasight.view.chinasight.FindMediaAdapter;
import com.stx.chinasight.view.chinasight.ListViewAuto;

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

/**
 * 媒体列表
 */
public class FindMediaFragment  extends LazyBaseFragment implements FindMediaAdapter.SubViewClick{
    @Bind(R.id.lvFindMedia)
    ListViewAuto lvFindMedia;
    @Bind(R.id.ptr_findMedia)
    PtrClassicFrameLayout ptr_findMedia;

    private FindMediaAdapter mfmAdapter;
    /**
     * Holds the footer layout so one view can be added to or removed from the list as the last
     * page is reached or left.
     */
    private LinearLayout mFooterParent;

    private Context mContext;

    private View mview;
    private int pageNum = 1;
    /**
     * Rows given to the adapter; the same instance is cleared and appended in place, never
     * replaced, so the adapter keeps seeing it.
     */
    private List listAll = new ArrayList<>();
    /**
     * One false per row of listAll: each page adds as many entries as rows, and page 1 clears both
     * lists together.
     */
    private List surList = new ArrayList();
    @Override
    public View initView() {
        // The view is built once and kept, so binding and the footer wrapper are also made only on
        // the first call.
        if(mview ==null){
            mview = getActivity().getLayoutInflater().inflate(R.layout.find_media_fragment,null);
            ButterKnife.bind(this, mview);
            View mFooter = LayoutInflater.from(getContext()).inflate(R.layout.list_footer, null);
            mFooterParent = new LinearLayout(getContext());
            mFooterParent.addView(mFooter, new LinearLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        }
        return mview;
    }

    @Override
    public void initData() {
        // init comes first because the adapter, the cache read and the request all use mContext.
        init();//初始化
        setLvAdapter();
        showDownLoad();
        setListener();

    }

    @Override
    public void refreshData() {

    }

    @Override
    public void onResume() {
        super.onResume();
        // The shared isSubscribe flag is used once: it triggers a page-1 refresh and is then
        // reset.
        if (Data.getInstance().isSubscribe){
            pageNum = 1;
            ptr_findMedia.autoRefresh();
            Data.getInstance().isSubscribe=false;
        }
    }

    private void showDownLoad(){
        downLoad(HttpAddress.getDiscoverMediaUrl);
    }

    private void downLoad(String url){
        // The page is fixed when the request is built, so a late answer is applied to its own page.
        final int page = pageNum;
        Map<String,String> parms = new HashMap<>();
        parms.put("language", Define.language);
        parms.put("pageSize",String.valueOf(Define.CountEveryPage));
        parms.put("pageNum",String.valueOf(pageNum));
        parms.put("version", CommonUtils.getVersionName(mContext));
        parms.put("token",Data.getInstance().token);
        Log.e("pageNum",String.valueOf(pageNum));
        OkHttp3Utils.getmInstance(mContext).doGet(url, parms, new OkHttp3Utils.NetCallback() {
            @Override
            public void onFailure(int code, String msg) {
                ptr_findMedia.refreshComplete();
                // A failed load-more goes back a page and lets the list ask for it again.
                if (page > 1 && page == pageNum) {
                    pageNum--;
                    lvFindMedia.setRun(false);
                }
            }

            @Override
            public void onSuccess(int code, String content) {
                ptr_findMedia.refreshComplete();
                JSONObject jsobj = JsonUtils.getRow(content);
                try {
                    // Only a code of 100 changes the rows, the footer or the cache.
                    if (jsobj.getInt("code")==100){
                        JSONArray results = jsobj.getJSONArray("results");
                        List list = JsonUtils.parseJsonArray(results);
                        if (page==1){
                            listAll.clear();
                            surList.clear();
                        }
                        for (int i = 0;i<list.size();i++){
                            surList.add(false);
                        }
                        // setRun is cleared for each answer and set again, with the footer, only
                        // when the page is short; with a page size of 10, a page of 7 rows counts
                        // as the last.
                        lvFindMedia.setRun(false);
                        listAll.addAll(list);
                        // The whole list, not just this page, is cached, so the next start shows
                        // every page loaded so far.
                        SharedPreferencesUtils.put(mContext,"findMedia", JSON.toJSONString(listAll));
                        if (list.size()<Define.CountEveryPage){
                            lvFindMedia.addFooterView(mFooterParent);
                            lvFindMedia.setRun(true);
                        }else{
                            // A full page takes the footer away, so a refresh after reaching the
                            // end hides it again.
                            lvFindMedia.removeFooterView(mFooterParent);
                        }
                        myNotify();
                    }
                }catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }
    public void  myNotify(){
        if (mfmAdapter!=null){
            mfmAdapter.notifyDataSetChanged();
        }
    }

    private void setListener(){
        ptr_findMedia.setPtrHandler(new PtrDefaultHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                pageNum = 1;
                showDownLoad();
            }
        });

        lvFindMedia.setOnLoadMoreRefresh(new ListViewAuto.OnLoadMoreRefresh() {
            @Override
            public void onRefreshBegin() {
                // The page is raised before the request because downLoad reads pageNum when
                // building it.
                pageNum++;
                showDownLoad();
            }
        });
    }


    private void setLvAdapter() {
        mfmAdapter = new FindMediaAdapter(mContext,listAll ,surList);
        mfmAdapter.SetSubViewClick(this);
        lvFindMedia.setAdapter(mfmAdapter);
        // An empty string means nothing was cached yet; otherwise the saved list is shown until a
        // page-1 answer replaces it.
        String findMedia = SharedPreferencesUtils.getString(mContext, "findMedia", "");
        if(!findMedia.isEmpty()){
            JSONArray jsonArray = JsonUtils.getArray(findMedia);
            List list = JsonUtils.parseJsonArray(jsonArray);
            listAll.addAll(list);
            // Runs after addAll, so it adds one flag per cached row.
            for (int i = 0;i<listAll.size();i++){
                surList.add(false);
            }
            mfmAdapter.notifyDataSetChanged();
        }
    }

    private void init() {
        mContext = getContext();
    }
    @Override
    public void subBtnClick() {
        Intent intent = new Intent(getContext(), LoginActivity.class);
        // Request code 17 is what onActivityResult checks for.
        startActivityForResult(intent,17);
        getActivity().overridePendingTransition(R.anim.in_from_down, R.anim.out_to_down);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only result code 1 from that login screen triggers the page-1 refresh.
        if (requestCode==17&&resultCode == 1){
            pageNum = 1;
            ptr_findMedia.autoRefresh();
        }
    }
}
