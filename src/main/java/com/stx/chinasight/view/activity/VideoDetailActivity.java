/*
 * Shows one video's detail page and acts on it: playing, offline caching, local collecting,
 * subscribing to its channel, sharing, and switching between the sections of its series. onCreate
 * reads the videoId, linkUrl and fromType extras, shows any thumbnail handed over through Data,
 * and then initData fetches the page either by linkUrl (getData) or by videoId (downLoad). A code
 * 100 reply fills the recommendations, the channel block and the section grid, and showVideo then
 * makes one section current. showVideo sets currentDataMap, videoId and the URLs that the play,
 * cache, collect, comment and share handlers read, so those handlers always act on the section
 * shown last. The cache, play history and collection lists are kept in SharedPreferences as JSON
 * strings, and download progress arrives through a single RxDownload status subscription that is
 * replaced whenever the section changes.
 */
package com.stx.chinasight.view.activity;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.GlideBitmapDrawable;
import com.stx.chinasight.Loading.LoadingLayout;
import com.stx.chinasight.R;
import com.stx.chinasight.base.CustomDialog;
import com.stx.chinasight.base.Data;
import com.stx.chinasight.base.Define;
import com.stx.chinasight.swipebackhelper.BaseActivity;
import com.stx.chinasight.utils.CommonUtils;
import com.stx.chinasight.utils.DateUtils;
import com.stx.chinasight.utils.FastBlurUtil;
import com.stx.chinasight.utils.HttpAddress;
import com.stx.chinasight.utils.JsonUtils;
import com.stx.chinasight.utils.NetConnectedUtils;
import com.stx.chinasight.utils.OkHttp3Utils;
import com.stx.chinasight.utils.ScreenUtils;
import com.stx.chinasight.utils.SharedPreferencesUtils;
import com.stx.chinasight.utils.ToastUtil;
import com.tbruyelle.rxpermissions.RxPermissions;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.qiujuer.genius.blur.StackBlur;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import rx.Subscriber;
import rx.Subscription;
import rx.functions.Action1;

import zlc.season.rxdownload.RxDownload;
import zlc.season.rxdownload.entity.DownloadEvent;
import zlc.season.rxdownload.entity.DownloadFlag;
import zlc.season.rxdownload.entity.DownloadStatus;

/**
 * Implements OnReloadListener so that the loading layout's retry action calls back into onReload,
 * which repeats the first request.
 */
public class VideoDetailActivity extends BaseActivity implements LoadingLayout.OnReloadListener {
    @Bind(R.id.ivVideoD_bg)
    ImageView ivVideoD_bg;//背景图片
    /**
     * Holds the blurred, downscaled copy of the handed-over bitmap that onCreate builds, and
     * onDestroy recycles it. The blurred bitmap built in showVideo is a local variable, so it is
     * not stored here.
     */
    private Bitmap blurBitmap;
//视频信息
    @Bind(R.id.video_detail_iv)
    ImageView videoDetailIv;//视频图片
    @Bind(R.id.video_detail_title)
    TextView videoDetailTitle;//视频标题
    @Bind(R.id.video_detail_time)
    TextView videoDetailTime;//栏目名称和视频时长
    @Bind(R.id.video_detail_desc)
    TextView videoDetailDesc;//视频描述
    //订阅信息
    @Bind(R.id.ivVideoD_subscribe)
    ImageView ivVideoD_subscribe;//订阅栏目的头像
    @Bind(R.id.tvVideoD_subscribeName)
    TextView tvVideoD_subscribeName;//订阅栏目的名称
    @Bind(R.id.tvVideoD_subscribe)
    TextView tvVideoD_subscribe;//订阅状态
    //相关推荐
    @Bind(R.id.tvVideoD_relate)
    TextView tvVideoD_relate;
    @Bind(R.id.layoutVideoD_main)
    LinearLayout layoutVideoD_main;//相关推荐视频的容器

    @Bind(R.id.video_detail_iv_fav)
    ImageView videoDetailIvFav;//视频喜欢的爱心
    @Bind(R.id.video_detail_tv_fav)
    TextView videoDetailTvFav;//视频喜欢的爱心的数量

    @Bind(R.id.video_detail_tv_share)
    TextView video_detail_tv_share;//视频分享的数量
    @Bind(R.id.video_detail_tv_reply)
    TextView video_detail_tv_reply;//视频回复的数量

    @Bind(R.id.scrollView_vd)
    ScrollView scrollView_vd;

    @Bind(R.id.video_detail_tv_down)
    TextView video_detail_tv_down;//下载进度

    @Bind(R.id.sec_main)
    LinearLayout sec_main;//选集
    @Bind(R.id.section)
    LinearLayout section;

    @Bind(R.id.loading)
    LoadingLayout loadingLayout;
    @Bind(R.id.iv_adicon)
    ImageView iv_adicon;


    /**
     * Mirrors whether the current videoId is in the local collectionList. It is set by
     * getCollectById, collectVideo and unCollectVideo, and the collect click chooses between
     * adding and removing based on it.
     */
    private boolean isCollect=false;//是否被收藏
    private boolean isAlreadySubscribe;//是否已经订阅
    /**
     * Set to true when a download is started or the status stream reports STARTED, and to false
     * when the stream reports PAUSED or a new section is shown. While it is true, a cache tap
     * pauses instead of starting a download.
     */
    private boolean isLoading=false;
    /**
     * Set to true when the percent reaches 100.00% or the status stream completes, and reset by
     * showVideo. Once it is true, cache taps do nothing.
     */
    private boolean isComplete=false;
    private String videoId;//视频id
    private String mediaId;//订阅id
    private int commentNum=0;//评论数量
    private Context mContext;
    private String videoName;
    private LayoutInflater factory;
    private String bg_url;// 背景图片的
    private String videoUrl;//视频的地址
    /**
     * Pages of the share dialog's ViewPager. showShare refills the list on every opening, and
     * MyPagerAdapter reads it by position.
     */
    private List items=new ArrayList();
    /**
     * One horizontal row layout for each block of six sections, in order. When the grid is
     * collapsed only the first row is visible, and the tap that expands the grid shows every row.
     */
    private List sectionLayout=new ArrayList();//选集的集合
    /**
     * Index in sectionList of the section being shown. addSections uses it to draw the play icon,
     * showVideo uses it to pick the section, and it is passed to the player as position.
     */
    private int videoPosition=0;
    private Animation mAnimation = null;
    /**
     * false means the section grid is collapsed to its first row. It starts as true,
     * showVideoSubscribe sets it to false when there are more than six sections, and the first
     * cell tap while collapsed only expands the grid.
     */
    private boolean isExtend=true;//是否为收缩或伸展
    /**
     * Number labels of all section cells in grid order, each tagged with its index, so that
     * resetText can restore them after the play icon moves.
     */
    private List textList =new ArrayList();//集合选集集合
    /**
     * Shared download client used by start, pause, updateProgress and showVideo. It is configured
     * once in onCreate.
     */
    private RxDownload mRxDownload;
    /**
     * Replaced on each updateProgress(String) call and dropped by showVideo and onDestroy, so the
     * label only ever follows one URL.
     */
    private Subscription statusSubscription;//当前选集的下载状态订阅
    /**
     * Counts progress events while a download is running, so that the label is redrawn only on
     * every 200th event.
     */
    private int SUMSTATE=0;
    private  List sectionList =new ArrayList();//选集的集合信息
    /**
     * The map of the section being shown, set by showVideo. Cache, play history, collection, play
     * and share all copy data from it, and it stays null until the first successful reply.
     */
    private Map currentDataMap;//数据
    /**
     * Read from the intent with 0 as the default. A value of 1 makes initData request the page by
     * linkUrl instead of by videoId.
     */
    private int fromType;
    private String linkUrl="";

    /**
     * Bound only to the back arrow. Clicks on all other views go to onClick(View).
     */
    @OnClick(R.id.ivVideoD_back)
    public void onClick() {
        finish();
    }

