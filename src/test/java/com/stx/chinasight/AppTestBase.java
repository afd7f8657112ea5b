package com.stx.chinasight;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.stx.chinasight.base.Data;
import com.stx.chinasight.base.Define;
import com.stx.chinasight.server.ReplacementServer;
import com.stx.chinasight.utils.SharedPreferencesUtils;
import com.stx.chinasight.view.activity.VideoDetailActivity;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Field;
import java.net.URI;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Runs each test against a fresh replacement server (seed state) on the port of app.server, with
 * the app's process-wide login state cleared. Holds the steps the tests share.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

    /** Token of seed user u1 (小明). */
    protected static final String U1 = "5f2b8c1e9a4d47e0b3c6d8f1a2e4c7b9";

    /** Token of seed user u2 (小红), who follows no media. */
    protected static final String U2 = "8d3e6a0b4c7f41d29e5a1b8c3f6d0e27";

    protected ReplacementServer server;

    @Before
    public void startServer() throws Exception {
        server = ReplacementServer.start(URI.create(System.getProperty("app.server")).getPort());
        Field instance = Data.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /** Starts a fresh server (seed state) after a test stopped it to cut the network. */
    protected void restartServer() throws Exception {
        server = ReplacementServer.start(URI.create(System.getProperty("app.server")).getPort());
    }

    /** Opens the screen and leaves it while the server holds its answers; then they arrive. */
    protected void leaveBeforeTheAnswers(Class<? extends Activity> cls, Intent intent) {
        synchronized (server) {
            Robolectric.buildActivity(cls, intent).setup().pause().stop().destroy();
        }
        settle();
    }

    protected static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    // ---- running the main looper ----

    /** Lets requests on OkHttp's threads finish and runs what they post to the main looper. */
    protected static void settle() {
        for (int i = 0; i < 10; i++) {
            sleep(40);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
    }

    /**
     * Runs the main looper in small steps (5 ms of its clock per 20 ms of real time) until done
     * holds, for up to 4000 steps (20 s of the looper's clock, 80 s of real time); returns whether
     * done holds at the end.
     */
    protected static boolean waitFor(BooleanSupplier done) {
        for (int i = 0; i < 4000 && !done.getAsBoolean(); i++) {
            sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(5));
        }
        return done.getAsBoolean();
    }

    private static void sleep(long ms) {
        try {
            Thread.sleep(ms);
        } catch (InterruptedException e) {
            throw new IllegalStateException(e);
        }
    }

    // ---- screens ----

    /** Opens the screen and settles; Robolectric points an intent without a target at cls. */
    protected static <T extends Activity> T open(Class<T> cls, Intent intent) {
        T activity = Robolectric.buildActivity(cls, intent).setup().get();
        settle();
        return activity;
    }

    protected static <T extends Activity> T open(Class<T> cls) {
        return open(cls, null);
    }

    /** The extras with which a link code (a start ad, a banner) opens a screen. */
    protected static Intent byLink(String code) {
        return new Intent().putExtra("linkUrl", code).putExtra("fromType", 1);
    }

    /** The detail page opened with these extras, once its content has loaded. */
    protected static VideoDetailActivity detail(Intent extras) {
        VideoDetailActivity a = open(VideoDetailActivity.class, extras);
        assertTrue(waitFor(() -> a.findViewById(R.id.scrollView_vd).getVisibility() == View.VISIBLE));
        return a;
    }

    /** The detail page of a video, opened as the lists open it, once loaded. */
    protected static VideoDetailActivity detail(String videoId) {
        return detail(new Intent().putExtra("videoId", videoId));
    }

    /** The next screen the activity started, or null. */
    protected static Intent next(Activity activity) {
        return shadowOf(activity).getNextStartedActivity();
    }

    /** The next screen the activity started for a result. */
    protected static ShadowActivity.IntentForResult nextForResult(Activity activity) {
        return shadowOf(activity).getNextStartedActivityForResult();
    }

    /** Clicks v and returns the screen it started, checking its class. */
    protected static Intent tap(Activity from, View v, Class<?> screen) {
        v.performClick();
        Intent intent = next(from);
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return intent;
    }

    /** Clicks and settles, so the requests the click sends are answered. */
    protected static void click(View view) {
        view.performClick();
        settle();
    }

    protected static void click(Activity activity, int id) {
        click(activity.findViewById(id));
    }

    /** A click that, unlike click, waits for no request: it runs only what is due on the main looper. */
    protected static void clickNow(View view) {
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected static void clickNow(Activity activity, int id) {
        clickNow(activity.findViewById(id));
    }

    // ---- views ----

    protected static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    protected static String text(Activity activity, int id) {
        return text(activity.getWindow().getDecorView(), id);
    }

    protected static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /**
     * Scrolls the list to put the row at the position on top and settles, so the rows it brings
     * into view load. A row the list cannot select (which setSelection would pass by for the next
     * one) is left where it is laid out.
     */
    protected static void scrollTo(ListView list, int position) {
        ListAdapter adapter = list.getAdapter();
        if (adapter != null && (adapter.areAllItemsEnabled() || adapter.isEnabled(position))) {
            list.setSelection(position);
        }
        settle();
    }

    /** The view of the list's row at the position, once scrolled to. */
    protected static View row(ListView list, int position) {
        scrollTo(list, position);
        return list.getChildAt(position - list.getFirstVisiblePosition());
    }

    /** Child i of the view group with this id under root. */
    protected static View child(View root, int id, int i) {
        return ((ViewGroup) root.findViewById(id)).getChildAt(i);
    }

    // ---- app state ----

    /** Logs in by setting the app's session as a login does. */
    protected static void loginAs(String userId, String name, String token) {
        Data data = Data.getInstance();
        data.isLogin = true;
        data.userId = userId;
        data.userName = name;
        data.token = token;
    }

    /** Stores key, value, key, value... in the app's preferences. */
    protected static void prefs(String... keyValues) {
        for (int i = 0; i < keyValues.length; i += 2) {
            SharedPreferencesUtils.put(app(), keyValues[i], keyValues[i + 1]);
        }
    }

    protected static String pref(String key) {
        return SharedPreferencesUtils.getString(app(), key, "");
    }

    /** A list the app keeps in its preferences (favourites, history, cache). */
    protected static JSONArray storedList(String key) throws Exception {
        return new JSONArray(SharedPreferencesUtils.getString(app(), key, "[]"));
    }

    protected static void grantStorage() {
        shadowOf(app()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    /** Where a download of the video is saved. */
    protected static File downloaded(String videoName) {
        return new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), videoName + ".mp4");
    }

    // ---- the server's state ----

    /** A GET of the replacement server's API. */
    protected static JSONObject api(String pathAndQuery) throws Exception {
        Request request = new Request.Builder().url(Define.BASEURL + "ChinaViewService/" + pathAndQuery).build();
        try (Response response = new OkHttpClient().newCall(request).execute()) {
            return new JSONObject(response.body().string());
        }
    }

    /** A counter of a video as the server now holds it. */
    protected static int serverCount(String videoId, String key) {
        try {
            JSONArray sections = api("main/getVcVideoCollect.do?videoId=" + videoId)
                    .getJSONObject("result").getJSONArray("subjectList");
            for (int i = 0; ; i++) {
                if (sections.getJSONObject(i).getString("videoId").equals(videoId)) {
                    return sections.getJSONObject(i).getInt(key);
                }
            }
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** The media the user with this token subscribes to, as the server lists them. */
    protected static JSONArray subscriptionsOf(String token) throws Exception {
        return api("member/getMediaSubscribe.do?pageNum=1&pageSize=10&language=en&token=" + token).getJSONArray("results");
    }
}
