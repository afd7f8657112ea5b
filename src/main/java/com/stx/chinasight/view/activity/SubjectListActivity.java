/*
 * Shows a paged, pull-to-refresh list of videos for one subject, fetched over HTTP in one of two
 * request forms. onCreate reads the subject id, name, link URL and fromType from the launching
 * intent, requests the first page, and wires the refresh and load-more listeners. initData picks
 * getData when fromType is 1, which sends linkUrl, and downLoad otherwise, which sends subjectId.
 * Both hand the response to parseData, which appends the results to listAll (the list backing the
 * adapter) and advances pageNum. Pull-to-refresh resets pageNum to 1 and sets isRefresh so that
 * parseData empties listAll first; load-more requests pageNum as it stands.
 */
package com.stx.chinasight.view.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.stx.chinasight.R;
import com.stx.chinasight.base.Define;
import com.stx.chinasight.swipebackhelper.BaseActivity;
import com.stx.chinasight.utils.HttpAddress;
import com.stx.chinasight.utils.JsonUtils;
import com.stx.chinasight.utils.OkHttp3Utils;
import com.stx.chinasight.view.chinasight.ListViewAuto;
import com.stx.chinasight.view.chinasight.SubjectListAdapter;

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
 * 显示某个专题的视频列表。
 */
public class SubjectListActivity extends BaseActivity {
    private PtrClassicFrameLayout ptr_subjectList;//刷新控件
    private ListViewAuto lv_subjectList;//listview
    private Context mContext;
    private SubjectListAdapter mslAdapter;
    private TextView tvSubjectList_title;//标题
    private boolean isRefresh;//true表示下拉刷新，解析数据时先清空原有数据

