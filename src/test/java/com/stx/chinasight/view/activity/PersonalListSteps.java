package com.stx.chinasight.view.activity;

import android.widget.ListView;

import com.alibaba.fastjson.JSON;
import com.stx.chinasight.utils.SharedPreferencesUtils;

import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

/** Shared steps of the personal-list screen tests (favourites, history, cache, subscriptions). */
final class PersonalListSteps {

    /** Stores the items under key as the app writes them (fastjson text of a list). */
    static void store(String key, Object... items) {
        SharedPreferencesUtils.put(RuntimeEnvironment.getApplication(), key, JSON.toJSONString(Arrays.asList(items)));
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

    private PersonalListSteps() {
    }
}
