/*
 * Shows one media account's videos in a pull-to-refresh ListView, with a header row built from the
 * account's name, introduction, subscribe state and background image. Each load goes through
 * initData, which picks one of two GET requests by the fromType extra; both hand success to
 * parseData and failure to pageFailed. Pull-to-refresh, the scroll listener and the login return
 * all set pageNum, needRun, isRefresh and refreshFromPage before calling initData, and parseData
 * appends into listAll, the list the adapter reads. The subscribe button sends a subscribe
 * request, or opens the login screen first when no user is logged in.
 */
package com.stx.chinasight.view.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.stx.chinasight.R;
import com.stx.chinasight.base.Data;
import com.stx.chinasight.base.Define;
import com.stx.chinasight.swipebackhelper.BaseActivity;
import com.stx.chinasight.utils.HttpAddress;
import com.stx.chinasight.utils.JsonUtils;
import com.stx.chinasight.utils.OkHttp3Utils;
import com.stx.chinasight.utils.ToastUtil;
import com.stx.chinasight.view.chinasight.MediaListAdapter;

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
 * 媒体列表播放详情页
 */
public class MediaListActivity extends BaseActivity implements View.OnClickListener {
    @Bind(R.id.ptr_mediaList)
    PtrClassicFrameLayout ptr_mediaList;
    @Bind(R.id.lv_mediaList)
    ListView lv_mediaList;
    @Bind(R.id.layoutMediaList_title)
    LinearLayout layoutMediaList_title;
    @Bind(R.id.tvMediaList_title)
    TextView tvMediaList_title;
    @Bind(R.id.ivMediaList_title)
    ImageView ivMediaList_title;
    @Bind(R.id.tvMediaList_subscribe)
    TextView tvMediaList_subscribe;
    private MediaListAdapter mmlAdapter;
    private Context mContext;
    private String mediaId;
    private String linkUrl;
    private int pageNum = 1;
    /**
     * The adapter is given this same list, so rows are changed in place and shown through
     * notifyDataSetChanged. Page 1 begins with a header map, and later pages only append rows.
     */
    private List listAll = new ArrayList<>();
    /**
     * Set false while a next page is being fetched and when a page comes back with fewer than
     * Define.CountEveryPage rows, which stops loading on scroll. The next successful response, or
     * a failed next page, sets it again.
     */
    private boolean needRun = true;
    /**
     * True from a pull-to-refresh or a login return until its response is handled; parseData then
     * empties listAll before appending page 1, and pageFailed uses it to restore refreshFromPage.
     */
    private boolean isRefresh;
    /**
     * The page the rows reached when a refresh began; a failed refresh keeps those rows, and paging
     * goes on from here.
     */
    private int refreshFromPage = 1;
    /**
     * Read from page 1's isSubscribe field and set by a successful subscribe; while it is true, a
     * tap on the subscribe button sends nothing.
     */
    private boolean isAlreadySubscribe;
    //1 时按 linkUrl 加载，否则按 mediaId 加载
    private int fromType;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_media_list);
        ButterKnife.bind(this);
        mContext=this;
        mediaId=getIntent().getStringExtra("mediaId");
        linkUrl=getIntent().getStringExtra("linkUrl");
        // Without a fromType extra the value is 0, so the list is loaded by mediaId, which is how
        // MediaSubscribeActivity opens this screen.
        fromType=getIntent().getIntExtra("fromType",0);
        // The first request starts before setLvAdapter creates the adapter; listAll is already the
        // list the adapter will hold, and myNotify skips the notify while the adapter is null.
        initData();
        setLvAdapter();
        setListener();
        lv_mediaList.setAdapter(mmlAdapter);

        ImageView ivMediaList_back= (ImageView) findViewById(R.id.ivMediaList_back);
        ivMediaList_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mContext=null;
    }

    private void setListener() {
        tvMediaList_subscribe.setOnClickListener(this);
        ptr_mediaList.setPtrHandler(new PtrDefaultHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // refreshFromPage keeps how far paging had got: with pages 1 to 3 shown, a refresh
                // asks for page 1, and if it fails, pageFailed puts pageNum back to 3 so the next
                // scroll asks for page 4.
                isRefresh = true;
                refreshFromPage = pageNum;
                pageNum = 1;
                initData();
            }
        });
        lv_mediaList.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

            }
            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // The scroll distance is estimated from the first child as the rows above it times
                // its height plus how far it is scrolled off; with firstVisiblePosition 2, height
                // 250 and top -60 it is 60 + 500 = 560, so the title bar shows.
                View c = lv_mediaList.getChildAt(0);
                if (c != null) {
                    int firstVisiblePosition = lv_mediaList.getFirstVisiblePosition();
                    int top = c.getTop();
                    //滚动超过 550 像素后显示顶部标题栏
                    if(-top+c.getHeight()*firstVisiblePosition>=550){
                        layoutMediaList_title.setVisibility(View.VISIBLE);
                    }else{
                        layoutMediaList_title.setVisibility(View.GONE);
                    }

                    // This runs on every scroll callback while the last row is visible, and
                    // needRun alone gates the next page; it is cleared until the page comes back,
                    // so one page is asked for once. An empty list (totalItemCount 0) never pages.
                    if (firstVisibleItem + visibleItemCount == totalItemCount
                            && totalItemCount != 0) {
                        if(needRun){
                            needRun = false;
                            pageNum++;
                            initData();
                        }
                    }
                }
            }
        });
    }

    /**
     * Both requests read pageNum when they are built, so callers must set pageNum and the flags
     * first.
     */
    private void initData() {
        if(fromType==1){
            getData(HttpAddress.getTagetCodeTmMedia);
        }else {
            downLoad(HttpAddress.getMediaVcVideoListUrl);
        }
    }

    private void getData(String http) {
        Map<String, String> parms = new HashMap<String, String>();
        parms.put("language", Define.language);
        parms.put("pageSize", String.valueOf(Define.CountEveryPage));
        parms.put("pageNum", String.valueOf(pageNum));
        // This variant sends linkUrl and no token or mediaId.
        parms.put("linkUrl", linkUrl);
        OkHttp3Utils.getmInstance(this).doGet(http, parms, new OkHttp3Utils.NetCallback() {
            @Override
            public void onFailure(int code, String msg) {
                // The spinner is stopped here as well as in parseData, since a failed request
                // never reaches parseData.
                if (ptr_mediaList != null) {
                    ptr_mediaList.refreshComplete();
                }
                pageFailed();
            }

            @Override
            public void onSuccess(int code, String content) {
                parseData(content);
            }
        });
    }
    private void downLoad(String http) {
        Map<String, String> parms = new HashMap<>();
        // This variant sends the token and mediaId instead of linkUrl.
        parms.put("token", Data.getInstance().token);
        parms.put("mediaId", mediaId);
        parms.put("pageNum", String.valueOf(pageNum));
        parms.put("language", Define.language);
        parms.put("pageSize", String.valueOf(Define.CountEveryPage));
        OkHttp3Utils.getmInstance(mContext).doGet(HttpAddress.getMediaVcVideoListUrl, parms, new OkHttp3Utils.NetCallback() {
            @Override
            public void onFailure(int code, String msg) {
                if (ptr_mediaList != null) {
                    ptr_mediaList.refreshComplete();
                }
                pageFailed();
            }

            @Override
            public void onSuccess(int code, String content) {
                parseData(content);
            }
        });
    }
    /**
     * A failed refresh keeps the rows shown and pages on from them; a failed next page is asked
     * for again on the next scroll.
     */
    private void pageFailed() {
        // Trace: scrolling from page 2 asks for page 3; on failure pageNum drops back to 2 and
        // needRun is true again. A failed first load, with pageNum 1 and no refresh, changes
        // nothing.
        if (isRefresh) {
            isRefresh = false;
            pageNum = refreshFromPage;
        } else if (pageNum > 1) {
            pageNum--;
            needRun = true;
        }
    }
    private void parseData(String data) {
        // A response that arrives after onDestroy is dropped: mContext is null then.
        if (mContext == null) {
            return;
        }
        if (ptr_mediaList != null) {
            ptr_mediaList.refreshComplete();
        }
        // Only a code of 100 changes the list; any other code still reaches myNotify with listAll
        // unchanged. A missing field throws JSONException, which is printed and drops the whole
        // page.
        JSONObject jsobj = JsonUtils.getRow(data);
        try {
            if (jsobj.getInt("code") == 100) {
                JSONArray results = jsobj.getJSONArray("results");
                List list = JsonUtils.parseJsonArray(results);
                // The header is read only with page 1, and its map is put at index 0 of list so it
                // becomes the first row of listAll.
                if (pageNum == 1) {
                    String mediaName = jsobj.getString("mediaName");
                    String introduce = jsobj.getString("introduce");
                    String isSubscribe = jsobj.getString("isSubscribe");
                    String bkImg = jsobj.getString("bkImg");
                    tvMediaList_title.setText(mediaName);
                    Glide.with(mContext).load(Define.BASEURLIMGAGE + bkImg).into(ivMediaList_title);
                    // Any value other than "0" counts as subscribed.
                    if(isSubscribe.equals("0")){
                        isAlreadySubscribe=false;
                        tvMediaList_subscribe.setText(getString(R.string.SUBSCRIPTION));
                        tvMediaList_subscribe.setTextColor(getResources().getColor(R.color.subr));
                        tvMediaList_subscribe.setBackgroundResource(R.drawable.round_blue);
                    }else {
                        isAlreadySubscribe=true;
                        tvMediaList_subscribe.setText(getString(R.string.SUBSCRIPTIONED));
                        tvMediaList_subscribe.setTextColor(getResources().getColor(R.color.font_color_bigtitle));
                        tvMediaList_subscribe.setBackgroundResource(R.drawable.round_brown);
                    }
                    Map map=new HashMap<>();
                    map.put("mediaName", mediaName);
                    map.put("introduce", introduce);
                    map.put("isSubscribe", isSubscribe);
                    map.put("bkImg", bkImg);
                    list.add(0,map);
                }
                // listAll is emptied only once a refresh has succeeded, so a failed refresh leaves
                // the old rows on screen.
                if (isRefresh) {
                    listAll.removeAll(listAll);
                    ptr_mediaList.refreshComplete();
                    isRefresh = false;
                }
                needRun = true;
                // A short page ends paging: with CountEveryPage 10, a page of 7 rows sets needRun
                // false. On page 1 the header map is already in list and counts toward this size.
                if (list.size() < Define.CountEveryPage) {
                    needRun = false;
                }
                listAll.addAll(list);
            }
            myNotify();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
    public void myNotify() {
        if (mmlAdapter != null) {
            mmlAdapter.notifyDataSetChanged();
        }
    }
    private void setLvAdapter() {
        mmlAdapter=new MediaListAdapter(this,listAll);
        lv_mediaList.setAdapter(mmlAdapter);
    }
    /**
     * Only a code of 100 changes anything: it sets the shared Data.isSubscribe flag and switches
     * the button to the same subscribed text, colour and background that parseData gives for an
     * isSubscribe other than "0". Other codes show no message.
     */
    private void Subscribe(){
        Map<String, String> parms = new HashMap<String, String>();
        parms.put("token", Data.getInstance().token);
        parms.put("mediaId", mediaId);
        OkHttp3Utils.getmInstance(mContext).doGet(HttpAddress.setMediaSubscribe, parms, new OkHttp3Utils.NetCallback() {
            @Override
            public void onFailure(int code, String msg) {
                ToastUtil.showToast(MediaListActivity.this,getString(R.string.Network_exception));
            }

            @Override
            public void onSuccess(int code, String content) {
                final JSONObject obj = JsonUtils.getRow(content);
                Map map = JsonUtils.parseJson(obj);
                // map.get("code") must be present and numeric, or this line throws inside the
                // callback.
                if(new Integer(map.get("code").toString())== 100){
                    ToastUtil.showToast(MediaListActivity.this,getString(R.string.follow_su));
                    Data.getInstance().isSubscribe=true;
                    isAlreadySubscribe=true;
                    tvMediaList_subscribe.setText(getString(R.string.SUBSCRIPTIONED));
                    tvMediaList_subscribe.setTextColor(getResources().getColor(R.color.font_color_bigtitle));
                    tvMediaList_subscribe.setBackgroundResource(R.drawable.round_brown);
                }
            }
        });
    }
    //“订阅媒体号”按钮执行的操作
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tvMediaList_subscribe: {
                // When no user is logged in, this opens LoginActivity with request code 1, which
                // onActivityResult watches. When a user is logged in and already subscribed, the
                // tap does nothing.
                if (!Data.getInstance().isLogin) {
                    // 如果没有登录，那么跳转到登录界面
                    Intent intent = new Intent(mContext,
                            LoginActivity.class);
                    startActivityForResult(intent, 1);
                    overridePendingTransition(R.anim.in_from_down, R.anim.out_to_down);
                } else {
                    if(!isAlreadySubscribe){
                        Subscribe();
                    }
                }
                break;
            }
        }
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request 1 returning result code 1 reloads; page 1 is fetched as a refresh, so the
        // list is replaced and the subscribe state is read again.
        if (requestCode == 1 && resultCode == 1) {
            isRefresh = true;
            pageNum = 1;
            initData();
        }
    }
}
