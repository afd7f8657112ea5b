/*
 * Runs the splash screen against a main-looper clock measured from the start of each test. With a
 * start ad, the splash shows a countdown that can be skipped or tapped; without one, it shows its
 * own image and text; either way it opens home once. Other tests seed saved preferences and check
 * that the splash logs the saved account in at start and then checks for unread comments. The
 * times passed to at are counted from t0, not added to one another.
 */
package com.stx.chinasight.view.activity;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;

import com.stx.chinasight.AppTestBase;
import com.stx.chinasight.MainActivity;
import com.stx.chinasight.R;
import com.stx.chinasight.base.Data;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;

import java.time.Duration;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class LaunchActivityTest extends AppTestBase {

    /**
     * Uptime at the start of the test; every time given to at is counted from here.
     */
    private long t0;

    @Before
    public void clock() {
        t0 = SystemClock.uptimeMillis();
    }

    private void at(long ms) {
        // Idles the main looper up to t0 plus ms, and waits zero when that moment has passed, so
        // calls must rise to move time on: at(3000) then at(4000) adds one second.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(Math.max(0, t0 + ms - SystemClock.uptimeMillis())));
    }

    /** The splash, once the start ad has arrived. */
    public static LaunchActivity launchWithAd() {
        LaunchActivity launch = Robolectric.buildActivity(LaunchActivity.class).setup().get();
        // The ad frame gets its click listener only once the ad answer has been handled, so
        // waiting on it marks the ad's arrival.
        waitFor(launch.findViewById(R.id.real_frame)::hasOnClickListeners);
        return launch;
    }

    @Test
    public void startAdCountsDownAndSkipOrTapOpensHome() {
        LaunchActivity launch = launchWithAd();
        at(3000);
        View counter = launch.findViewById(R.id.countDownView);
        assertEquals(View.VISIBLE, counter.getVisibility());
        assertEquals(View.VISIBLE, launch.findViewById(R.id.real_frame).getVisibility());
        assertEquals(View.INVISIBLE, launch.findViewById(R.id.layoutLaunch_text).getVisibility());
        // The counter drops one per second: "4s Skip" at 3000 ms and "3s Skip" at 4000 ms; the
        // next test sees "1s Skip" at 6000 ms and home at 7000 ms.
        assertEquals("4s Skip", text(counter, R.id.countDownView));
        at(4000);
        assertEquals("3s Skip", text(counter, R.id.countDownView));
        // Nothing has been started yet, so the countdown has not opened home on its own.
        assertNull(next(launch));

        Intent skip = tap(launch, counter, MainActivity.class);
        assertFalse(skip.hasExtra("adMap"));

        launch.findViewById(R.id.real_frame).performClick();
        // Tapping the ad opens home carrying the ad as a serializable map with its link type and
        // link code.
        Map ad = (Map) next(launch).getSerializableExtra("adMap");
        assertEquals("2", ad.get("linkType").toString());
        assertEquals("MD_FOOD", ad.get("linkUrl"));
        // Once home was opened by a tap, the countdown must not open it again when it would have
        // ended.
        at(8000);
        assertNull(next(launch));
    }

    @Test
    public void startAdCountdownEndOpensHomeOnceWithoutTarget() {
        LaunchActivity launch = launchWithAd();
        at(6000);
        assertEquals("1s Skip", text(launch.findViewById(R.id.countDownView), R.id.countDownView));
        assertNull(next(launch));
        at(7000);
        Intent home = next(launch);
        assertEquals(MainActivity.class.getName(), home.getComponent().getClassName());
        assertFalse(home.hasExtra("adMap"));
        // Three seconds past the end nothing else has started, so the countdown opened home once.
        at(10000);
        assertNull(next(launch));
    }

    @Test
    public void withoutStartAdFadesThenOpensHome() {
        // With no server there is no ad, so the splash keeps its own image and text, hides the
        // counter, and opens home by 6000 ms.
        server.stop();
        LaunchActivity launch = Robolectric.buildActivity(LaunchActivity.class).setup().get();
        at(3000);
        assertEquals(View.GONE, launch.findViewById(R.id.countDownView).getVisibility());
        assertEquals(View.VISIBLE, launch.findViewById(R.id.ivLaunch_image).getVisibility());
        assertEquals(View.VISIBLE, launch.findViewById(R.id.layoutLaunch_text).getVisibility());
        at(6000);
        Intent home = next(launch);
        assertEquals(MainActivity.class.getName(), home.getComponent().getClassName());
        assertFalse(home.hasExtra("adMap"));
    }

    @Test
    public void savedAccountLogsInAtStart() {
        prefs("Auto", "true", "loginName", "13800000001", "pwd", "123456");
        open(LaunchActivity.class);
        assertTrue(waitFor(() -> Data.getInstance().isLogin));
        Data data = Data.getInstance();
        assertEquals(U1, data.token);
        assertEquals("小明", data.userName);
        assertEquals("u1", data.userId);
    }

    @Test
    public void savedThirdPartyLoginLogsInAndKeepsItsPrefs() {
        prefs("Auto", "true", "thirdLogin", "true", "loginType", "QQ", "uid", "qq-42", "userName", "Qiu");
        open(LaunchActivity.class);
        assertTrue(waitFor(() -> Data.getInstance().isLogin));
        Data data = Data.getInstance();
        assertEquals("Qiu", data.userName);
        // A third-party login yields a 32-character token and leaves the saved third-party prefs
        // in place.
        assertEquals(32, data.token.length());
        assertEquals("true", pref("thirdLogin"));
        assertEquals("qq-42", pref("uid"));
    }

    @Test
    public void noAutoOrWrongPasswordStaysLoggedOut() {
        prefs("Auto", "false", "loginName", "13800000001", "pwd", "123456");
        open(LaunchActivity.class);
        assertFalse(Data.getInstance().isLogin);
        // Only Auto and pwd are given here; with a wrong password the login fails and the token
        // stays the empty string.
        prefs("Auto", "true", "pwd", "bad");
        open(LaunchActivity.class);
        assertFalse(Data.getInstance().isLogin);
        assertEquals("", Data.getInstance().token);
    }

    @Test
    public void startCheckOfUnreadCommentsUsesTheSavedAccount() {
        // The saved commentTime goes with the account; settle lets the follow-up check finish
        // before the CommentCode flag is read.
        prefs("Auto", "true", "loginName", "13800000001", "pwd", "123456", "commentTime", "2017-12-16 12:00:00");
        open(LaunchActivity.class);
        assertTrue(waitFor(() -> Data.getInstance().isLogin));
        settle();
        assertTrue(Data.getInstance().CommentCode);
    }

    @Test
    public void backOnTheSplashOpensNoHomeLater() {
        LaunchActivity launch = launchWithAd();
        // Backing out while the countdown runs must stop it: ten seconds later nothing has been
        // started.
        launch.onBackPressed();
        at(10000);
        assertNull(next(launch));
    }

    @Test
    public void leavingBeforeTheAdArrivesDoesNotCrash() {
        leaveBeforeTheAnswers(LaunchActivity.class, null);
    }
}
