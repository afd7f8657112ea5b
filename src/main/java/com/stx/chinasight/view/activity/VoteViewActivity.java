/*
 * Shows the entries of one vote as a paged, pull-to-refresh list whose row 0 is a banner map, with
 * text search, voting and a share sheet. getData fills mList and its backup HisList page by page,
 * steered by pageNum, refreshFromPage and loadMore. seachData swaps every row after the banner for
 * search results, and cancelling copies HisList back. Votes made through the adapter callback go
 * to the server through setData, which then patches the row maps in both lists. showShare opens a
 * bottom dialog whose icons call shareMethod with the text and image path stored by the last
 * accepted getData response.
 */
package com.stx.chinasight.view.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.stx.chinasight.R;
import com.stx.chinasight.adapter.VoteAdapter;
import com.stx.chinasight.base.Data;
import com.stx.chinasight.base.Define;
import com.stx.chinasight.swipebackhelper.BaseActivity;
import com.stx.chinasight.utils.HttpAddress;
import com.stx.chinasight.utils.JsonUtils;
import com.stx.chinasight.utils.OkHttp3Utils;
import com.stx.chinasight.utils.ScreenUtils;
import com.stx.chinasight.utils.ToastUtil;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;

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

public class VoteViewActivity extends BaseActivity {

    private PtrClassicFrameLayout refushFrameLayout;
    private ListView vote_list;
    /**
     * Rows handed to VoteAdapter. Once a first page has loaded, index 0 is the banner map and
     * every later index is a vote entry map, so row indices here match adapter positions.
     */
    private List mList = new ArrayList();
    /**
     * Page to request next; 1 means the list is rebuilt from scratch with a new banner row.
     */
    private int pageNum = 1;
    private int refreshFromPage = 1;//开始刷新时已加载到的页，刷新失败时从这里继续
    private VoteAdapter voteAdapter;
    private String voteId;
    /**
     * Taken from each accepted list response; setData reads it to choose whether a vote marks only
     * the tapped row (value 2) or every entry row.
     */
    private int voteSupport;
    private Context mContext;
    private ImageView ivVideoD_back;
    private EditText etSearch_text;
    private LinearLayout searchbg;
    private View headView;
    private TextView tvSearch_back;
    private InputMethodManager imm;
    private Handler handler = new Handler();
    private AlertDialog dialog;//全屏框
    private List items = new ArrayList();
    /**
     * Banner plus all pages loaded so far. Search never touches it, so the search button can
     * restore the full list from it.
     */
    private List HisList=new ArrayList();
    /**
     * 1 while the button runs a search, 2 while it cancels one; the button label follows the same
     * state.
     */
    private int search = 1;
    /**
     * While true, reaching the list end asks for nothing: a page request is in flight, the last
     * page came back short, or search results are shown.
     */
    private boolean loadMore = false;
    /**
     * shareContent and sharePath come from the "shareFlag" and "shareImage" fields of the last
     * accepted getData response.
     */
    private String shareContent;
    private String sharePath;