    private String subjectName  ;//线路名称
    private String subjectId  ;//线路id
    private String linkUrl  ;//老线路请求所用的linkUrl
    private int fromType;  //1代表老线路，其他代表新线路
    /**
     * Holds the next page to request: it starts at 1 and parseData increments it after each
     * response with code 100.
     */
    private int pageNum = 1;//当前页数
    /**
     * Shared with the adapter by reference. parseData changes it in place and then notifies, so
     * replacing this list would disconnect it from the adapter.
     */
    private List listAll = new ArrayList();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_subject_list);

        mContext = this;

        //接收数据
        subjectId = getIntent().getStringExtra("subjectId");
        subjectName = getIntent().getStringExtra("subjectName");
        tvSubjectList_title = (TextView) findViewById(R.id.tvSubjectList_title);
        linkUrl = getIntent().getStringExtra("linkUrl");
        // A missing fromType defaults to 0, which selects the new request form.
        fromType = getIntent().getIntExtra("fromType",0);
        //初始化控件
        ptr_subjectList = (PtrClassicFrameLayout) findViewById(R.id.ptr_subjectList);
        lv_subjectList = (ListViewAuto) findViewById(R.id.lv_subjectList);
        tvSubjectList_title.setText(subjectName);

        // The first request goes out before the adapter exists; myNotify checks the adapter for
        // null, so an early response does not fail there.
        initData();//获取数据
        setLvAdapter();//设置数据源
        setListener();//设置刷新和加载监听事件
        lv_subjectList.setAdapter(mslAdapter);
        ImageView ivSubjectList_back = (ImageView) findViewById(R.id.ivSubjectList_back);
        ivSubjectList_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SubjectListActivity.this.finish();
            }
        });
    }
    /**
     * 设置刷新和加载监听事件
     */
    private void setListener() {
        /**
         * Triggered by {@code PtrFrameLayout#autoRefresh()} or user's
         * PULL_TO_REFRESH, do refreshing.
         * 刷新的监听事件
         */
        ptr_subjectList.setPtrHandler(new PtrDefaultHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // isRefresh tells parseData to drop the old rows, and pageNum 1 restarts paging
                // from the first page.
                isRefresh = true;
                pageNum = 1;
                initData();
            }
        });
        /**
         * 加载更多的监听事件
         */
        lv_subjectList.setOnLoadMoreRefresh(new ListViewAuto.OnLoadMoreRefresh() {
            @Override
            public void onRefreshBegin() {
                // Requests the current pageNum without resetting it; parseData has already moved
                // it past the last loaded page.
                initData();
            }
        });
    }
    private void initData() {
        if (fromType == 1){
            getData(HttpAddress.getTageVcSubjecttCode);//老线路
        }else {
            downLoad(HttpAddress.getSubjectVcVideoListUrl);//新线路
        }
    }

    /**
     * 老线路，传递的参数有：language，pageSize，pageNum，linkUrl
     * @param url
     */
    private void getData(String url) {
        // Example: with pageNum 3 the query carries pageNum=3 and pageSize Define.CountEveryPage,
        // plus language and linkUrl.
        Map<String, String> parms = new HashMap<String, String>();
        parms.put("language", Define.language);
        parms.put("pageSize", String.valueOf(Define.CountEveryPage));
        parms.put("pageNum", String.valueOf(pageNum));
        parms.put("linkUrl", linkUrl);

        OkHttp3Utils.getmInstance(this).doGet(url, parms, new OkHttp3Utils.NetCallback() {
            @Override
            public void onFailure(int code,String msg)
            {
                // A failure ends the refresh indicator and lets load-more run again. pageNum is
                // unchanged, so the next attempt requests the same page.
                if (ptr_subjectList !=null)
                    ptr_subjectList.refreshComplete();
                lv_subjectList.setRun(false);
            }

            @Override
            public void onSuccess(int code,String content)
            {
                parseData(content);
            }

        });
    }
    /**
     * 新路线，传递的参数只有：language，pageSize，pageNum，subjectId
     * @param url
     */
    private void downLoad(String url) {
        Map<String, String> parms = new HashMap<String, String>();
        parms.put("language", Define.language);
        parms.put("pageSize", String.valueOf(Define.CountEveryPage));
        parms.put("pageNum", String.valueOf(pageNum));
        // subjectId takes the place of linkUrl; the other three parameters are built the same way
        // as in getData.
        parms.put("subjectId", subjectId);

        OkHttp3Utils.getmInstance(this).doGet(url, parms, new OkHttp3Utils.NetCallback() {
            @Override
            public void onFailure(int code,String msg)
            {
                if (ptr_subjectList !=null)
                    ptr_subjectList.refreshComplete();
                lv_subjectList.setRun(false);
            }

            @Override
            public void onSuccess(int code,String content)
            {
                parseData(content);
            }

        });
    }
    /**
     * 解析数据
     * @param content
     */
    private void parseData(String content) {
        // The refresh indicator is stopped before any parsing, so it ends even when the code is
        // not 100 or the JSON cannot be read.
        if (ptr_subjectList !=null) {
            ptr_subjectList.refreshComplete();
        }
        JSONObject jsobj = JsonUtils.getRow(content);
        try {
            int code = jsobj.getInt("code");
            // Responses in the old form carry the subject name, which replaces the title taken
            // from the intent.
            if (fromType == 1){
                subjectName = jsobj.getString("subjectName");
                tvSubjectList_title.setText(subjectName);
            }

            // Any other code leaves the list, pageNum and the load-more flag unchanged.
            if (code == 100) {
                JSONArray results = jsobj.getJSONArray("results");
                List list = JsonUtils.parseJsonArray(results);
                if(isRefresh){
                    // Clears in place rather than assigning a new list, because the adapter holds
                    // this same list.
                    listAll.removeAll(listAll);
                    ptr_subjectList.refreshComplete();
                    isRefresh = false;
                }
                // Example: a refresh that returns a page sets pageNum from 1 to 2, so the next
                // load-more asks for page 2.
                pageNum++;
                listAll.addAll(list);//添加下一页的时候需要以前的数据
                lv_subjectList.setRun(false);
                // A page with fewer rows than Define.CountEveryPage, including an empty one, ends
                // with setRun(true); a full page leaves setRun(false).
                if (list.size() < Define.CountEveryPage) {
                    lv_subjectList.setRun(true);
                }
                myNotify();
            }


        } catch (JSONException e) {
            // A missing field, such as code, or subjectName in the old form, lands here before
            // anything is appended, so the list and pageNum stay as they were.
            e.printStackTrace();
        }
    }
    /**
     * 数据改变adapter刷新
     */
    public void myNotify() {
        // The adapter is null only while the first request is in flight before setLvAdapter runs.
        if (mslAdapter != null) {
            mslAdapter.notifyDataSetChanged();
        }
    }
    /**
     * 设置数据源
     */
    private void setLvAdapter() {
        // Receives listAll itself; parseData changes that list in place and then calls myNotify.
        mslAdapter = new SubjectListAdapter(mContext, listAll);
        lv_subjectList.setAdapter(mslAdapter);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mContext = null;
    }
}