    /**
     * Public Downloads directory. Playing a finished download builds its path as this directory
     * plus "/" plus the section's videoName with ".mp4" appended.
     */
    final String defaultPath= Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).getPath();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_detail);
        ButterKnife.bind(this);
        MobclickAgent.onEvent(this,"page_xiangqing");
        loadingLayout.setOnReloadListener(this);
        mContext=getApplicationContext();
        this.factory = LayoutInflater.from(this);
        videoId=getIntent().getStringExtra("videoId");
        linkUrl=getIntent().getStringExtra("linkUrl");
        fromType=getIntent().getIntExtra("fromType",0);

        //背景高斯模糊是从首页过来的点击效果
        if(Data.getInstance().bitmap!=null) {
            // Data.bitmap holds the thumbnail handed over by the page that opened this one; a
            // recommendation tap on this page fills it in the same way. When it is present, it is
            // shown straight away and blurred, and showVideo then skips loading the thumbnail from
            // the network.
            videoDetailIv.setImageBitmap(Data.getInstance().bitmap);

            // onCreate already runs on the main thread, so runOnUiThread runs this runnable
            // immediately instead of posting it for later.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {

                    // Shrinking each side by a factor of 100 before a blur of radius 20 keeps the
                    // blur cheap and makes it very soft once stretched back to the view's size.
                    // For example, a 1000x600 thumbnail becomes a 10x6 bitmap before the blur.
                    blurBitmap =Bitmap.createScaledBitmap(Data.getInstance().bitmap,Data.getInstance().bitmap.getWidth()/100,
                            Data.getInstance().bitmap.getHeight()/100,false);
                    blurBitmap = StackBlur.blurNatively(blurBitmap, 20, false);
                    ivVideoD_bg.setImageBitmap(blurBitmap);
                }

            });

        }

        // Allows up to twenty downloads at once and turns off auto-install. The same instance
        // serves start, pause and the status stream.
        mRxDownload=RxDownload.getInstance().context(mContext).autoInstall(false).maxDownloadNumber(20);
        initData();
    }

    /**
     * Picks the request that builds the page. It is also called by onReload and after a successful
     * login, so the same branch runs again on each reload.
     */
    private void initData() {
        // fromType 1 requests the page by linkUrl. Any other value, including the default 0 when
        // the extra is missing, requests it by the videoId extra.
        if(fromType==1){
            getData();
        }else{
            downLoad( HttpAddress.getVcVideoCollect);
        }
    }

    private void getData() {
        // Status values set around every page request: 4 before the request is sent, 0 after a
        // code 100 reply, 1 for a null row or any other code, and 2 on a network failure.
        loadingLayout.setStatus(4);
        Map<String, String> parms = new HashMap<>();
        parms.put("language",Define.language);
        parms.put("linkUrl",linkUrl);
        parms.put("token", Data.getInstance().token);
        // The only parameter that differs from downLoad is the linkUrl. No videoId is sent, so the
        // videoId field keeps the intent value (possibly null) until showVideo sets it from a
        // section.
        OkHttp3Utils.getmInstance(this.mContext).doGet(HttpAddress.getTagetCodeVcVideo, parms, new OkHttp3Utils.NetCallback() {
            @Override
            public void onFailure(int code, String msg) {
                loadingLayout.setStatus(2);
            }

            @Override
            public void onSuccess(int code, String content) {


                // JsonUtils.getRow turns the body into a JSONObject, and a null result is treated
                // like a bad code.
                JSONObject jsobj = JsonUtils.getRow(content);

                try {
                    // Only code 100 counts as success. A null row or any other code sets status 1,
                    // and a JSONException is only logged.
                    if (jsobj != null && jsobj.getInt("code") == 100) {

                        loadingLayout.setStatus(0);
                        JSONObject result = jsobj.getJSONObject("result");
                        // The keys read from result are VcVideo, mediaData, subjectList, isAdInfo
                        // and adInfo. The calls that follow must keep their order:
                        // showVideoSubscribe runs showVideo, which replaces videoId with that of
                        // the section at videoPosition, and getCollectById then looks up that new
                        // videoId.
                        Map resultMap = JsonUtils.parseJson(result);
                        //VcVideo推荐数据
                        List vcVideoList = (List) resultMap.get("VcVideo");

                        //mediaData订阅简介数据的map
                        Map mediaDataMap = (Map) resultMap.get("mediaData");

                        //选集数据
                        sectionList = (List) resultMap.get("subjectList");
                        // The scroll view is revealed only after a successful reply, so a failed
                        // load shows only the loading layout.
                        scrollView_vd.setVisibility(View.VISIBLE);
                        // A link-opened page has no videoId (-1): it plays the section it shows, 0.
                        videoPosition = Math.max(0, getVideoById(sectionList));//取出视频位置
                        //获取广告数据
                        if (new Integer(resultMap.get("isAdInfo").toString()) == 1) {
                            // isAdInfo is converted to text and then to an Integer, so both "1"
                            // and 1 show the ad icon. adInfo is only read in that case, and a tap
                            // on the icon passes it to adViewClick.
                            iv_adicon.setVisibility(View.VISIBLE);
                            final Map adInfo = (Map) resultMap.get("adInfo");
                            //加载图标图片
                            String img = Define.BASEURLIMGAGE + adInfo.get("img").toString();
                            Glide.with(mContext)
                                    .load(img)
                                    .into(iv_adicon);
                            iv_adicon.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    adViewClick(adInfo);
                                }
                            });
                        }

                        //推荐
                        showVideoInfor(vcVideoList);

                        //设置订阅信息
                        showDingYue(mediaDataMap);
                        //选集
                        showVideoSubscribe(sectionList);

                        //判断是否被收藏
                        getCollectById();

                    }else{
                        loadingLayout.setStatus(1);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }


            }

        });
    }

    //下载解析数据
    private void downLoad(String url) {
        // Same loading statuses as getData. This request identifies the page by the videoId extra
        // and also sends the app version.
        loadingLayout.setStatus(4);
        Map<String, String> parms = new HashMap<>();
        parms.put("language", Define.language);
        parms.put("videoId", videoId);
        parms.put("token", Data.getInstance().token);
        // The version name comes from CommonUtils. getData does not send it.
        parms.put("version", CommonUtils.getVersionName(this));
        OkHttp3Utils.getmInstance(this.mContext).doGet(url, parms, new OkHttp3Utils.NetCallback() {
            @Override
            public void onFailure(int code, String msg) {
                loadingLayout.setStatus(2);
            }

            @Override
            public void onSuccess(int code, String content) {
                // A null row sets status 1 and stops. Otherwise only code 100 fills the page, and
                // the same fill steps as in getData run in the same order.
                JSONObject jsobj = JsonUtils.getRow(content);
                // A null row or a non-100 code sets status 1.
                if(jsobj==null){
                    loadingLayout.setStatus(1);
                }else{
                try {
                    // A JSONException raised while reading the reply is only printed, so the
                    // loading layout stays at status 4.
                    if (jsobj.getInt("code") == 100) {
                        loadingLayout.setStatus(0);
                        JSONObject result = jsobj.getJSONObject("result");
                        Map resultMap = JsonUtils.parseJson(result);
                        //VcVideo推荐数据
                        List vcVideoList = (List) resultMap.get("VcVideo");

                        //mediaData订阅简介数据的map
                        Map mediaDataMap = (Map) resultMap.get("mediaData");

                        //选集数据
                        sectionList = (List) resultMap.get("subjectList");
                        scrollView_vd.setVisibility(View.VISIBLE);
                        // The requested videoId is looked up among the sections to choose which
                        // one showVideo displays and which cell gets the play icon.
                        videoPosition = getVideoById(sectionList);//取出视频位置

                        //获取广告数据
                        if (new Integer(resultMap.get("isAdInfo").toString()) == 1) {
                            // Same ad handling as in getData: the icon is shown, its image is
                            // loaded, and a tap routes adInfo to adViewClick.
                            iv_adicon.setVisibility(View.VISIBLE);
                            final Map adInfo = (Map) resultMap.get("adInfo");
                            //加载图标图片
                            String img = Define.BASEURLIMGAGE + adInfo.get("img").toString();
                            Glide.with(mContext)
                                    .load(img)
                                    .into(iv_adicon);
                            iv_adicon.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    adViewClick(adInfo);
                                }
                            });
                        }

                        //推荐
                        showVideoInfor(vcVideoList);

                        //设置订阅信息
                        showDingYue(mediaDataMap);
                        //选集
                        showVideoSubscribe(sectionList);

                        //判断是否被收藏
                        getCollectById();

                    }else{
                        loadingLayout.setStatus(1);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                }


            }
        });
    }

    //广告点击事件
    private void adViewClick( Map map) {
        // linkType picks the target page, and each branch passes linkUrl under the extra that page
        // reads: voteId for 6, url for 5, and linkUrl with fromType 1 for 4, 3, 2 and 1. The type
        // is parsed from text, and values outside 1 to 6 open nothing.
        int linkType = new Integer(map.get("linkType").toString());
            //投票
            if (linkType == 6) {
                // Each branch reads linkUrl from the ad map into a local variable that shadows the
                // field, so the field is not changed.
                String linkUrl = map.get("linkUrl").toString();
                Intent intent = new Intent(this, VoteViewActivity.class);
                intent.putExtra("voteId",linkUrl);
                startActivity(intent);
            }

            //活动
            if (linkType == 5) {
                String linkUrl = map.get("linkUrl").toString();
                Intent intent = new Intent(this, AdverActivity.class);
                intent.putExtra("url",linkUrl);
                startActivity(intent);
            }

            //话题
            if (linkType == 4) {
                String linkUrl = map.get("linkUrl").toString();
                Intent intent = new Intent(this, HotListActivity.class);
                intent.putExtra("linkUrl",linkUrl);
                intent.putExtra("fromType",1);
                startActivity(intent);
            }

            //专辑
            if (linkType == 3) {
                String linkUrl = map.get("linkUrl").toString();
                Intent intent = new Intent(this, SubjectListActivity.class);
                intent.putExtra("linkUrl",linkUrl);
                intent.putExtra("fromType",1);
                startActivity(intent);
            }

            //栏目列表
            if (linkType == 2) {
                String linkUrl = map.get("linkUrl").toString();
                Intent intent = new Intent(this, MediaListActivity.class);
                intent.putExtra("linkUrl",linkUrl);
                intent.putExtra("fromType",1);
                startActivity(intent);
            }

            //视频
            if (linkType == 1) {
                // Clearing the shared bitmap makes the new page load its own thumbnail instead of
                // showing the one last handed over. This page then closes through deFinish, so
                // pages do not pile up while moving from video to video.
                Data.getInstance().bitmap=null;
                String linkUrl = map.get("linkUrl").toString();
                Intent intent = new Intent(this, VideoDetailActivity.class);
                intent.putExtra("linkUrl",linkUrl);
                intent.putExtra("fromType",1);
                startActivity(intent);
                deFinish();
            }

    }

    //订阅数据
    private void showDingYue(Map mediaDataMap) {
        // icon, mediaName, isSubscribe and mediaId must all be present in mediaData, because each
        // one is converted with toString.
        String icon=mediaDataMap.get("icon").toString();
        String mediaName=mediaDataMap.get("mediaName").toString();
        String isSubscribe=mediaDataMap.get("isSubscribe").toString();

        // mediaId is saved for the subscribe request in showSubscribe and for opening the channel
        // page from layoutVideoD_subscribe.
        mediaId=mediaDataMap.get("mediaId").toString();
        //显示图标
        Glide.with(mContext)
                .load(Define.BASEURLIMGAGE+icon)
                .into(ivVideoD_subscribe);

        tvVideoD_subscribeName.setText(mediaName);
        // Only the text "0" means not subscribed; any other value shows the subscribed style and
        // blocks the subscribe tap.
        if (isSubscribe.equals("0")) {
            isAlreadySubscribe=false;
            tvVideoD_subscribe.setBackgroundResource(R.drawable.rounded_blue);
            tvVideoD_subscribe.setText(getText(R.string.SUBSCRIPTION));
        } else {
            isAlreadySubscribe=true;
            tvVideoD_subscribe.setBackgroundResource(R.drawable.rounded_brown);
            tvVideoD_subscribe.setText(getText(R.string.SUBSCRIPTIONED));
        }

    }




    /**
     * One handler for the seven click-only ids plus the subscribe label. Each case acts on the
     * section set last by showVideo.
     */
    @OnClick({R.id.tvVideoD_subscribe,R.id.video_paly,R.id.layout_collect,R.id.layout_comment,R.id.layout_cache,R.id.video_detail_layout_share,R.id.layoutVideoD_subscribe})
    public void onClick(View view) {
        // The switch uses view ids, so an id bound here without a case below is silently ignored.
        switch (view.getId()) {
            case R.id.video_paly:
                // The cache label only shows the OK text after updateProgress has seen a finished
                // download. The label text therefore doubles as the "downloaded" check, and the
                // local file is then played without checking the network.
                String txStr=video_detail_tv_down.getText().toString();
                if(txStr.equals(getString(R.string.OK))){
                    addPlayHistItems();
                    // The file name is rebuilt from the current section's videoName plus ".mp4",
                    // the same name start() gives the download.
                    String saveName=currentDataMap.get("videoName").toString()+".mp4";
                    String localPath=defaultPath+"/"+saveName;
                    Intent intent=new Intent(this, SuperVideoDetailsActivity.class);
                    intent.putExtra("isLive",false);
                    intent.putExtra("videoName",videoName);
                    intent.putExtra("url",localPath);
                    intent.putExtra("position",videoPosition);
                    intent.putExtra("isLocal",true);
                    intent.putExtra("sectionList", (Serializable) sectionList);
                    startActivity(intent);
                    //判断网络是否存在
                }else {
                    // Online play needs a connection. If the "play" preference is set to anything
                    // other than "yes", the video plays at once. With the default "yes", it plays
                    // at once on Wi-Fi and asks for confirmation on other networks.
                    if(NetConnectedUtils.isNetConnected(this)){
                        boolean state=NetConnectedUtils.isWifiNetConnected(mContext);
                        // SharedPreferencesUtils returns "yes" when the key has never been stored,
                        // so the confirmation step is on by default.
                        if(!SharedPreferencesUtils.getString(this,"play","yes").equals("yes")){
                            playVideo();
                        }else if(state){
                            playVideo();
                        }
                        else{
                            // Confirm dismisses the dialog and plays the video, and Cancel only
                            // dismisses it.
                            CustomDialog.Builder builder = new CustomDialog.Builder(this);
                            builder.setMessage(getString(R.string.mobile_play));
                            builder.setTitle(getString(R.string.Reminder));
                            builder.setPositiveButton(getString(R.string.Confirm), new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                    playVideo();
                                }
                            });
                            builder.setNegativeButton(getString(R.string.CANCEL), new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            });
                            builder.create().show();
                        }

                    }else{
                        ToastUtil.showToast(this, getText(R.string.Network_exception).toString());
                    }
                }
                break;
            case R.id.layoutVideoD_subscribe:
                // Opens the channel page by the mediaId saved in showDingYue.
                Intent intent=new Intent(this, MediaListActivity.class);
                intent.putExtra("mediaId", mediaId);
                startActivity(intent);
                break;

            case R.id.tvVideoD_subscribe:
                // A user who is not logged in is sent to the login page with request code 1, and
                // onActivityResult reloads this page when login returns result 1. A logged-in user
                // who is already subscribed gets no action, because this page offers no
                // unsubscribe.
                if (!Data.getInstance().isLogin) {
                    intent = new Intent(this, LoginActivity.class);
                    startActivityForResult(intent, 1);
                    overridePendingTransition(R.anim.in_from_down,R.anim.out_to_down);
                }else{
                    // isAlreadySubscribe comes from the page reply and is set to true after a
                    // successful subscribe request.
                    if (!isAlreadySubscribe) {
                        showSubscribe();
                    }   
                }
                break;
            case R.id.layout_collect:
                MobclickAgent.onEvent(this,"Souchang");
                // isCollect is refreshed by getCollectById whenever the page or section loads and
                // in onResume, so the toggle reflects the stored list.
                if (isCollect) {
                    unCollectVideo();
                } else {
                    collectVideo();
                }
                break;
            case R.id.video_detail_layout_share:
                showShare();
                break;
            case R.id.layout_comment:
                MobclickAgent.onEvent(this,"pinglun");
                // The comment page receives the videoId, the thumbnail path (under the "bitmap"
                // extra), the title and the comment count of the current section.
                Intent intentM=new Intent(this,CommentActivity.class);
                intentM.putExtra("videoId",videoId);
                intentM.putExtra("bitmap",bg_url);
                intentM.putExtra("videoName",videoName);
                intentM.putExtra("commentNum",commentNum);
                // Request code 17 is only forwarded to the share API in onActivityResult, and
                // nothing on this page is refreshed by it.
                startActivityForResult(intentM,17);
                break;

            case R.id.layout_cache:
                MobclickAgent.onEvent(this,"huanchun");
                // A cache tap needs a connection. After that, a finished download ignores the tap,
                // a running download is paused, and otherwise a download is started and the
                // section is added to CacheItems.
                if(NetConnectedUtils.isNetConnected(this)){
                    // isComplete and isLoading are reset by showVideo for each section, and then
                    // set again from the status stream.
                    if(!isComplete){
                        if(isLoading){
                            pause();
                        }else{
                            boolean state=NetConnectedUtils.isWifiNetConnected(mContext);
                            // Same rule as for playing, but using the "download" preference: a
                            // value other than "yes", or a Wi-Fi connection, starts at once, and
                            // any other case asks for confirmation first.
                            if(!SharedPreferencesUtils.getString(this,"download","yes").equals("yes")){
                                start();
                                addCacheList();
                            }else if(state){
                                start();
                                addCacheList();
                            }
                            else{
                                CustomDialog.Builder builder = new CustomDialog.Builder(this);
                                builder.setMessage(getString(R.string.mobile_network));
                                builder.setTitle(getString(R.string.Reminder));
                                builder.setPositiveButton(getString(R.string.Confirm), new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.dismiss();
                                        start();
                                        addCacheList();
                                    }
                                });
                                builder.setNegativeButton(getString(R.string.CANCEL), new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.dismiss();
                                    }
                                });
                                builder.create().show();
                            }

                        }
                    }
                }else{
                    ToastUtil.showToast(this, getText(R.string.Network_exception).toString());
                }
                break;
        }
    }

    /**
     * Records the play in history before starting the player. It passes the streaming URL built in
     * showVideo, the section index and the full section list, plus the videoCode, which the local
     * play path does not send.
     */
    private void playVideo() {
        addPlayHistItems();
        Intent intent=new Intent(this, SuperVideoDetailsActivity.class);
        intent.putExtra("isLive",false);
        intent.putExtra("videoName",videoName);
        intent.putExtra("url",videoUrl);
        intent.putExtra("position",videoPosition);
        intent.putExtra("sectionList", (Serializable) sectionList);
        intent.putExtra("videoCode",currentDataMap.get("videoCode").toString());
        intent.putExtra("isLocal",false);
        startActivity(intent);
    }

    //加入缓存列表
    private void addCacheList() {
        // CacheItems is a JSON array of section maps, with the newest first. When nothing is
        // stored yet, a one-item array is written; otherwise the section is put in front only if
        // its videoId is not already listed, and an entry that is already there keeps its place.
        String content = SharedPreferencesUtils.getString(mContext, "CacheItems", "");
        if (content.isEmpty()) {
            List listItems = new ArrayList();
            listItems.add(currentDataMap);
            String will = JSON.toJSONString(listItems);
            SharedPreferencesUtils.put(mContext, "CacheItems", will);
        } else {
            JSONArray jsonArray = JsonUtils.getArray(content);
            List list = JsonUtils.parseJsonArray(jsonArray);
            boolean find = getCacheList(list);
            if (!find) {
                list.add(0, currentDataMap);
                String will = JSON.toJSONString(list);
                SharedPreferencesUtils.put(mContext,"CacheItems", will);
            }
        }

    }
    /**
     * Linear scan that returns true at the first entry whose videoId equals the current videoId.
     * It throws if an entry has no videoId.
     */
    private boolean getCacheList(List list) {
        for (int i = 0; i < list.size(); i++) {
            String vid = ((Map) list.get(i)).get("videoId").toString();
            if (vid.equals(videoId)) {
                return true;
            }
        }
        return false;
    }

    //加入播放记录，按日期分组，当天播放的视频置顶
    private void addPlayHistItems()
    {
        // PlayHistoryItems is a JSON array of day groups, each holding a yyyy-MM-dd date and an
        // items list, with the newest day first. Today's group gets the video moved to its front.
        // For example, items [A,B,C] become [C,A,B] when C is played, and become [D,A,B,C] when D
        // is played.
        String content = SharedPreferencesUtils.getString(mContext, "PlayHistoryItems", "");
        if (content.isEmpty()) {
            List list = new ArrayList();
            String nowDate = DateUtils.getStringDate(new Date(), "yyyy-MM-dd");
            List listItems = new ArrayList();
            listItems.add(currentDataMap);
            Map map = new HashMap();
            map.put("date", nowDate);
            map.put("items", listItems);
            list.add(0, map);
            String will = JSON.toJSONString(list);
            SharedPreferencesUtils.put(mContext,"PlayHistoryItems", will);
        } else {
            JSONArray jsonArray = JsonUtils.getArray(content);
            List list = JsonUtils.parseJsonArray(jsonArray);
            // getVideoByTime parses the same stored string again, so the index it returns matches
            // this list.
            int find = getVideoByTime();
            // Only the group with today's local date is searched, so the same video may also be
            // listed under earlier days.
            if (find != -1) {
                List items = (List) ((Map) list.get(find)).get("items");
                int index = getPlayIndex(items);
                if (index != -1) {
                    Map item = (Map) items.get(index);
                    items.remove(index);
                    items.add(0, item);
                } else {
                    items.add(0, currentDataMap);
                }
                String will = JSON.toJSONString(list);
                SharedPreferencesUtils.put(mContext,"PlayHistoryItems", will);
            } else {
                // No group exists for today, so a new one holding only this section is inserted at
                // the front and the older days are kept after it.
                String nowDate = DateUtils.getStringDate(new Date(), "yyyy-MM-dd");
                List listItems = new ArrayList();
                listItems.add(currentDataMap);
                Map map = new HashMap();
                map.put("date", nowDate);
                map.put("items", listItems);
                list.add(0, map);
                String will = JSON.toJSONString(list);
                SharedPreferencesUtils.put(mContext,"PlayHistoryItems", will);
            }

        }
    }

    /**
     * Returns the index of the first entry whose videoId equals the current videoId, or -1 if
     * there is none. Used to find the video within one day's items.
     */
    private int getPlayIndex(List items) {
        for (int i = 0; i < items.size(); i++) {
            String itemId = ((Map) items.get(i)).get("videoId").toString();
            if (itemId.equals(videoId)) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Returns the index of the first group whose date string equals today's date formatted as
     * yyyy-MM-dd, or -1 if there is none. The comparison is on text, so the stored dates must use
     * the same pattern.
     */
    private int getVideoByTime() {
        String nowDate = DateUtils.getStringDate(new Date(), "yyyy-MM-dd");
        String content = SharedPreferencesUtils.getString(mContext, "PlayHistoryItems", "");
        JSONArray jsonArray = JsonUtils.getArray(content);
        List list = JsonUtils.parseJsonArray(jsonArray);
        for (int i = 0; i < list.size(); i++) {
            String date = ((Map) list.get(i)).get("date").toString();

            if (nowDate.equals(date)) {
                return i;
            }
        }
        return -1;
    }

    //收藏视频
    private void collectVideo() {
        // Puts the current section at the front of collectionList. It does not look for an
        // existing entry, because onClick only calls it while isCollect is false.
        String content = SharedPreferencesUtils.getString(mContext, "collectionList", "");
        if (content.isEmpty()) {
            List list = new ArrayList();
            list.add(currentDataMap);
            String will = JSON.toJSONString(list);
            SharedPreferencesUtils.put(mContext,"collectionList", will);
        } else {
            JSONArray jsonArray = JsonUtils.getArray(content);
            List list = JsonUtils.parseJsonArray(jsonArray);
            list.add(0, currentDataMap);
            String will = JSON.toJSONString(list);
            SharedPreferencesUtils.put(mContext,"collectionList", will);

        }
        // The count is parsed back from its label, which showVideo filled with a plain integer,
        // and raised by one on screen only. For example, "12" becomes "13".
        int collectNum=new Integer(videoDetailTvFav.getText().toString());
        ++collectNum;
        videoDetailTvFav.setText(collectNum + "");
        videoDetailIvFav.setImageResource(R.drawable.ic_like_red);
        isCollect=true;

        // The server is told by videoId. Only a success callback shows the Added toast, and a
        // failure is ignored, leaving the local state changed.
        Map<String, String> parms = new HashMap<>();
        parms.put("videoId", videoId);
        OkHttp3Utils.getmInstance(this).doGet(HttpAddress.setVideotCollection, parms, new OkHttp3Utils.NetCallback() {
            @Override
            public void onFailure(int code, String msg) {

            }

            @Override
            public void onSuccess(int code, String content) {

                ToastUtil.showToast(mContext, getText(R.string.Added).toString());
            }
        });
    }

    //取消视频的喜欢
    private void unCollectVideo() {
        //撤销时，先找到videoId在列表中的位置
        String content = SharedPreferencesUtils.getString(mContext, "collectionList", "");
        // The stored list is parsed, and the entry matching the current videoId is found by
        // getVideoById and removed by index.
        JSONArray jsonArray = JsonUtils.getArray(content);
        List list = JsonUtils.parseJsonArray(jsonArray);
        // getVideoById compares against the videoId field, which showVideo set for the section on
        // screen.
        int index = getVideoById(list);
        list.remove(index);

        String will = JSON.toJSONString(list);
        SharedPreferencesUtils.put(mContext,"collectionList", will);
        videoDetailIvFav.setImageResource(R.drawable.ic_like);
        isCollect=false;
        // Mirrors collectVideo: the label's integer goes down by one. For example, "13" becomes
        // "12".
        int collectNum=new Integer(videoDetailTvFav.getText().toString());
        --collectNum;
        videoDetailTvFav.setText(collectNum + "");


        // The cancel request's reply is ignored in both callbacks, so only the local list and the
        // label reflect the change.
        Map<String, String> parms = new HashMap<>();
        parms.put("videoId", videoId);
        parms.put("token", "");
        OkHttp3Utils.getmInstance(mContext).doGet(HttpAddress.setVcVideoCancelCollect, parms, new OkHttp3Utils.NetCallback() {
            @Override
            public void onFailure(int code, String msg) {

            }

            @Override
            public void onSuccess(int code, String content) {

            }
         });


    }

    //订阅//

    private void showSubscribe() {
        // Subscribes to the channel saved in mediaId, using the session token.
        MobclickAgent.onEvent(this,"Dingyue");
        Map<String, String> parms = new HashMap<>();
        parms.put("token", Data.getInstance().token);
        parms.put("mediaId", mediaId);
        OkHttp3Utils.getmInstance(mContext).doGet(HttpAddress.setMediaSubscribe, parms, new OkHttp3Utils.NetCallback() {
            @Override
            public void onFailure(int code, String msg) {
                ToastUtil.showToast(mContext, getText(R.string.Network_exception).toString());
            }

            @Override
            public void onSuccess(int code, String content) {

                JSONObject obj =JsonUtils.getRow(content);
                Map map= JsonUtils.parseJson(obj);
                // Only a reply code of 100 changes the label to subscribed and sets
                // isAlreadySubscribe. Any other code leaves the page unchanged and shows no
                // message.
                if(new Integer(map.get("code").toString())==100){
                    ToastUtil.showToast(mContext, getText(R.string.follow_su).toString());
                    isAlreadySubscribe=true;
                    tvVideoD_subscribe.setBackgroundResource(R.drawable.rounded_brown);
                    tvVideoD_subscribe.setText(getText(R.string.SUBSCRIPTIONED));

                }
            }
         });

    }

    //选集
    private void addSections(final List vcSubjectList) {
        // Clearing the labels, rows and container first lets a reload rebuild the grid without
        // duplicates.
        textList.clear();
        //清除原选集（重新加载时）
        sectionLayout.clear();
        sec_main.removeAllViews();
        // A list with a single section builds no grid and leaves the section block as it was,
        // while showVideo still shows that section.
        if(vcSubjectList.size()>1){
            section.setVisibility(View.VISIBLE);
            LinearLayout linearLayout=null;

            // Cells are numbered from 1 in position, while their tags hold the zero-based index
            // that becomes videoPosition when the cell is tapped.
            for(int i=0;i<vcSubjectList.size();i++){
                final int position=i + 1;

                LinearLayout faLayout=new LinearLayout(mContext);
                faLayout.setGravity(Gravity.CENTER);
                faLayout.setBackgroundResource(R.drawable.secstion);

                // Six cells share the screen width minus 70dp. For example, a 1080 px wide screen
                // at density 3 gives 70dp = 210 px, so each cell is (1080 - 210) / 6 = 145 px
                // wide.
                float Widthall= ScreenUtils.dpToPx(mContext,70);

                // The width is truncated to an int when the layout params are built.
                float width=(ScreenUtils.getScreenWidth(mContext)-Widthall)/6;

                LinearLayout.LayoutParams faParams=new LinearLayout.LayoutParams((int)width, LinearLayout.LayoutParams.MATCH_PARENT);

                //设置右边
                int right=ScreenUtils.dpToPxInt(mContext,10);
                // Each cell gets a 10dp right margin that separates it from the next one.
                faParams.setMargins(0, 0, right, 0);

                //创建TextView
                final TextView tx_sec=new TextView(mContext);
                // These sizes are in pixels, not dp.
                LinearLayout.LayoutParams txParams=new LinearLayout.LayoutParams(40, 40);
                txParams.gravity = Gravity.CENTER;

                // The tags let the click handler and resetText recover the zero-based index from a
                // view.
                faLayout.setTag(i);
                tx_sec.setTag(i);
                tx_sec.setText(String.valueOf(position));
                tx_sec.setTextSize(16);
                tx_sec.setTextColor(Color.WHITE);
                tx_sec.setGravity(Gravity.CENTER);
                textList.add(tx_sec);
                //每5个去除margin_right值
                if(position%5==0&&i!=0){
                    // Cells whose number is a multiple of five (5, 10, 15 and so on) lose their
                    // right margin. The i != 0 check never fails here, because position 5 already
                    // means i = 4.
                    faParams.setMargins(0, 0, 0, 0);
                }

                //第6个选集显示为全部
                if(position==6){
                    // The sixth cell is labelled with the COLLECTION text instead of "6". Row
                    // visibility is set here as well, although only the first row exists at this
                    // point.
                    tx_sec.setText(getText(R.string.COLLECTION));
                    for(int k=0;k<sectionLayout.size();k++){
                        LinearLayout layout=(LinearLayout)sectionLayout.get(k);
                        layout.setVisibility(View.VISIBLE);
                    }
                }

                faLayout.setLayoutParams(faParams);
                // A new row starts at indexes 0, 6, 12 and so on. Rows after the first start
                // hidden, so a collapsed grid shows at most six cells.
                if(i%6==0){
                    linearLayout=new LinearLayout(mContext);
                    linearLayout.setTag(i);
                    sectionLayout.add(linearLayout);
                    linearLayout.setOrientation(LinearLayout.HORIZONTAL);
                    int top=ScreenUtils.dpToPxInt(mContext,8);
                    linearLayout.setPadding(0, top, 0, 0);
                    LinearLayout.LayoutParams params=new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,ScreenUtils.dpToPxInt(mContext,50));
                    linearLayout.setLayoutParams(params);
                    sec_main.addView(linearLayout);
                    //先显示第一行，多的隐藏
                    if(i>5){
                        // With seven sections, i = 6 starts a second row, which stays hidden until
                        // the grid is expanded.
                        linearLayout.setVisibility(View.GONE);
                    }
                }
                faLayout.addView(tx_sec);

                //当前播放的选集显示播放图标
                if(i==videoPosition) {
                    // The current section's cell shows a play icon instead of its number.
                    // resetText restores the number later.
                    tx_sec.setText("");
                    tx_sec.setBackgroundResource(R.drawable.ic_play_small);
                }

                linearLayout.addView(faLayout);
                // Each cell's listener captures its own label and the list of sections, and reads
                // the cell's index back from its tag when tapped.
                faLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        MobclickAgent.onEvent(VideoDetailActivity.this,"Xuanji");
                        // While the grid is collapsed, a tap only reveals every row and writes the
                        // tapped cell's number back into its label, replacing the COLLECTION text
                        // when it is the sixth cell. The section is not switched.
                        if(!isExtend){
                            for(int i=0;i<sectionLayout.size();i++){
                                LinearLayout layout=(LinearLayout)sectionLayout.get(i);
                                layout.setVisibility(View.VISIBLE);
                            tx_sec.setText(String.valueOf((int)v.getTag() + 1));
                            }
                            isExtend=true;
                        }
                        else if(isExtend){
                            // The tag holds the zero-based index, so tapping the cell labelled "3"
                            // shows section 2.
                            int position=(int) v.getTag();
                            videoPosition=position;
                            // Recycling and clearing the handed-over bitmap makes showVideo load
                            // and blur the new section's thumbnail, because it only does that when
                            // Data.bitmap is null.
                            if(Data.getInstance().bitmap!=null){
                                if(!Data.getInstance().bitmap.isRecycled()){
                                    Data.getInstance().bitmap.recycle();
                                    Data.getInstance().bitmap=null;
                                }

                            }

                            // showVideo replaces videoId and currentDataMap before getCollectById
                            // runs, so the heart reflects the newly chosen section.
                            showVideo(vcSubjectList,position);
                            getCollectById();
                            scrollView_vd.scrollTo(0, 0);
                            resetText();
                            tx_sec.setText("");
                            tx_sec.setBackgroundResource(R.drawable.ic_play_small);
                            setDiverVideo();
                        }
                    }
                });
            }

        }
    }

    /**
     * 设置播放记录
     */
    private void setDiverVideo(){
        // Reports that this videoId is being watched, identified by the device id and the Android
        // platform. Both callbacks are empty, so failures are ignored.
        Map<String,String> parms=new HashMap<>();
        parms.put("videoId",videoId);
        parms.put("platform","Android");
        parms.put("code", ScreenUtils.getDeviceId(mContext));
        OkHttp3Utils.getmInstance(this).doGet(HttpAddress.setDiverVideo, parms, new OkHttp3Utils.NetCallback() {
            @Override
            public void onFailure(int code, String msg) {

            }

            @Override
            public void onSuccess(int code, String content) {

            }
        });
    }
    //还原textview
    private void resetText() {
        // Every label is reset to its tag plus one and its background is cleared. This removes the
        // play icon and turns the sixth cell's COLLECTION text into "6".
        for(int i = 0; i< textList.size(); i++){
            TextView tx=(TextView) textList.get(i);
            int po=(int)tx.getTag();
            tx.setText(String.valueOf(po +1));
            tx.setBackgroundResource(0);
        }

        System.gc();
    }

    //显示选集和当前视频

    private void showVideoSubscribe(List vcSubjectList) {

        //超过6个折叠
        if(vcSubjectList.size()>6){
            isExtend=false;
        }

        // addSections draws the play icon at videoPosition, and showVideo then loads that same
        // section as the current one.
        addSections(vcSubjectList);
        showVideo(vcSubjectList,videoPosition);

    }


    //videoId 是否在本地缓存列表中
    private boolean findCache(){
          // An empty CacheItems value means nothing has been cached. Otherwise the list is scanned
          // for the current videoId, and any entry without a videoId makes the scan throw.
          String content = SharedPreferencesUtils.getString(mContext, "CacheItems", "");
            if(!content.isEmpty()){
                JSONArray jsonArray=JsonUtils.getArray(content);
                List listData= JsonUtils.parseJsonArray(jsonArray);
                for(int i=0;i<listData.size();i++){
                    String vid=((Map)listData.get(i)).get("videoId").toString();
                    if(vid.equals(videoId)){
                        // 找到
                        return true;                    }
                }


            }
            return false;
    }



    /**
     * Makes the section at position current. It copies the section's videoId, URLs, texts and
     * counts into the fields and views, and then restarts the thumbnail animation.
     */
    private void showVideo(List vcSubjectList, int position) {

        // position must be a valid index in the list. The map is kept by reference as
        // currentDataMap, so cache, history and collection store whatever fields the reply held.
        final Map vcSubjectMap=(Map) vcSubjectList.get(position);
        currentDataMap=vcSubjectMap;
        //获取视频id
        videoId=vcSubjectMap.get("videoId").toString();
        //视频下载地址
        String filePath_h=currentDataMap.get("filePath_h").toString();
        // filePath_h is the download source and m3u8Path_h is the streaming source, and both are
        // prefixed with BASEURLIMGAGE.
        final String downloadUrl=Define.BASEURLIMGAGE+filePath_h;

        // The shown section starts from its own download state: the previous section's status
        // subscription, flags and label are dropped first. Progress is then reattached for videos
        // already in the cache list, so the label shows their state.
        if(statusSubscription!=null){
            statusSubscription.unsubscribe();
        }
        isComplete=false;
        isLoading=false;
        video_detail_tv_down.setText(getText(R.string.cache));
        boolean cache=findCache();
        if(cache){
            updateProgress(downloadUrl);
        }

        // thumb is used for the foreground image, the blurred background, the comment page extra
        // and the share image.
        final String thumb=vcSubjectMap.get("thumb").toString();

        //高斯模糊数据（防止刷新时，又重新去网络加载）
        if(Data.getInstance().bitmap==null) {
            // Glide loads the foreground image, while a plain background thread fetches a blurred
            // copy through FastBlurUtil. The result is posted back to the main thread, because
            // views may only be changed there.
            Glide.with(mContext)
                    .load(Define.BASEURLIMGAGE + thumb)
                    .into(videoDetailIv);

            // The thread keeps no reference in any field, so a fetch still running when another
            // section is shown can set the background after the newer one.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    final Bitmap blurBitmap = FastBlurUtil.GetUrlBitmap(Define.BASEURLIMGAGE + thumb, 100);
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            ivVideoD_bg.setImageBitmap(blurBitmap);
                        }
                    });
                }
            }).start();
        }

        // bg_url keeps the raw thumb path without the base prefix, and it is passed to the comment
        // page.
        bg_url=thumb;

        //视频标题
        videoName=vcSubjectMap.get("videoName").toString();
        //创建该视频的栏目名称
        String channelName=vcSubjectMap.get("channelName").toString();
        //时长
        String videoTime=vcSubjectMap.get("videoTime").toString();


        // videoTime must be an integer string, because it is boxed through new Integer before
        // formatting. The line reads "#" followed by the channel name, a slash, and the formatted
        // duration.
        String videoText="#"+channelName+" / "+DateUtils.formatTimeToSecond(new Integer(videoTime));


        //视频描述
        String introduce=vcSubjectMap.get("introduce").toString();

        //对应视频地址
        String m3u8Path_h=vcSubjectMap.get("m3u8Path_h").toString();
        //视频收藏的数量
        int collectNum=new Integer(vcSubjectMap.get("collectNum").toString());
        //视频评论的数量
        commentNum=new Integer(vcSubjectMap.get("commentNum").toString());
        //视频分享的数量
        int shareNum=new Integer(vcSubjectMap.get("shareNum").toString());

        // The counts are written as plain integers, because collect, uncollect and share later
        // parse them back from these labels.
        videoDetailTvFav.setText(collectNum+"");
        video_detail_tv_share.setText(shareNum+"");
        video_detail_tv_reply.setText(commentNum+"");
            // videoUrl is the streaming address that playVideo sends to the player.
            videoUrl=Define.BASEURLIMGAGE+m3u8Path_h;

        videoDetailTitle.setText(videoName);
        videoDetailTime.setText(videoText);
        videoDetailDesc.setText(introduce);
        setHeart();
    }