    /**
     * Binds the views, puts the adapter over mList and wires refresh, paging, header fading,
     * search, voting and sharing. The first getData runs here, so the list fills without a pull.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_vote_view);
        mContext = this;
        vote_list = (ListView) findViewById(R.id.vote_list);
        refushFrameLayout = (PtrClassicFrameLayout) findViewById(R.id.refushFrameLayout);
        ivVideoD_back=(ImageView) findViewById(R.id.ivVideoD_back);
        etSearch_text=(EditText) findViewById(R.id.etSearch_text);
        searchbg=(LinearLayout) findViewById(R.id.searchbg);
        headView=findViewById(R.id.headView);
        tvSearch_back=(TextView) findViewById(R.id.tvSearch_back);
        imm=(InputMethodManager) this.getSystemService(INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(etSearch_text.getWindowToken(), 0);
        // Sent with every list and search request, so all data shown belongs to this one vote.
        voteId = getIntent().getStringExtra("voteId");
        voteAdapter = new VoteAdapter(this, mList);
        vote_list.setAdapter(voteAdapter);
        refushFrameLayout.setPtrHandler(new PtrDefaultHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // Example: pages 1 to 3 are loaded, so pageNum is 3. A refresh stores 3 here and
                // requests page 1; if that fails, pageNum goes back to 3 and the next scroll asks
                // for page 4 instead of page 2.
                refreshFromPage = pageNum;
                pageNum = 1;
                getData();
            }
        });
        vote_list.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }
            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                Log.e("firstVisibleItem", firstVisibleItem+"==="+visibleItemCount+"========="+totalItemCount);
                // Pixels scrolled past the top, from getScrollY; the header reaches alpha 1 after
                // 200 dp of scrolling.
                int h =getScrollY();
                float height= ScreenUtils.dpToPxInt(mContext, 200);
                // Example: at a density of 2, height is 400 px, so a scroll of 100 px gives alpha
                // 0.25.
                headView.setAlpha(h / height);
                // Row 0 is the banner, so the search bar and back icon switch drawables as soon as
                // the banner row leaves the top.
                if(firstVisibleItem==0){
                    searchbg.setBackgroundResource(R.drawable.seach_border);
                    ivVideoD_back.setImageResource(R.drawable.back);
                }else{
                    searchbg.setBackgroundResource(R.drawable.seach_border_c);
                    ivVideoD_back.setImageResource(R.drawable.jt_l);
                }
                // Fires once the last row is visible. totalItemCount != 0 keeps an empty list from
                // requesting page 2. loadMore blocks further requests until a successful getData,
                // or a failed next page, clears it.
                if (firstVisibleItem + visibleItemCount == totalItemCount && totalItemCount != 0) {
                    if (loadMore == false) {
                        loadMore = true;
                        pageNum += 1;
                        getData();
                    }
                }
            }
        });
        ivVideoD_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                VoteViewActivity.this.finish();
            }
        });
        // The same button starts a search or cancels it, based on the search field.
        tvSearch_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                imm.hideSoftInputFromWindow(etSearch_text.getWindowToken(), 0);
                // A blank or all-space query only shows a toast and leaves search at 1; the
                // untrimmed text is what gets sent.
                if(search == 1){
                    if(!"".equals(etSearch_text.getText().toString().trim())){
                        String text = etSearch_text.getText().toString();
                        seachData(text);
                        search = 2;
                        tvSearch_back.setText("取消");
                    }else{
                        Toast.makeText(VoteViewActivity.this, "请输入内容再进行搜索哦", Toast.LENGTH_SHORT).show();
                    }

                }else{
                    // Cancelling puts back every page loaded before the search. loadMore is not
                    // cleared here, so paging stays off until a pull to refresh succeeds.
                    etSearch_text.setText("");
                    tvSearch_back.setText("搜索");
                    mList.clear();
                    mList.addAll(HisList);
                    myNotify();
                    search = 1;
                }

            }
        });

        getData();
        // Row taps in VoteAdapter come back here: one callback opens the share sheet, the other
        // sends a vote for the row at that adapter position.
        voteAdapter.setIVoteAdapter(new VoteAdapter.IVoteAdapter() {
            @Override
            public void Click() {
                showShare();
            }

            @Override
            public void supportClick(int position) {
                setData(position);
            }
        });
        // The keyboard's search key runs the same request as the button, but leaves search and the
        // button label as they are.
        etSearch_text.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    if(!"".equals(etSearch_text.getText().toString().trim())){
                        String text = etSearch_text.getText().toString();
                        seachData(text);
                    }else{
                        Toast.makeText(VoteViewActivity.this, "请输入内容再进行搜索哦", Toast.LENGTH_SHORT).show();
                    }
                    return true;
                }
                return false;
            }
        });
    }

    /**
     * Estimates the list's scroll offset from its first visible child, assuming every row is as
     * tall as that child.
     */
    public int getScrollY() {
        int c = 0;
        View firstView = vote_list.getChildAt(0);
        if (null != firstView) {
            int firstVisiblePosition = vote_list.getFirstVisiblePosition();
            int top = firstView.getTop();
            // Example: first visible position 3, row height 300 px, child top -120 px gives 120 +
            // 900 = 1020 px.
            c = -top + firstVisiblePosition * firstView.getHeight();
        }
        return c;
    }

