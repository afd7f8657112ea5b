package com.stx.chinasight.view.activity;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;

import com.alibaba.fastjson.JSON;
import com.stx.chinasight.R;
import com.stx.chinasight.base.Define;
import com.stx.chinasight.utils.SharedPreferencesUtils;

import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Callable;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import static org.robolectric.Shadows.shadowOf;

/** Shared steps of the personal-list screen tests (favourites, history, cache, subscriptions). */
final class PersonalListSteps {

    static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /** Runs the main looper until done holds, for at most about four seconds. */
    static void until(Callable<Boolean> done) throws Exception {
        for (int i = 0; i < 80 && !done.call(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
    }

    /** The detail page of a video, opened as the lists open it and loaded. */
    static VideoDetailActivity detail(String videoId) throws Exception {
        Intent intent = new Intent(app(), VideoDetailActivity.class).putExtra("videoId", videoId);
        VideoDetailActivity detail = Robolectric.buildActivity(VideoDetailActivity.class, intent).setup().get();
        until(() -> detail.findViewById(R.id.scrollView_vd).getVisibility() == View.VISIBLE);
        return detail;
    }

    static String pref(String key) {
        return SharedPreferencesUtils.getString(app(), key, "");
    }

    /** Stores the items under key as the app writes them (fastjson text of a list). */
    static void store(String key, Object... items) {
        SharedPreferencesUtils.put(app(), key, JSON.toJSONString(Arrays.asList(items)));
    }

    /** A video as the detail page keeps it (its currentDataMap). */
    static Map<String, Object> video(String id, String code, String name, String channel, int time) {
        Map<String, Object> m = new HashMap<>();
        m.put("videoId", id);
        m.put("videoCode", code);
        m.put("videoName", name);
        m.put("channelName", channel);
        m.put("videoTime", time);
        m.put("thumb", "/img/video/" + id + ".jpg");
        m.put("filePath_h", "/video/" + id + "/" + id + "_h.mp4");
        return m;
    }

    static int rows(ListView list) {
        return list.getAdapter() == null ? 0 : list.getAdapter().getCount() - list.getFooterViewsCount();
    }

    static View row(ListView list, int position) {
        shadowOf(list).populateItems();
        return list.getChildAt(position - list.getFirstVisiblePosition());
    }

    /** A GET of the replacement server's API. */
    static JSONObject api(String pathAndQuery) throws Exception {
        Request request = new Request.Builder().url(Define.BASEURL + "ChinaViewService/" + pathAndQuery).build();
        try (Response response = new OkHttpClient().newCall(request).execute()) {
            return new JSONObject(response.body().string());
        }
    }

    static int collectNum(String videoId) throws Exception {
        return api("main/getVcVideoCollect.do?language=en&videoId=" + videoId)
                .getJSONObject("result").getJSONArray("subjectList").getJSONObject(0).getInt("collectNum");
    }

    private PersonalListSteps() {
    }
}
