/*
 * Plays a video full screen in a SuperPlayer view, using either the url and section list passed in
 * the intent or, when a videoId is passed, a section list fetched from the server. Once url,
 * videoName, sectionList and position are set, initPlayer starts playback, reads the locally
 * stored favourites to set the player's collect state, and follows the download status of the
 * current section's file. The player reports section changes, favourite toggles and cache requests
 * back through the overridden listener methods. Favourites and cached items are kept as JSON
 * arrays in shared preferences, and the favourite toggles are also sent to the server. One status
 * subscription is kept at a time, and onDestroy drops it.
 */
package com.stx.chinasight.view.activity;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.stx.chinasight.R;
import com.stx.chinasight.base.Data;
import com.stx.chinasight.base.Define;
import com.stx.chinasight.utils.HttpAddress;
import com.stx.chinasight.utils.JsonUtils;
import com.stx.chinasight.utils.OkHttp3Utils;
import com.stx.chinasight.utils.ScreenUtils;
import com.stx.chinasight.utils.SharedPreferencesUtils;
import com.stx.chinasight.utils.ToastUtil;
import com.superplayer.library.SuperPlayer;
import com.tbruyelle.rxpermissions.RxPermissions;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import rx.Subscriber;
import rx.Subscription;
import rx.functions.Action1;

import zlc.season.rxdownload.RxDownload;
import zlc.season.rxdownload.entity.DownloadEvent;
import zlc.season.rxdownload.entity.DownloadFlag;

public class SuperVideoDetailsActivity extends AppCompatActivity implements View.OnClickListener, SuperPlayer.OnNetChangeListener, SuperPlayer.VGAChangeListener {