    /**
     * Requests page pageNum of this vote's entries. Page 1 rebuilds both lists with a new banner
     * row; any other page is appended to both.
     */
    private void getData() {
        String url = HttpAddress.getVoteView;
        Map<String, String> parms = new HashMap<String, String>();
        parms.put("voteId", voteId);
        parms.put("language", Define.language);
        parms.put("pageSize", String.valueOf(Define.CountEveryPage));
        parms.put("pageNum", String.valueOf(pageNum));
        parms.put("userId", Data.getInstance().userId);
        // Device ID from TelephonyManager, sent with the list, vote and search requests.
        TelephonyManager TelephonyMgr = (TelephonyManager)getSystemService(TELEPHONY_SERVICE);
        String szImei = TelephonyMgr.getDeviceId();
        parms.put("deviceId", szImei);
        Log.e("deviceId--------",""+szImei);
        // The page asked for. A response for another page than pageNum now holds (e.g. a next
        // page that comes back after a pull to refresh) is stale and is dropped.
        final int page = pageNum;
        OkHttp3Utils.getmInstance(mContext).doGet(url, parms, new OkHttp3Utils.NetCallback() {
            @Override
            public void onFailure(int code, String msg) {
                // A network failure stops the refresh indicator and leaves the list unchanged, so a
                // failed refresh pages on from the rows shown; a failed next page is asked for
                // again on the next scroll.
                if (page == pageNum) {
                    refushFrameLayout.refreshComplete();
                    if (page == 1) {
                        pageNum = refreshFromPage;
                    } else {
                        pageNum--;
                        loadMore = false;
                    }
                }
            }
            @Override
            public void onSuccess(int code, String content) {
                JSONObject jsobj = JsonUtils.getRow(content);
                try {
                    // Only code 100 is handled. Other codes leave the list unchanged.
                    if (jsobj.getInt("code") == 100 && page == pageNum) {
                        // voteSupport, the share fields and the rows are only taken from responses
                        // that pass the page check above.
                        voteSupport = jsobj.getInt("voteSupport");
                        shareContent=jsobj.getString("shareFlag");
                        sharePath=jsobj.getString("shareImage");
                        JSONArray results = jsobj.getJSONArray("result");
                        List list = JsonUtils.parseJsonArray(results);
                        // Only a page-1 response stops the refresh indicator; later pages come
                        // from scrolling, not from a pull.
                        if (pageNum == 1){
                            mList.clear();
                            HisList.clear();
                            refushFrameLayout.refreshComplete();
                            // The banner is stored as the string form of the response's "banner"
                            // value under the key "banner", ahead of the page rows.
                            Map map = new HashMap();
                            map.put("banner",jsobj.get("banner").toString());
                            mList.add(map);
                            HisList.add(map);
                        }
                        mList.addAll(list);
                        HisList.addAll(list);
                        loadMore = false;
                        // A short page ends paging. Example: with 10 rows per page, a page of 7
                        // leaves loadMore true, so scrolling requests nothing more until a
                        // refresh.
                        if(list.size() < Define.CountEveryPage){
                            loadMore = true;
                        }
                        myNotify();
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        });
    }

    /**
     * Sends a vote for the row at position in mList and, on code 100, updates the local row maps
     * and redraws the list. A failure changes nothing.
     */
    private void setData(final int position){

        // The row map is read before the request and captured, so the success handler edits this
        // same object even if mList has changed since.
        final Map dict = (Map) mList.get(position);
        String url = HttpAddress.saveNewVote;
        Map<String, String> parms = new HashMap<String, String>();
        // The entry's voteViewId names it in the request and is later used to find the same entry
        // in HisList.
        String voteViewId = dict.get("voteViewId").toString();
        parms.put("voteViewId", voteViewId);
        parms.put("userId", Data.getInstance().userId);
        TelephonyManager TelephonyMgr = (TelephonyManager)getSystemService(TELEPHONY_SERVICE);
        String szImei = TelephonyMgr.getDeviceId();
        parms.put("deviceId", szImei);
        OkHttp3Utils.getmInstance(mContext).doGet(url, parms, new OkHttp3Utils.NetCallback() {
            @Override
            public void onFailure(int code, String msg) {
            }
            @Override
            public void onSuccess(int code, String content) {
                JSONObject row = JsonUtils.getRow(content);
                try {
                    if (row.getInt("code") == 100) {
                        // With voteSupport 2, only the tapped row is marked as voted and its
                        // ballot count goes up by one.
                        if(voteSupport==2){
                            dict.put("isVote",1);
                            int ballot = new Integer(dict.get("ballot").toString());
                            ballot++;
                            dict.put("ballot",ballot);
                            // The same map object goes back in at the same index, so list sizes do
                            // not change. HisList gets it below, by voteViewId.
                            mList.remove(position);
                            mList.add(position,dict);
                        }else{
                            // Starts at 1 so the banner row is skipped. Example: position 3 marks
                            // rows 1 to n as voted, and only row 3's ballot goes from 12 to 13.
                            // The ballot is parsed from its string form and written back as an
                            // Integer.
                            for(int i=1;i<mList.size();i++){
                                Map dict = (Map) mList.get(i);
                                dict.put("isVote",1);
                                if(i==position){
                                    int ballot = new Integer(dict.get("ballot").toString());
                                    ballot++;
                                    dict.put("ballot",ballot);
                                }
                                mList.remove(i);
                                mList.add(i,dict);
                            }
                            // While search results are shown, HisList holds other maps: every
                            // saved entry is marked as voted too.
                            for(int i=1;i<HisList.size();i++){
                                ((Map) HisList.get(i)).put("isVote",1);
                            }
                        }
                        // Search results sit at other indices than in HisList, so the voted entry
                        // replaces the saved row with the same voteViewId.
                        for(int i=1;i<HisList.size();i++){
                            if(voteViewId.equals(String.valueOf(((Map) HisList.get(i)).get("voteViewId")))){
                                HisList.set(i,dict);
                            }
                        }
                        Toast.makeText(VoteViewActivity.this, "投票成功", Toast.LENGTH_SHORT).show();
                        myNotify();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Asks the server for this vote's entries matching text, which goes in the "no" parameter, and
     * shows them under the current banner row. A failure changes nothing.
     */
    private void seachData(String text) {
        String url = HttpAddress.getSearchVoteView;
        Map<String, String> parms = new HashMap<String, String>();
        // text is sent as typed, not trimmed.
        parms.put("no",text);
        parms.put("voteId", voteId);
        parms.put("language", Define.language);
        parms.put("userId", Data.getInstance().userId);
        TelephonyManager TelephonyMgr = (TelephonyManager)getSystemService(TELEPHONY_SERVICE);
        String szImei = TelephonyMgr.getDeviceId();
        parms.put("deviceId", szImei);
        OkHttp3Utils.getmInstance(mContext).doGet(url, parms, new OkHttp3Utils.NetCallback() {
            @Override
            public void onFailure(int code, String msg) {
            }
            @Override
            public void onSuccess(int code, String content) {
                JSONObject jsobj = JsonUtils.getRow(content);
                try {
                    // Without a loaded first page there is no banner row, and the list is left
                    // empty.
                    if (jsobj.getInt("code") == 100 && !mList.isEmpty()) {
                        JSONArray results = jsobj.getJSONArray("results");
                        List list = JsonUtils.parseJsonArray(results);
                        // Keeps the banner row at index 0 and replaces every other row with the
                        // results. HisList is left as it is so cancelling can restore it.
                        Map map = (Map) mList.get(0);
                        mList.clear();
                        mList.add(map);
                        mList.addAll(list);

                        // Setting loadMore stops scrolling from appending list pages under the
                        // search results.
                        loadMore = true;
                        imm.hideSoftInputFromWindow(etSearch_text.getWindowToken(), 0);
                        myNotify();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Redraws the list from mList. The null check covers calls made before the adapter exists.
     */
    public void myNotify() {
        if(voteAdapter!=null){
            voteAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Shows a bottom sheet with a two-page ViewPager of platform icons. The dialog object is kept
     * and reused, but its content, pages and listeners are set up again on every call.
     */
    private void showShare() {
        if (dialog == null) {
            dialog = new AlertDialog.Builder(this, R.style.menu).create();
        }
        dialog.show();
        //底部弹出框设置
        Window window = dialog.getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.gravity = Gravity.BOTTOM;
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        window.setAttributes(lp);
        window.setContentView(R.layout.alertdialog_share);
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        window.setWindowAnimations(R.style.AnimBottom);
        window.setAttributes(lp);
        LinearLayout main = (LinearLayout) window.findViewById(R.id.main);
        // The dim background is set 250 ms after the dialog is shown rather than with it.
        handler.postDelayed(new Runnable() {

            @Override
            public void run() {
                main.setBackgroundColor(getResources().getColor(R.color.transparent_dia));
            }
        }, 250);
        ViewPager view_pager = (ViewPager) window.findViewById(R.id.view_pager);
        TextView cancel = (TextView) window.findViewById(R.id.cancel_tx);
        // Page one inflates its own facebook and twitter views (facebook1, twitter1) alongside the
        // other icons; page two has a separate pair. Each one shares to its platform.
        View share_item = LayoutInflater.from(mContext).inflate(R.layout.share_item, null);
        ImageView iv_wechat = (ImageView) share_item.findViewById(R.id.iv_wechat);
        ImageView iv_qq = (ImageView) share_item.findViewById(R.id.iv_qq);
        ImageView wexin_f = (ImageView) share_item.findViewById(R.id.wexin_f);
        ImageView sina = (ImageView) share_item.findViewById(R.id.sina);
        ImageView iv_wechat1 = (ImageView) share_item.findViewById(R.id.iv_wechat1);
        ImageView wexin_f1 = (ImageView) share_item.findViewById(R.id.wexin_f1);
        ImageView facebook1 = (ImageView) share_item.findViewById(R.id.facebook);
        ImageView twitter1 = (ImageView) share_item.findViewById(R.id.twitter);
        View share_item1 = LayoutInflater.from(mContext).inflate(R.layout.share_itemt, null);
        ImageView facebook = (ImageView) share_item1.findViewById(R.id.facebook);
        ImageView twitter = (ImageView) share_item1.findViewById(R.id.twitter);
        final View point1 = window.findViewById(R.id.point1);
        final View point2 = window.findViewById(R.id.point2);
        // items is cleared first, so the pager only ever gets these two freshly inflated pages.
        items.clear();
        items.add(share_item);
        items.add(share_item1);
        MyPagerAdapter adpter = new MyPagerAdapter();
        view_pager.setAdapter(adpter);
        // Keeps the two indicator dots in step with the selected page: the current page's dot gets
        // the share_point_w drawable.
        view_pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }
            @Override
            public void onPageSelected(int i) {
                if (i == 0) {
                    point1.setBackgroundResource(R.drawable.share_point_w);
                    point2.setBackgroundResource(R.drawable.share_point_g);
                }
                if (i == 1) {
                    point1.setBackgroundResource(R.drawable.share_point_g);
                    point2.setBackgroundResource(R.drawable.share_point_w);
                }
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
        // Tapping outside the icons, like the cancel text, first swaps the background color and
        // then cancels the dialog 100 ms later.
        main.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                main.setBackgroundColor(getResources().getColor(R.color.transparent_dialog));
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        dialog.cancel();
                    }
                }, 100);
            }
        });
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                main.setBackgroundColor(getResources().getColor(R.color.transparent_dialog));
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        dialog.cancel();
                    }
                }, 100);
            }
        });
        // Each icon cancels the dialog first and starts the share 100 ms later.
        iv_wechat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.cancel();
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        shareMethod(SHARE_MEDIA.WEIXIN_CIRCLE);
                    }
                }, 100);
            }
        });