//动画效果
    private void setHeart() {
        // Loads the scale_repeat animation onto the video image and starts it. onPause and
        // onDestroy cancel it, and onResume starts it again.
        mAnimation = AnimationUtils.loadAnimation(this, R.anim.scale_repeat);
        videoDetailIv.setAnimation(mAnimation);
        mAnimation.start();
    }


    /**
     * Rebuilds the recommendation list from scratch. Each item shows its title, duration and
     * thumbnail, and a tap replaces this page with the detail page of that video.
     */
    private void showVideoInfor(final List vcVideoList) {

        //清除原数据
        layoutVideoD_main.removeAllViews();

        // An empty list hides the recommendation heading and adds no items.
        if(vcVideoList.size()<=0){
            tvVideoD_relate.setVisibility(View.GONE);

        }else{
            // Every entry must have videoId, videoName, videoTime and thumb, and videoTime must be
            // an integer string.
            for (int i = 0; i < vcVideoList.size(); i++) {
                Map vcVideoMap = (Map) vcVideoList.get(i);
                final String vcVideoId = vcVideoMap.get("videoId").toString();
                String videoName = vcVideoMap.get("videoName").toString();
                String videoTime = vcVideoMap.get("videoTime").toString();
                String thumb = vcVideoMap.get("thumb").toString();


                //先绑定布局
                View video_view=factory.inflate(R.layout.video_view,null);

                //显示这个layout
                layoutVideoD_main.addView(video_view);
                //显示视频题目
                TextView tvVideo_viewTitle=(TextView) video_view.findViewById(R.id.tvVideo_viewTitle);
                //显示视频的时长
                TextView tvVideo_viewTime=(TextView) video_view.findViewById(R.id.tvVideo_viewTime);

                tvVideo_viewTitle.setText(videoName);
                tvVideo_viewTime.setText(DateUtils.formatTimeToSecond(new Integer(videoTime)));

                // The thumbnail URL is the base image address plus thumb, the same pattern
                // showVideo uses.
                Uri uri = Uri.parse(Define.BASEURLIMGAGE + thumb);

                final ImageView ivVideo_viewImg=(ImageView) video_view.findViewById(R.id.ivVideo_viewImg);
                Glide.with(mContext)
                        .load(uri)
                        .into(ivVideo_viewImg);



                // The new page is opened by videoId only, so it takes the downLoad path in
                // initData.
                video_view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        MobclickAgent.onEvent(mContext,"Tuijian");

                        // The loaded thumbnail is handed to the next page through Data, so it can
                        // show and blur it at once; only Glide's bitmap drawable holds one.
                        if(ivVideo_viewImg.getDrawable() instanceof GlideBitmapDrawable){
                            Bitmap bitmap = ((GlideBitmapDrawable)ivVideo_viewImg.getDrawable()).getBitmap();
                            Data.getInstance().bitmap=Bitmap.createBitmap(bitmap);
                        }

                        // deFinish closes this page after the new one starts, as adViewClick does
                        // for a video link.
                        Intent intent=new Intent(VideoDetailActivity.this,VideoDetailActivity.class);
                        intent.putExtra("videoId",vcVideoId);
                        startActivity(intent);
                        deFinish();
                    }
                });
            }
        }

    }


    //判断是否被收藏
    private void getCollectById(){
        // Sets the heart and isCollect from the stored collectionList.
        String content=  SharedPreferencesUtils.getString(mContext, "collectionList", "");
        // An empty collectionList leaves the heart and isCollect as they were, so a collect state
        // from another section is not reset here.
        if(!content.isEmpty()){

            JSONArray jsonArray=JsonUtils.getArray(content);
            List list=JsonUtils.parseJsonArray(jsonArray);
            int index=getVideoById(list);
            if(index!=-1){
                videoDetailIvFav.setImageResource(R.drawable.ic_like_red);
                isCollect = true;
            }else{
                videoDetailIvFav.setImageResource(R.drawable.ic_like);
                isCollect = false;
            }
        }
    }
    //找到videoId的位置
    private int getVideoById(List list){
        // Returns the index of the first map whose videoId equals the current videoId, or -1 if
        // there is none. It serves section lists and the collection list alike, because both hold
        // maps keyed by videoId.
        for(int i=0;i<list.size();i++){
            String viId=((Map)list.get(i)).get("videoId").toString();
            if(viId.equals(videoId)){

                return i;

            }
        }
        return  -1;
    }

    /**
     * Shows a toast, asks for storage write permission, then queues the current section's file
     * with the download service. Each value the chain emits marks the download as running and
     * reattaches progress for its URL.
     */
    private void start() {
        ToastUtil.showToast(mContext,getText(R.string.Start_Download).toString());
        String filePath_h=currentDataMap.get("filePath_h").toString();
        final String downloadUrl=Define.BASEURLIMGAGE+filePath_h;
        // The file name is the section's videoName with ".mp4" appended. The play click rebuilds
        // the same name to find the finished file.
        String saveName=currentDataMap.get("videoName").toString()+".mp4";
        // The permission result arrives as a Boolean and passes through doOnNext before the
        // download service is reached.
        RxPermissions.getInstance(mContext)
                .request(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .doOnNext(new Action1<Boolean>() {
                    @Override
                    public void call(Boolean granted) {
                        // Throwing on a denied permission ends the chain in the error consumer, so
                        // no download is queued, isLoading stays unchanged and the user is told.
                        if (!granted) {
                            throw new RuntimeException("no permission");
                        }
                    }
                })
                .compose(mRxDownload.transformService(downloadUrl,saveName,null))
                .subscribe(new Action1<Object>() {
                    @Override
                    public void call(Object o) {
                        // Reattaching progress to the URL just queued makes the label follow this
                        // download rather than any URL followed earlier.
                        isLoading=true;
                        updateProgress(downloadUrl);
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        ToastUtil.showToast(mContext, getText(R.string.Download_failed).toString());
                    }
                });
    }


    /**
     * Follows the download status for a URL, in place of any status followed before. On completion
     * the label reads OK and the video counts as complete.
     */
    private void updateProgress(String downloadUrl) {
        if(statusSubscription!=null){
            statusSubscription.unsubscribe();
        }
        // Every event goes to updateProgress(DownloadEvent). Errors are only logged, so the label
        // keeps its last text.
        statusSubscription=mRxDownload.receiveDownloadStatus(downloadUrl)
                .subscribe(new Subscriber<DownloadEvent>() {
                    @Override
                    public void onCompleted() {
                        video_detail_tv_down.setText(getText(R.string.OK));
                        isComplete=true;
                    }

                    @Override
                    public void onError(Throwable e) {
                        Log.w("TAG", e);
                    }

                    @Override
                    public void onNext(DownloadEvent event) {
                        updateProgress(event);
                    }
                });
    }

    /**
     * Sets isLoading from the event flag and updates the cache label from the percent text. Flags
     * other than STARTED and PAUSED leave isLoading unchanged.
     */
    private void updateProgress(DownloadEvent event) {
        DownloadStatus status = event.getDownloadStatus();
        int flag=event.getFlag();
        // The flag sets isLoading before the percent is read, so a PAUSED event shows its percent
        // straight away.
        switch (flag)
        {
            case DownloadFlag.STARTED://下载中
                isLoading=true;
                break;
            case DownloadFlag.PAUSED://已暂停
                isLoading=false;
                break;
            default:
                break;
        }

        //下载中每200次回调刷新一次进度
        if(!status.getPercent().equals("0.00%")){
            // While the download runs, the label is redrawn only on every 200th event with a
            // non-zero percent. Events 1 to 199 are counted, the 200th writes the percent, and the
            // counter starts over. Outside a running download, every event is shown.
            if(isLoading){
                SUMSTATE++;
                if(SUMSTATE==200){
                    video_detail_tv_down.setText(status.getPercent());
                    SUMSTATE=0;
                }
            }else{

                video_detail_tv_down.setText(status.getPercent());
            }

        }

        // Percentages are compared as text, so completion needs exactly "100.00%". At that point
        // the label switches to the OK text, which the play click checks for local playback.
        if(status.getPercent().equals("100.00%")){
            video_detail_tv_down.setText(getText(R.string.OK));
            isComplete=true;
        }
    }



    @Override
    protected void onPause() {
        super.onPause();
        // Cancels the thumbnail animation while the page is hidden. onResume starts it again.
        if(mAnimation!=null){
            mAnimation.cancel();
        }
    }

    /**
     * Stops the animation, recycles the blurred background made in onCreate, and ends the status
     * stream so that it no longer changes the views.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if(mAnimation!=null){
            mAnimation.cancel();
        }
        if(blurBitmap!=null){
            if(!blurBitmap.isRecycled()){
                blurBitmap.recycle();
                blurBitmap=null;
            }

        }
        // Only the status subscription is ended. Downloads started through the service are not
        // paused here.
        if(statusSubscription!=null){
            statusSubscription.unsubscribe();
        }
        handler=null;
    }

    @Override
    public void onTrimMemory(int level) {
        super.onTrimMemory(level);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Restarts the thumbnail animation that onPause cancelled.
        if(mAnimation!=null){
            mAnimation.start();
        }
        // Re-checks collection state on every return, so a change made in the player shows here.
        getCollectById();
    }

    /**
     * Asks the service to pause the current section's download. isLoading is not changed here; the
     * PAUSED flag arriving through updateProgress clears it.
     */
    private void pause() {
       ToastUtil.showToast(mContext,"暂停下载");
        String filePath_h=currentDataMap.get("filePath_h").toString();
        final String downloadUrl=Define.BASEURLIMGAGE+filePath_h;
        // subscribe() without handlers only triggers the pause request, and its result is ignored.
        mRxDownload.pauseServiceDownload(downloadUrl).subscribe();
    }

//分享平台---------------------------------------------
    //分享
    private  Handler handler=new Handler();
     /**
      * Created on the first share and reused on later ones. showShare sets the window's gravity,
      * size, animation and content each time it is shown.
      */
     private  AlertDialog dialog;

    /**
     * Opens a bottom sheet with two swipeable pages of share targets. Each target cancels the
     * dialog and starts the share 100 ms later, while a tap on the background or on cancel fades
     * the sheet and closes it 100 ms later.
     */
    private void showShare() {

        MobclickAgent.onEvent(this,"fenxiang");

        // The dialog is created with the menu style. show() must run before the window is
        // configured, because the content view is set on the window afterwards.
        if(dialog==null){
            dialog = new AlertDialog.Builder(this,R.style.menu).create();
        }
        //通过对话框，就可以点击旁边关闭了
        dialog.show();
        Window window = dialog.getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.gravity = Gravity.BOTTOM; // 显示在底部
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;   //宽度是全屏的
        window.setAttributes(lp);
        // Setting the content view on each show creates fresh views, so the listeners below always
        // attach to the views on screen.
        window.setContentView(R.layout.alertdialog_share);
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        window.setWindowAnimations(R.style.AnimBottom);
        window.setAttributes(lp);

        final LinearLayout main=(LinearLayout)window.findViewById(R.id.main);
        // After 250 ms the background changes to the transparent_dia colour. Closing switches it
        // to transparent_dialog first.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {

                main.setBackgroundColor(getResources().getColor(R.color.transparent_dia));

            }
        }, 250);
        //view pager
        final ViewPager view_pager=(ViewPager) window.findViewById(R.id.view_pager);
        TextView cancel=(TextView)window.findViewById(R.id.cancel_tx) ;

        // The first page is inflated from share_item and the second from share_itemt. Each icon
        // below is looked up in the page that contains it.
        View share_item=LayoutInflater.from(mContext).inflate(R.layout.share_item,null);
        ImageView iv_wechat=(ImageView)share_item.findViewById(R.id.iv_wechat);//微信朋友圈
        ImageView iv_qq=(ImageView)share_item.findViewById(R.id.iv_qq);//QQ
        ImageView wexin_f=(ImageView)share_item.findViewById(R.id.wexin_f);//微信好友
        ImageView sina=(ImageView)share_item.findViewById(R.id.sina);//新浪微博



        ImageView iv_wechat1=(ImageView)share_item.findViewById(R.id.iv_wechat1);//微信朋友圈
        ImageView wexin_f1=(ImageView)share_item.findViewById(R.id.wexin_f1);//微信好友
        ImageView facebook1=(ImageView)share_item.findViewById(R.id.facebook);
        ImageView twitter1=(ImageView)share_item.findViewById(R.id.twitter);
        View share_item1=LayoutInflater.from(mContext).inflate(R.layout.share_itemt,null);
        ImageView facebook=(ImageView)share_item1.findViewById(R.id.facebook);
        ImageView twitter=(ImageView)share_item1.findViewById(R.id.twitter);
        final View point1=(View)window.findViewById(R.id.point1);
        final View point2=(View)window.findViewById(R.id.point2);

        // The page list is rebuilt on each show, so the pager always gets the two views just
        // inflated.
        items.clear();
        items.add(share_item);
        items.add(share_item1);

        // A new adapter is created for each show and reads the items list filled above.
        MyPagerAdapter adpter = new MyPagerAdapter();
        view_pager.setAdapter(adpter);

        view_pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // The two dots swap drawables to mark which page is selected. Only positions 0 and
                // 1 exist.
                if (position == 0) {
                    point1.setBackgroundResource(R.drawable.share_point_w);
                    point2.setBackgroundResource(R.drawable.share_point_g);
                }
                if (position == 1) {
                    point1.setBackgroundResource(R.drawable.share_point_g);
                    point2.setBackgroundResource(R.drawable.share_point_w);
                }

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // A tap on the background area closes the sheet in the same way as the cancel label.
        main.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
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
            public void onClick(View v) {
                main.setBackgroundColor(getResources().getColor(R.color.transparent_dialog));
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        dialog.cancel();
                    }
                }, 100);

            }
        });
        //事件------------------
        //微信朋友圈
        iv_wechat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is closed first, and the share runs 100 ms later through the handler.
                // Every platform button uses the same pattern with a different platform.
                dialog.cancel();
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        shareMethod(SHARE_MEDIA.WEIXIN_CIRCLE);
                    }
                }, 100);

            }
        });
        //微信好友
        wexin_f.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.cancel();
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        shareMethod(SHARE_MEDIA.WEIXIN);
                    }
                }, 100);

            }
        });

        //微信朋友圈
        iv_wechat1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.cancel();
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        shareMethod(SHARE_MEDIA.WEIXIN_CIRCLE);
                    }
                }, 100);

            }
        });
        //微信好友
        wexin_f1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.cancel();
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        shareMethod(SHARE_MEDIA.WEIXIN);
                    }
                }, 100);

            }
        });
        //qq
        iv_qq.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.cancel();
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        shareMethod(SHARE_MEDIA.QQ);
                    }
                }, 100);

            }
        });
        //新浪微博
        sina.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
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
            public void onClick(View v) {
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
            public void onClick(View v) {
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
            public void onClick(View v) {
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
            public void onClick(View v) {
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
     * Serves the prebuilt views in items as pages. instantiateItem adds a page to the pager and
     * returns the view itself as its key, and destroyItem removes the view at that position.
     */
    class MyPagerAdapter extends PagerAdapter {

        @Override

        public Object instantiateItem(ViewGroup container, int position) {

            // items must hold a View at every position the pager asks for, which means the two
            // pages added in showShare.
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

            // Because the page view is its own key, identity comparison is enough.
            return view ==object;

        }

        @Override

        public int getCount() {

            return items.size();

        }

        @Override

        public int getItemPosition(Object object) {

            // The default result marks every page as unchanged, so refilling items does not
            // refresh pages already shown. showShare creates a new adapter instead.
            return super.getItemPosition(object);

        }

    }
    /**
     * Shares the current section to the chosen platform, or shows a toast when that platform's app
     * is missing.
     */
    private void shareMethod(SHARE_MEDIA plat) {
        // The share count is parsed from its label and raised by one on screen only, before the
        // share result is known.
        int shareNum=new Integer(video_detail_tv_share.getText().toString());
        UMShareAPI  mShareAPI = UMShareAPI.get(mContext);

        // isInstall checks the platform's app on the device. Without it nothing is shared and
        // nothing is counted.
        if(!mShareAPI.isInstall(this,plat)){
            Toast.makeText(mContext, "请先安装客户端", Toast.LENGTH_SHORT).show();
        }else{
            int num=shareNum+1;
            video_detail_tv_share.setText(String.valueOf(num));

            String thumb=currentDataMap.get("thumb").toString();
            UMImage image = new UMImage(this, Define.BASEURLIMGAGE+thumb);//网络图片

            String videoName=currentDataMap.get("videoName").toString();
            String videoCode=currentDataMap.get("videoCode").toString();
            String introduce=currentDataMap.get("introduce").toString();

            // The link sent with the share is built from the section's videoCode and the current
            // language, under the base image address.
            String targetUrl=Define.BASEURLIMGAGE+"/img/sjload/load.html?linkUrl="+videoCode+"&language="+Define.language;
            //新浪和推特截取前60个字
            if((plat==SHARE_MEDIA.SINA||plat==SHARE_MEDIA.TWITTER)&&introduce.length()>60){
                // Descriptions longer than 60 characters are shortened only for SINA and TWITTER.
                // For example, a 100-character text becomes "[" plus its first 60 characters plus
                // "...]", 65 characters in all.
                introduce="["+introduce.substring(0,60)+"...]";
            }
            new ShareAction(this).setPlatform(plat)
                    .withText(introduce)
                    .withMedia(image)
                    .withTitle(videoName)
                    .withTargetUrl(targetUrl)
                    .setCallback(umShareListener)
                    .share();
            // A share record goes to the server only for QQ, WEIXIN, SINA and FACEBOOK, each under
            // its own type label. Shares to WEIXIN_CIRCLE and TWITTER send no record.
            if(plat==SHARE_MEDIA.QQ){
                setShareRecordData("QQ");
            }
            if(plat==SHARE_MEDIA.WEIXIN){
                setShareRecordData("微信");
            }
            if(plat==SHARE_MEDIA.SINA){
                setShareRecordData("新浪");
            }

            if(plat==SHARE_MEDIA.FACEBOOK){
                setShareRecordData("facebook");
            }
        }
    }

    /**
     * 分享回调
     */

    private UMShareListener umShareListener = new UMShareListener() {
        // Success shows the share_su toast. The count label was already raised in shareMethod, so
        // a cancel or an error leaves it raised as well.
        @Override
        public void onResult(SHARE_MEDIA platform) {
            Log.d("plat","platform"+platform);


            ToastUtil.showToast(mContext, getString(R.string.share_su));

        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            // Errors are only logged, with their message when a throwable is given.
            if(t!=null){
                Log.d("throw","throw:"+t.getMessage());
            }

        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {


        }
    };


    /**
     * Forwards every result to the share API, which needs it to finish share callbacks. Returning
     * from login with request 1 and result 1 rebuilds the page, for example to refresh
     * subscription state.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // This call runs for every request code, including the comment page's 17.
        UMShareAPI.get(this ).onActivityResult(requestCode, resultCode, data);
        //登录返回后重新加载数据
        if(requestCode==1&&resultCode==1){
            initData();
        }
    }
    /**
     * Reports a share of the current videoId under the given type label, with device id, platform
     * and token. Both callbacks are empty, so failures are ignored.
     */
    private void setShareRecordData(String type){
        Map<String,String> parms=new HashMap<>();
        parms.put("type",type);
        parms.put("videoId",videoId);
        parms.put("platform","Android");
        parms.put("code", ScreenUtils.getDeviceId(mContext));
        parms.put("token", Data.getInstance().token);
        OkHttp3Utils.getmInstance(this).doGet(HttpAddress.setShareRecordData, parms, new OkHttp3Utils.NetCallback() {
            @Override
            public void onFailure(int code, String msg) {

            }

            @Override
            public void onSuccess(int code, String content) {

            }
        });
    }

    /**
     * Called by the loading layout's retry after status 1 or 2.
     */
    @Override
    public void onReload(View v) {
        // A reload repeats the request of the first load: by linkUrl for fromType 1, else by videoId.
        initData();
    }


}
