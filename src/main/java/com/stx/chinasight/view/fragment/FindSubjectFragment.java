/*
 * Shows a paged list of subjects from the discover-subject address, first filled from a copy
 * cached in shared preferences under findSubject. The first onCreateView inflates and binds the
 * view, then sets the context, fills the adapter from the cache, asks for page 1 and hooks up
 * pull-to-refresh and load-more. pageNum decides whether an answer replaces listAll or is
 * appended: a pull resets it to 1, load-more raises it, and a failed load-more lowers it again.
 */
package com.stx.chinasight.view.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.alibaba.fastjson.JSON;
import com.stx.chinasight.R;
import com.stx.chinasight.base.Define;
import com.stx.chinasight.utils.CommonUtils;
import com.stx.chinasight.utils.HttpAddress;
import com.stx.chinasight.utils.JsonUtils;
import com.stx.chinasight.utils.OkHttp3Utils;
import com.stx.chinasight.utils.SharedPreferencesUtils;
import com.stx.chinasight.view.chinasight.FindSubjectAdapter;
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

public class FindSubjectFragment extends Fragment {

    @Bind(R.id.lvFindSubject)
    ListViewAuto lvFindSubject;
    @Bind(R.id.ptr_findSubject)
    PtrClassicFrameLayout ptr_findSubject;
    private FindSubjectAdapter mfsAdapter;
    private LinearLayout mFooterParent;

    private Context mContext;
    private int pageNum = 1;

    /**
     * Kept across onCreateView calls so the fragment returns the same view and keeps its rows.
     */
    private View mView = null;
    private List listAll = new ArrayList<>();


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // All setup, including the first request, runs only while no view exists; later calls just
        // return the kept view.
        if(mView == null){
            // attachToRoot is false, so the parent's layout params apply but the view is left for
            // the fragment manager to add.
            mView = inflater.inflate(R.layout.find_subject_fragment, container, false);
            ButterKnife.bind(this, mView);
            View mFooter = LayoutInflater.from(getContext()).inflate(R.layout.list_footer, null);
            mFooterParent = new LinearLayout(getContext());
            // The wrapper lets one footer view be added or removed as the last page is reached or
            // left.
            mFooterParent.addView(mFooter, new LinearLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));

            // init must run before setLvAdapter and showDownLoad, which both pass mContext on.
            init();//初始化
            setLvAdapter();
            showDownLoad();
            setListener();
        }
        return mView;
    }



    private void showDownLoad(){
        downLoad(HttpAddress.getDiscoverSubjectUrl);
    }

    private void downLoad(String url){
        // The page is fixed when the request is built, so a late answer is applied to its own page.
        final int page = pageNum;
        Map<String,String> parms = new HashMap<>();
        parms.put("language", Define.language);
        parms.put("pageSize",String.valueOf(Define.CountEveryPage));
        parms.put("pageNum",String.valueOf(pageNum));
        parms.put("version", CommonUtils.getVersionName(mContext));
        OkHttp3Utils.getmInstance(mContext).doGet(url, parms, new OkHttp3Utils.NetCallback() {
            @Override
            public void onFailure(int code, String msg) {
                ptr_findSubject.refreshComplete();
                // A failed load-more goes back a page and lets the list ask for it again.
                if (page > 1 && page == pageNum) {
                    pageNum--;
                    lvFindSubject.setRun(false);
                }
            }

            @Override
            public void onSuccess(int code, String content) {
                ptr_findSubject.refreshComplete();
                JSONObject jsobj = JsonUtils.getRow(content);
                try {
                    // Any other code leaves the rows, footer and cache as they were.
                    if (jsobj.getInt("code")== 100){
                        JSONArray results = jsobj.getJSONArray("results");
                        List list = JsonUtils.parseJsonArray(results);
                        // Page 1 replaces the list.
                        if(page==1){
                            listAll.clear();
                        }
                        listAll.addAll(list);
                        // The whole list is cached, so the next start shows every page loaded so
                        // far.
                        SharedPreferencesUtils.put(mContext,"findSubject", JSON.toJSONString(listAll));
                        lvFindSubject.setRun(false);
                        // A page shorter than Define.CountEveryPage, for example 4 rows with a
                        // page size of 10, sets setRun back to true and adds the footer.
                        if (list.size()<Define.CountEveryPage){
                            lvFindSubject.setRun(true);
                            lvFindSubject.addFooterView(mFooterParent);
                        }else{
                            // A full page removes the footer again, such as after a
                            // pull-to-refresh.
                            lvFindSubject.removeFooterView(mFooterParent);
                        }
                        myNotify();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        });
    }
    public void  myNotify(){
        // Guarded because the adapter is made only in setLvAdapter.
        if (mfsAdapter!=null){
            mfsAdapter.notifyDataSetChanged();
        }
    }

    private void setListener(){
        ptr_findSubject.setPtrHandler(new PtrDefaultHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                pageNum = 1;
                showDownLoad();
            }
        });

        lvFindSubject.setOnLoadMoreRefresh(new ListViewAuto.OnLoadMoreRefresh() {
            @Override
            public void onRefreshBegin() {
                // Raised before the request, since downLoad reads pageNum when it builds the
                // parameters.
                pageNum++;
                showDownLoad();
            }
        });
    }


    private void setLvAdapter() {
        // The adapter gets listAll itself, so later clear and addAll calls show after
        // notifyDataSetChanged.
        mfsAdapter = new FindSubjectAdapter(mContext,listAll);
        lvFindSubject.setAdapter(mfsAdapter);
        String findSubject = SharedPreferencesUtils.getString(mContext, "findSubject", "");
        // An empty default means nothing was cached; a stored list is shown until a page-1 answer
        // replaces it.
        if(!findSubject.isEmpty()){
            JSONArray jsonArray = JsonUtils.getArray(findSubject);
            List list = JsonUtils.parseJsonArray(jsonArray);
            listAll.addAll(list);
            mfsAdapter.notifyDataSetChanged();
        }
    }

    private void init() {
        mContext = getContext();
    }
}