        wexin_f.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.cancel();
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        shareMethod(SHARE_MEDIA.WEIXIN);
                    }
                }, 100);
            }
        });

        iv_wechat1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.cancel();
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        shareMethod(SHARE_MEDIA.WEIXIN_CIRCLE);
                    }
                }, 100);
            }
        });
        wexin_f1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.cancel();
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        shareMethod(SHARE_MEDIA.WEIXIN);
                    }
                }, 100);
            }
        });
        iv_qq.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.cancel();
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        shareMethod(SHARE_MEDIA.QQ);
                    }
                }, 100);
            }
        });
        sina.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.cancel();
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        shareMethod(SHARE_MEDIA.SINA);
                    }
                }, 100);
            }
        });
        facebook.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.cancel();
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        shareMethod(SHARE_MEDIA.FACEBOOK);
                    }
                }, 100);
            }
        });
        twitter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.cancel();
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        shareMethod(SHARE_MEDIA.TWITTER);
                    }
                }, 100);
            }
        });
        facebook1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.cancel();
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        shareMethod(SHARE_MEDIA.FACEBOOK);
                    }
                }, 100);
            }
        });
        twitter1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.cancel();
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        shareMethod(SHARE_MEDIA.TWITTER);
                    }
                }, 100);
            }
        });
    }

    /**
     * Serves the views in items as pages. Each page is the view object itself, so isViewFromObject
     * can compare identities.
     */
    class MyPagerAdapter extends PagerAdapter {

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // The same inflated view is added on every instantiation; destroyItem removes it from
            // the container again.
            View layout = (View) items.get(position);
            container.addView(layout);
            return layout;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            View layout = (View) items.get(position);
            container.removeView(layout);
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {

            return view == object;
        }

        @Override
        public int getCount() {
            return items.size();
        }

        /**
         * Uses PagerAdapter's default, which reports every page as unchanged.
         */
        @Override
        public int getItemPosition(Object object) {
            return super.getItemPosition(object);
        }

    }

    /**
     * Shares to plat, but only if its app is installed; otherwise a toast asks the user to install
     * it. The text and the title are both shareContent, and the image URL is Define.BASEURLIMGAGE
     * followed by sharePath.
     */
    private void shareMethod(SHARE_MEDIA plat) {
        UMShareAPI mShareAPI = UMShareAPI.get(mContext);
        if (!mShareAPI.isInstall(this, plat)) {
            Toast.makeText(mContext, "请先安装客户端", Toast.LENGTH_SHORT).show();
        } else {
            UMImage image = new UMImage(this, Define.BASEURLIMGAGE+sharePath);
            String content=shareContent;
            new ShareAction(this).setPlatform(plat)
                    .withText(content)
                    .withMedia(image)
                    .withTitle(content)
                    .withTargetUrl("")
                    .setCallback(umShareListener).share();

        }
    }

    /**
     * Reports the share outcome: success shows a toast, an error only logs its message, and a
     * cancel does nothing.
     */
    private UMShareListener umShareListener = new UMShareListener() {
        @Override
        public void onResult(SHARE_MEDIA platform) {
            Log.d("plat", "platform" + platform);
            ToastUtil.showToast(mContext, getString(R.string.share_su));
        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            if (t != null) {
                Log.d("throw", "throw:" + t.getMessage());
            }
        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {

        }
    };
}
