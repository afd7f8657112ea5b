/*
 * Checks the media tab, home tab 2. Each media row lists its newest items, and tapping the media
 * or a video opens its screen. Subscribing works both when logged in and after a login started by
 * the subscribe button, and the list reloads on return to the home screen.
 */
package com.stx.chinasight.view.fragment;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.stx.chinasight.ListScreenTest;
import com.stx.chinasight.MainActivity;
import com.stx.chinasight.R;
import com.stx.chinasight.base.Data;
import com.stx.chinasight.view.activity.LoginActivity;
import com.stx.chinasight.view.activity.LoginActivityTest;
import com.stx.chinasight.view.activity.MediaListActivity;
import com.stx.chinasight.view.activity.VideoDetailActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import in.srain.cube.views.ptr.PtrFrameLayout;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class FindMediaFragmentTest extends ListScreenTest {

    @Test
    public void mediaWithTheirNewestVideosOpenAndSubscribe() throws Exception {
        MainActivity main = open(MainActivity.class);
        ListView lv = homeTab(main, 2).findViewById(R.id.lvFindMedia);
        // The row count is three media plus the closing end line.
        assertEquals("three media and the end line", 4, lv.getCount());
        View m1 = row(lv, 0);
        assertEquals("山河视野", text(m1, R.id.tvMediaList_name));
        ViewGroup videos = m1.findViewById(R.id.layoutMediaList_main);
        // The fourth item in m1's row is a vote, shown with the same title view as the videos.
        assertEquals(4, videos.getChildCount());
        assertEquals("最美长城摄影投票", text(videos.getChildAt(3), R.id.tvHomeV_title));
        assertEquals("m1", tap(main, m1.findViewById(R.id.layoutMediaList_media), MediaListActivity.class).getStringExtra("mediaId"));
        View video = videos.getChildAt(1).findViewById(R.id.frameHomeV_item);
        assertEquals("v12", tap(main, video, VideoDetailActivity.class).getStringExtra("videoId"));

        // Logged in, subscribing answers with a toast, relabels the row and reaches the server's
        // subscriptions for U2, where the check finds the quoted id "m1" in their text.
        loginAs("u2", "小红", U2);
        click(m1.findViewById(R.id.layoutMediaList_subscribe));
        assertEquals("Subscribed", toast());
        assertEquals("Subscribed", text(row(lv, 0), R.id.tvMediaList_subscribe));
        assertTrue(subscriptionsOf(U2).toString().contains("\"m1\""));
    }

    @Test
    public void subscribeLoggedOutLogsInFirstAndTheListReloadsAfterEachChange() {
        // The controller is kept so the test can pause and resume the home screen, as a return
        // from another screen would.
        ActivityController<MainActivity> home = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = home.get();
        View page = homeTab(main, 2);
        ((PtrFrameLayout) page.findViewById(R.id.ptr_findMedia)).setDurationToCloseHeader(0);
        ListView lv = page.findViewById(R.id.lvFindMedia);
        assertEquals("Subscribe", text(row(lv, 1), R.id.tvMediaList_subscribe));

        // Logged out, the subscribe button starts the login screen for a result instead of
        // subscribing.
        row(lv, 0).findViewById(R.id.layoutMediaList_subscribe).performClick();
        Intent intent = nextForResult(main).intent;
        assertEquals(LoginActivity.class.getName(), intent.getComponent().getClassName());
        LoginActivity login = open(LoginActivity.class, intent);
        LoginActivityTest.submit(login, "13800000001", "123456", R.id.tvLogin_login);
        // The login's result code is delivered between pause and resume, as when coming back from
        // login; the reload then shows m2 as already followed by this user, and isSubscribe is
        // expected back at false.
        home.pause();
        shadowOf(main).receiveResult(intent, shadowOf(login).getResultCode(), null);
        home.resume();
        settle();
        assertEquals("the user follows m2", "Subscribed", text(row(lv, 1), R.id.tvMediaList_subscribe));
        assertFalse(Data.getInstance().isSubscribe);

        // A subscribe done on the media's own screen is expected in row 0 after a pause and
        // resume, with isSubscribe again reset.
        Intent media = tap(main, row(lv, 0).findViewById(R.id.layoutMediaList_media), MediaListActivity.class);
        click(open(MediaListActivity.class, media), R.id.tvMediaList_subscribe);
        home.pause();
        home.resume();
        settle();
        assertEquals("Subscribed", text(row(lv, 0), R.id.tvMediaList_subscribe));
        assertFalse(Data.getInstance().isSubscribe);
    }
}
