/*
 * Lists comments fetched with the stored login token, one server page at a time. onCreateView
 * inflates and binds the layout only once, keeps it in mView, and loads data whenever the Data
 * singleton reports a login. initData connects a new adapter over the shared listData and sets two
 * triggers for getData: reaching the end of the list asks for the next page, and pull-to-refresh
 * goes back to page 1. The getData callback either replaces or extends listData, then tells the
 * list through setRun whether the last page was short.
 */
package com.stx.chinasight.view.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.stx.chinasight.R;
import com.stx.chinasight.adapter.CommentFragmentAdapter;
import com.stx.chinasight.base.Data;
import com.stx.chinasight.base.Define;
import com.stx.chinasight.utils.DateUtils;
import com.stx.chinasight.utils.HttpAddress;
import com.stx.chinasight.utils.JsonUtils;
import com.stx.chinasight.utils.OkHttp3Utils;
import com.stx.chinasight.utils.SharedPreferencesUtils;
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

public class CommentFragment extends Fragment {
    @Bind(R.id.listView)
    ListViewAuto listView;
    @Bind(R.id.ptr_myFrame)
    PtrClassicFrameLayout ptr_myFrame;
    private View mView;
    private CommentFragmentAdapter commentAdapter;
    /**
     * Every adapter that initData creates wraps this same list, and only the success callback in
     * getData changes its contents.
     */
    private List listData = new ArrayList();
    private Context mContext;
    /**
     * The 1-based page number that the next getData call will request.
     */
    private int pageNum = 1;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // After the first call the view is returned again without inflating or binding it, but
        // data is still reloaded if the user is logged in.
        if (mView == null){
            mView = inflater.inflate(R.layout.message_fragment,container,false);
            ButterKnife.bind(this, mView);
            mContext = getContext();
            View footerView = inflater.inflate(R.layout.list_footer, null);
            LinearLayout footerLl = new LinearLayout(mContext);
            footerLl.addView(footerView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT));
            // The footer is added only on the first inflation, because this branch runs only while
            // mView is null.
            listView.addFooterView(footerLl);

            if (Data.getInstance().isLogin){
                initData();
            }
        }else if (Data.getInstance().isLogin){
            initData();
        }
        return  mView;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    private void initData() {
        // A new adapter is created on each call, but it wraps the existing listData, so rows
        // already loaded stay visible until page 1 replaces them.
        commentAdapter = new CommentFragmentAdapter(mContext, listData);
        SharedPreferencesUtils.put(getContext(), "commentTime", DateUtils.getDefaultStringDateTime());
        Data.getInstance().CommentCode = false;
        listView.setAdapter(commentAdapter);
        // Each load starts again from page 1, which replaces the rows already held.
        pageNum = 1;
        getData();

        listView.setOnLoadMoreRefresh(new ListViewAuto.OnLoadMoreRefresh() {
            @Override
            public void onRefreshBegin() {
                // Example: after page 1 has loaded, reaching the end requests page 2. If that
                // request fails, onFailure steps pageNum back to 1.
                pageNum = pageNum + 1;
                getData();
            }
        });

        ptr_myFrame.setPtrHandler(new PtrDefaultHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                pageNum = 1;
                getData();
            }
        });

    }
    private void getData() {
        // The page is fixed when the request is built, so a late answer is applied to its own page.
        final int page = pageNum;
        Map<String, String> parms = new HashMap<>();
        parms.put("token", Data.getInstance().token);
        parms.put("pageNum", String.valueOf(pageNum));
        parms.put("pageSize", String.valueOf(Define.CountEveryPage));
        parms.put("language", Define.language);
        OkHttp3Utils.getmInstance(mContext).doGet(HttpAddress.getMyComment, parms, new OkHttp3Utils.NetCallback() {
            @Override
            public void onFailure(int code, String msg) {
                ptr_myFrame.refreshComplete();
                // A failed load-more goes back a page and lets the list ask for it again.
                if (page > 1 && page == pageNum) {
                    pageNum = pageNum - 1;
                    listView.setRun(false);
                }
            }

            @Override
            public void onSuccess(int code, String content) {
                ptr_myFrame.refreshComplete();
                JSONObject jsobj = JsonUtils.getRow(content);
                try {
                    // Only code 100 is handled. Any other code leaves listData and the paging
                    // flags unchanged, although the refresh header has already been closed above.
                    if (jsobj.getInt("code") == 100) {
                        JSONArray results = jsobj.getJSONArray("results");
                        List list = JsonUtils.parseJsonArray(results);
                        if (page == 1){
                            listData.clear();
                        }
                        listData.addAll(list);
                        commentAdapter.notifyDataSetChanged();
                        // A page shorter than Define.CountEveryPage ends with setRun(true), and a
                        // full page ends with setRun(false). For example, with 10 rows per page, 7
                        // rows give true and 10 rows give false.
                        listView.setRun(false);
                        if (list.size() < Define.CountEveryPage){
                            listView.setRun(true);
                        }
                    }
                } catch (JSONException e) {
                    // A malformed body is only logged, and refreshComplete has already run before
                    // parsing.
                    e.printStackTrace();
                }
            }
        });
    }
}