    private SuperPlayer player;
    private boolean isLive;
    private boolean isLocal;
    private String url;
    private String videoName;
    private Handler handler = new Handler();
    private int position;
    /**
     * Section entries are maps read below by the keys videoId, videoName, videoCode, filePath_h
     * and m3u8Path_h; position indexes the current one.
     */
    private List sectionList;
    /**
     * Starts as an empty string, and initData turns a missing extra back into one, so the isEmpty
     * check in onCreate cannot hit null.
     */
    private String videoId = "";
    private String videoCode = "";
    private RxDownload mRxDownload;
    /**
     * The only live status subscription; updateProgress replaces it and onDestroy unsubscribes it.
     */
    private Subscription statusSubscription;
    private Context context;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_super_video_layout);
        MobclickAgent.onEvent(this, "Bofang");
        //没有状态栏
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
				| View.SYSTEM_UI_FLAG_HIDE_NAVIGATION//隐藏导航栏
				| View.SYSTEM_UI_FLAG_FULLSCREEN//全屏
				| View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
				| View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
				| View.SYSTEM_UI_FLAG_IMMERSIVE);
        context = this;
        // Downloads go through the download service with at most 20 running at once, and finished
        // files are not auto-installed.
        mRxDownload = RxDownload.getInstance().context(context).
                autoInstall(false).maxDownloadNumber(20);
        // Must run before the videoId check below, because it is what sets videoId from the
        // intent.
        initData();
        player = (SuperPlayer) findViewById(R.id.view_super_player);
        player.setFullScreenOnly(true);
        // With no videoId the intent already carries url and sectionList, so playback starts at
        // once; otherwise nothing plays until the fetch below succeeds.
        if (videoId.isEmpty()) {
            initPlayer();
            setVcVideoPlayNum();
        } else {
            downLoad(HttpAddress.getVcVideoCollect);
        }

    }

    /**
     * Requests the section list for videoId and starts playback from the response; a failure or a
     * code other than 100 leaves the player unstarted.
     */
    private void downLoad(String address) {
        Map<String, String> parms = new HashMap<>();
        parms.put("language", Define.language);
        parms.put("videoId", videoId);
        parms.put("token", Data.getInstance().token);
        OkHttp3Utils.getmInstance(context).doGet(address, parms, new OkHttp3Utils.NetCallback() {
            @Override
            public void onFailure(int code, String msg) {

            }

            @Override
            public void onSuccess(int code, String content) {
                JSONObject jsobj = JsonUtils.getRow(content);
                try {
                    if (jsobj.getInt("code") == 100) {
                        JSONObject result = jsobj.getJSONObject("result");
                        Map resultMap = JsonUtils.parseJson(result);
                        sectionList = (List) resultMap.get("subjectList");
                        // Keeps the index of the last entry whose videoId matches; for ids [a, b,
                        // c] and videoId b, position becomes 1.
                        for (int i = 0; i < sectionList.size(); i++) {
                            Map map = (Map) sectionList.get(i);
                            String viId = map.get("videoId").toString();
                            if (viId.equals(videoId)) {
                                position = i;
                            }
                        }
                        // If no entry matched, position keeps the value from initData, which is 0
                        // when the intent had none.
                        Map data = (Map) sectionList.get(position);
                        videoName = data.get("videoName").toString();
                        videoCode = data.get("videoCode").toString();
                        // Runs after videoCode is read from the matched entry, so the play count
                        // is reported for that entry's code.
                        setVcVideoPlayNum();
                        // Streams the HLS path of the matched entry, joined onto the base address.
                        url = Define.BASEURLIMGAGE + data.get("m3u8Path_h").toString();
                        initPlayer();

                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        });
    }

    /**
     * Every value here is only an intent extra, and the two booleans default to false.
     */
    private void initData() {
        isLive = getIntent().getBooleanExtra("isLive", false);
        isLocal = getIntent().getBooleanExtra("isLocal", false);
        url = getIntent().getStringExtra("url");
        videoName = getIntent().getStringExtra("videoName");
        sectionList = (List) getIntent().getSerializableExtra("sectionList");
        position = getIntent().getIntExtra("position", 0);
        videoId = getIntent().getStringExtra("videoId");
        videoCode = getIntent().getStringExtra("videoCode");
        if (videoId == null) {
            videoId = "";
        }
        if (videoCode == null) {
            videoCode = "";
        }
    }

    /**
     * Reports one play for videoCode, tagged with the platform and this device's id. The response
     * is ignored either way.
     */
    private void setVcVideoPlayNum() {
        Map<String, String> parms = new HashMap<>();
        parms.put("videoCode", videoCode);
        parms.put("platform", "Android");
        parms.put("code", ScreenUtils.getDeviceId(context));
        OkHttp3Utils.getmInstance(context).doGet(HttpAddress.setVcVideoPlayNum, parms, new OkHttp3Utils.NetCallback() {
            @Override
            public void onFailure(int code, String msg) {

            }

            @Override
            public void onSuccess(int code, String content) {

            }
        });

    }

    /**
     * Marks the player as collected when the stored favourites contain the current section's
     * videoId. When nothing is stored yet, the player's collect state is left as it was.
     */
    private void getCollectById() {
        String content = SharedPreferencesUtils.getString(context, "collectionList", "");
        if (!content.isEmpty()) {
            JSONArray jsonArray = JsonUtils.getArray(content);
            List list = JsonUtils.parseJsonArray(jsonArray);
            int isHas = getVideoById(list);
            if (isHas != -1) {
                player.setCollectState(true);
            } else {
                player.setCollectState(false);
            }
        }
    }

    /**
     * Returns the index of the first stored entry with the same videoId as sectionList at the
     * field position, or -1 when there is none. The local videoId hides the field of the same
     * name.
     */
    private int getVideoById(List list) {
        Map map = (Map) sectionList.get(position);
        String videoId = map.get("videoId").toString();
        for (int i = 0; i < list.size(); i++) {
            Map collect = (Map) list.get(i);
            String viId = collect.get("videoId").toString();
            if (viId.equals(videoId)) {
                return i;
            }
        }
        return -1;
    }


    private void initPlayer() {
        player.showCenterControl(true);
        // Live mode is only ever switched on here, never explicitly off.
        if (isLive) {
            player.setLive(true);
        }
        // The callbacks below are left empty, so preparation, completion, info and errors cause no
        // action in this activity.
        player.setNetChangeListener(true)//设置监听手机网络状态
                .setOnNetChangeListener(this)//实现网络状态改变监听
                .setLocal(isLocal)
                .onPrepared(new SuperPlayer.OnPreparedListener() {
                    @Override
                    public void onPrepared() {

                    }
                }).onComplete(new Runnable() {
            @Override
            public void run() {

            }
        })

                .onInfo(new SuperPlayer.OnInfoListener() {
                    @Override
                    public void onInfo(int what, int extra) {

                    }
                })
                .onError(new SuperPlayer.OnErrorListener() {
                    @Override
                    public void onError(int what, int extra) {

                    }
                })
                .setTitle(videoName)
                .play(url);

        // Registers this activity to receive section changes, favourite toggles and cache requests
        // from the player.
        player.setVGAChangeListener(this);
        player.setScaleType("fitXY");
        player.setPlayerWH(0, player.getMeasuredHeight());
        // Local playback skips everything that reads sectionList at position: the section list,
        // the collect state and the cache status.
        if (!isLocal) {
            player.setVGA("HD");
            player.setSectionList(sectionList, position);
            getCollectById();
            //查询是否缓存
            Map map = (Map) sectionList.get(position);
            String filePath = map.get("filePath_h").toString();
            filePath = Define.BASEURLIMGAGE + filePath;
            // Follows the high-quality file's download status so the player's cache button starts
            // in the right state.
            updateProgress(filePath);
        }

    }


    @Override
    public void onClick(View view) {

    }

    @Override
    public void onWifi() {
        Toast.makeText(this, "当前网络环境是WIFI", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onMobile() {
        Toast.makeText(this, "当前网络环境是手机网络", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onDisConnect() {
        Toast.makeText(this, "网络链接断开", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onNoAvailable() {
        Toast.makeText(this, "无网络链接", Toast.LENGTH_SHORT).show();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The player is null until onCreate has found the view, hence the checks in these
        // lifecycle hooks.
        if (null != player)
            player.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (null != player)
            player.onResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unsubscribing here keeps status events from reaching the player after it is destroyed
        // below.
        handler = null;
        if (statusSubscription != null) {
            statusSubscription.unsubscribe();
        }
        if (null != player)
            player.onDestroy();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (null != player)
            player.onConfigurationChanged(newConfig);
    }

    @Override
    public void onBackPressed() {
        // The player gets the back press first, and the activity closes only when the player does
        // not consume it.
        if (player == null || !player.onBackPressed()) {
            super.onBackPressed();
        }
    }


    /**
     * Stores the new index so later favourite and cache lookups use this section. It then
     * re-follows that section's file status and refreshes its collect state.
     */
    @Override
    public void onVgaChange(int position) {
        this.position = position;
        Map map = (Map) sectionList.get(position);
        String filePath = map.get("filePath_h").toString();
        filePath = Define.BASEURLIMGAGE + filePath;
        updateProgress(filePath);
        getCollectById();
    }

    /**
     * The entry comes from the position argument, while the removal branch finds its match through
     * getVideoById, which reads the field position instead.
     */
    @Override
    public void collectVideo(boolean collect, int position) {

        Map map = (Map) sectionList.get(position);
        String videoId = map.get("videoId").toString();
        Map<String, String> parms = new HashMap<>();
        parms.put("videoId", videoId);
        // The token sent with both requests is an empty string, unlike the section fetch, which
        // sends the stored token.
        parms.put("token", "");
        if (collect) {
            String content = SharedPreferencesUtils.getString(context, "collectionList", "");
            if (content.isEmpty()) {
                // The first favourite starts a new one-element list.
                List list = new ArrayList();
                list.add(map);
                String will = JSON.toJSONString(list);
                SharedPreferencesUtils.put(context, "collectionList", will);
            } else {
                JSONArray jsonArray = JsonUtils.getArray(content);
                List list = JsonUtils.parseJsonArray(jsonArray);
                // New favourites go to the front, so the list runs newest first; no duplicate
                // check is made here, unlike addCacheList.
                list.add(0, map);
                String will = JSON.toJSONString(list);
                SharedPreferencesUtils.put(context, "collectionList", will);
            }
            OkHttp3Utils.getmInstance(context).doGet(HttpAddress.setVideotCollection, parms, new OkHttp3Utils.NetCallback() {
                @Override
                public void onFailure(int code, String msg) {

                }

                @Override
                public void onSuccess(int code, String content) {
                    // The toast shows only after the server answers; the local list has already
                    // been saved by then.
                    ToastUtil.showToast(context, getText(R.string.Added).toString());
                }
            });
        } else {
            String content = SharedPreferencesUtils.getString(context, "collectionList", "");
            JSONArray jsonArray = JsonUtils.getArray(content);
            List list = JsonUtils.parseJsonArray(jsonArray);
            int index = getVideoById(list);
            // When the video is not in the stored list, the list is written back unchanged.
            if (index != -1) {
                list.remove(index);
            }
            String will = JSON.toJSONString(list);
            SharedPreferencesUtils.put(context, "collectionList", will);
            OkHttp3Utils.getmInstance(context).doGet(HttpAddress.setVcVideoCancelCollect, parms, new OkHttp3Utils.NetCallback() {
                @Override
                public void onFailure(int code, String msg) {

                }

                @Override
                public void onSuccess(int code, String content) {

                }
            });
        }
    }

    @Override
    public void downLoad(boolean cache, int position) {
        if (cache) {
            start(position);
            addCacheList(position);
        } else {
            pause(position);
        }
    }


    // Follows the status of one url at a time: the one followed before is dropped.
    private void updateProgress(String downloadUrl) {
        if (statusSubscription != null) {
            statusSubscription.unsubscribe();
        }
        statusSubscription = mRxDownload.receiveDownloadStatus(downloadUrl).subscribe(new Subscriber<DownloadEvent>() {
            @Override
            public void onCompleted() {
                // When the status stream ends, the cache button is cleared.
                player.setCacheState(false);
            }

            @Override
            public void onError(Throwable e) {
                // Errors are only logged and leave the cache state as it was.
                Log.w("TAG", e);
            }

            @Override
            public void onNext(DownloadEvent event) {
                updateEvent(event);
            }
        });
    }

    /*更新任务进度*/
    private void updateEvent(DownloadEvent event) {
        // Only STARTED and PAUSED change the cache button; every other flag, completion included,
        // is ignored here.
        int flag = event.getFlag();
        switch (flag) {
            case DownloadFlag.STARTED:
                player.setCacheState(true);
                break;
            case DownloadFlag.PAUSED:
                player.setCacheState(false);
                break;
            default:
                break;
        }
    }

    /**
     * Builds the url the same way start does, so the pause reaches the same download task.
     */
    private void pause(int position) {
        Map map = (Map) sectionList.get(position);
        ToastUtil.showToast(context, "暂停下载");
        String filePath_h = map.get("filePath_h").toString();
        String downloadUrl = Define.BASEURLIMGAGE + filePath_h;
        mRxDownload.pauseServiceDownload(downloadUrl).subscribe();
    }

    private void start(int position) {
        // The toast appears before permission is asked, so it shows even when the download is then
        // refused.
        ToastUtil.showToast(context, getText(R.string.Start_Download).toString());
        Map map = (Map) sectionList.get(position);
        String filePath_h = map.get("filePath_h").toString();
        String downloadUrl = Define.BASEURLIMGAGE + filePath_h;
        // The file is saved under the video's name plus ".mp4"; two sections with the same name
        // would get the same file name.
        String saveName = map.get("videoName").toString() + ".mp4";
        RxPermissions.getInstance(context)
                .request(android.Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .doOnNext(new Action1<Boolean>() {
                    @Override
                    public void call(Boolean granted) {
                        if (!granted) {
                            // Throwing here sends the stream to the error action below, which says
                            // so; the download is not started.
                            throw new RuntimeException("no permission");
                        }
                    }
                })
                .compose(mRxDownload.transformService(downloadUrl, saveName, null))
                .subscribe(new Action1<Object>() {
                    @Override
                    public void call(Object o) {
                        // Once the service accepts the task, its status is followed so the cache
                        // button tracks it.
                        updateProgress(downloadUrl);
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        ToastUtil.showToast(context, getText(R.string.Download_failed).toString());
                    }
                });
    }

    /**
     * Adds the section to the stored cache list, newest first, unless an entry with the same
     * videoId is already there. For stored ids [x, y] and a new id z the list becomes [z, x, y],
     * while adding y again leaves it unchanged.
     */
    private void addCacheList(int position) {
        Map map = (Map) sectionList.get(position);
        String content = SharedPreferencesUtils.getString(context, "CacheItems", "");
        if (content.isEmpty()) {
            List listItems = new ArrayList();
            listItems.add(map);
            String will = JSON.toJSONString(listItems);
            SharedPreferencesUtils.put(context, "CacheItems", will);
        } else {
            JSONArray jsonArray = JsonUtils.getArray(content);
            List list = JsonUtils.parseJsonArray(jsonArray);
            boolean find = getCacheList(list, position);
            if (!find) {
                list.add(0, map);
                String will = JSON.toJSONString(list);
                SharedPreferencesUtils.put(context, "CacheItems", will);
            }
        }
    }

    /**
     * Returns true when any stored entry has the same videoId as sectionList at the given
     * position.
     */
    private boolean getCacheList(List list, int position) {
        Map map = (Map) sectionList.get(position);
        String videoId = map.get("videoId").toString();
        for (int i = 0; i < list.size(); i++) {
            Map collect = (Map) list.get(i);
            String vid = collect.get("videoId").toString();
            if (vid.equals(videoId)) {
                return true;
            }
        }
        return false;
    }

}
