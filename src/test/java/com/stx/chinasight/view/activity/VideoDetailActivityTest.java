/*
 * Checks the video detail page against a test server. It covers the shown fields, sections and
 * related rows, sharing, comments, play under each network rule, collecting, caching per section,
 * and recovery from a failed load. network() sets the connection the app sees, and several tests
 * hold the server's lock to stall a download so the next tap lands while it runs. Play history,
 * favourites and cache entries are read back from preferences with storedList, and counters with
 * serverCount. Some of these checks poll, because the updates run in the background.
 */
package com.stx.chinasight.view.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.stx.chinasight.AppTestBase;
import com.stx.chinasight.R;
import com.stx.chinasight.base.Define;
import com.superplayer.library.SuperPlayer;

import org.json.JSONArray;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class VideoDetailActivityTest extends AppTestBase {

    /** Connects the given network type as the active one; null means no network. */
    static void network(Integer type) {
        Context app = app();
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (type == null) {
            shadowOf(cm).setActiveNetworkInfo(null);
            return;
        }
        // The info is registered under its type as well as made active, so a lookup by type and
        // the active-network lookup return the same connection.
        NetworkInfo info = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, type, 0, true,
                NetworkInfo.State.CONNECTED);
        shadowOf(cm).setNetworkInfo(type, info);
        shadowOf(cm).setActiveNetworkInfo(info);
    }

    @Test
    public void detailShowsVideoSectionsRelatedMediaAndPlays() throws Exception {
        network(ConnectivityManager.TYPE_WIFI);
        VideoDetailActivity a = detail("v01");
        assertEquals("长城纪事 第一集", text(a, R.id.video_detail_title));
        assertEquals("7", text(a, R.id.video_detail_tv_fav));
        assertEquals("山河视野", text(a, R.id.tvVideoD_subscribeName));
        assertEquals(a.getString(R.string.SUBSCRIPTION), text(a, R.id.tvVideoD_subscribe));
        LinearLayout sectionRows = a.findViewById(R.id.sec_main);
        assertEquals(2, sectionRows.getChildCount());
        // Two section rows are built, and the second one is hidden.
        assertEquals(View.GONE, sectionRows.getChildAt(1).getVisibility());
        assertEquals(4, ((LinearLayout) a.findViewById(R.id.layoutVideoD_main)).getChildCount());

        clickNow(a, R.id.video_detail_layout_share);
        ViewPager pages = ShadowDialog.getLatestDialog().findViewById(R.id.view_pager);
        pages.getChildAt(0).findViewById(R.id.iv_qq).performClick();
        // The share result arrives through the looper, so it is advanced 100 ms before the toast
        // is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertEquals("请先安装客户端", toast());

        clickNow(a, R.id.layout_comment);
        assertEquals("v01", next(a).getStringExtra("videoId"));

        clickNow(a, R.id.video_paly);
        Intent play = next(a);
        assertEquals(SuperVideoDetailsActivity.class.getName(), play.getComponent().getClassName());
        assertEquals(Define.BASEURLIMGAGE + "/video/v01/index.m3u8", play.getStringExtra("url"));
        assertEquals("VC0001", play.getStringExtra("videoCode"));
        // Starting play records v01 as the first item of the first stored day.
        assertEquals("v01", storedList("PlayHistoryItems").getJSONObject(0).getJSONArray("items")
                .getJSONObject(0).getString("videoId"));
    }

    @Test
    public void cacheDownloadsPausesOnSecondTapAndShowsDone() throws Exception {
        network(ConnectivityManager.TYPE_WIFI);
        grantStorage();
        VideoDetailActivity a = detail("v13");
        // While the server's lock is held no bytes flow, so the second tap lands mid-download.
        synchronized (server) {
            click(a, R.id.layout_cache);
            assertEquals(a.getString(R.string.Start_Download), toast());
            click(a, R.id.layout_cache);
            assertEquals("暂停下载", toast());
        }
        settle();
        // After the pause and the queued work have run, the label must not have reached OK.
        assertNotEquals(a.getString(R.string.OK), text(a, R.id.video_detail_tv_down));

        // A third tap resumes the download, which then completes with the full 1 << 20 bytes and a
        // single cache entry.
        click(a, R.id.layout_cache);
        assertTrue(waitFor(() -> text(a, R.id.video_detail_tv_down).equals(a.getString(R.string.OK))));
        assertEquals(1 << 20, downloaded("西湖晨雾").length());
        JSONArray cached = storedList("CacheItems");
        assertEquals(1, cached.length());
        assertEquals("v13", cached.getJSONObject(0).getString("videoId"));
    }

    @Test
    public void cacheWithoutStoragePermissionSaysItFailed() {
        network(ConnectivityManager.TYPE_WIFI);
        VideoDetailActivity a = detail("v13");
        click(a, R.id.layout_cache);
        assertEquals(a.getString(R.string.Download_failed), toast());
    }

    @Test
    public void linkOpenedPagePlaysTheSectionItShows() throws Exception {
        network(ConnectivityManager.TYPE_WIFI);
        VideoDetailActivity a = detail(byLink("VC0011"));
        assertEquals("故宫的冬天", text(a, R.id.video_detail_title));
        clickNow(a, R.id.video_paly);
        Intent play = next(a);
        // The link resolves to the first section, so position 0 is passed to the player.
        assertEquals(0, play.getIntExtra("position", -1));

        SuperPlayer player = open(SuperVideoDetailsActivity.class, play).findViewById(R.id.view_super_player);
        assertEquals(Define.BASEURLIMGAGE + "/video/v11/index.m3u8", player.getUrl());
        assertEquals(0, player.getPosition());
        // The player page sends the play count in the background, so the test polls until it
        // reaches 184.
        assertTrue(waitFor(() -> serverCount("v11", "playNum") == 184));
    }

    @Test
    public void playAsksFirstOnMobileDataUnlessAllowedAndToastsWithoutNetwork() {
        network(ConnectivityManager.TYPE_MOBILE);
        VideoDetailActivity a = detail("v14");
        clickNow(a, R.id.video_paly);
        // On mobile data the first tap only asks; nothing starts until the positive button is
        // pressed.
        assertNull(next(a));
        Dialog ask = ShadowDialog.getLatestDialog();
        assertEquals(a.getString(R.string.mobile_play), text(ask.getWindow().getDecorView(), R.id.dialog_message));
        tap(a, ask.findViewById(R.id.dialog_positive), SuperVideoDetailsActivity.class);

        // With "play" set to "no", the next tap on mobile data starts the player at once.
        prefs("play", "no");
        clickNow(a, R.id.video_paly);
        assertEquals(SuperVideoDetailsActivity.class.getName(), next(a).getComponent().getClassName());

        // With no network the tap starts nothing and shows the network-error toast instead.
        network(null);
        clickNow(a, R.id.video_paly);
        assertNull(next(a));
        assertEquals(a.getString(R.string.Network_exception), toast());
    }

    @Test
    public void collectAndUncollectUpdateFavouritesAndServerCount() throws Exception {
        VideoDetailActivity a = detail("v12");
        click(a, R.id.layout_collect);
        // Collecting raises both the shown count and the server count from 15 to 16; collecting
        // again takes both back to 15 and empties the stored list.
        assertEquals("16", text(a, R.id.video_detail_tv_fav));
        assertEquals(a.getString(R.string.Added), toast());
        assertEquals("v12", storedList("collectionList").getJSONObject(0).getString("videoId"));
        assertEquals(16, serverCount("v12", "collectNum"));

        click(a, R.id.layout_collect);
        assertEquals("15", text(a, R.id.video_detail_tv_fav));
        assertEquals(0, storedList("collectionList").length());
        assertTrue(waitFor(() -> serverCount("v12", "collectNum") == 15));
    }

    /** Section tile i of the page's first row. */
    private static View tile(VideoDetailActivity a, int i) {
        return ((ViewGroup) child(a.getWindow().getDecorView(), R.id.sec_main, 0)).getChildAt(i);
    }

    /** The loading layout's state view: spinner, message, reload button. */
    private static ViewGroup state(VideoDetailActivity a) {
        ViewGroup loading = a.findViewById(R.id.loading);
        // Taken as the loading layout's last child; the tests below use its children 0, 1 and 2 as
        // the spinner, message and reload button.
        return (ViewGroup) loading.getChildAt(loading.getChildCount() - 1);
    }

    @Test
    public void anotherSectionPlaysAndCachesOnItsOwn() throws Exception {
        network(ConnectivityManager.TYPE_WIFI);
        grantStorage();
        VideoDetailActivity a = detail("v08");
        click(a, R.id.layout_cache);
        assertTrue(waitFor(() -> text(a, R.id.video_detail_tv_down).equals(a.getString(R.string.OK))));
        // Tile 2 is the third section, v10, which has not been cached even though v08 finished.
        click(tile(a, 2));
        assertEquals(a.getString(R.string.cache), text(a, R.id.video_detail_tv_down));
        clickNow(a, R.id.video_paly);
        Intent play = next(a);
        // v10 is not cached, so it streams: isLocal is false, with v10's HLS URL at position 2.
        assertFalse(play.getBooleanExtra("isLocal", true));
        assertEquals(Define.BASEURLIMGAGE + "/video/v10/index.m3u8", play.getStringExtra("url"));
        assertEquals(2, play.getIntExtra("position", -1));

        // A download started on section 2, then left, reports nothing to section 3.
        synchronized (server) {
            click(tile(a, 1));
            click(a, R.id.layout_cache);
            click(tile(a, 2));
        }
        // Section 2's download still completes while section 3 is shown.
        assertTrue(waitFor(() -> downloaded("饺子的故事（中）").length() == 1 << 20));
        settle();
        // After settling, section 3 still shows the plain cache label, so nothing from section 2's
        // download reached it.
        assertEquals(a.getString(R.string.cache), text(a, R.id.video_detail_tv_down));
    }

    @Test
    public void pageShowsTheSectionItWasOpenedForAndItsCollectState() throws Exception {
        VideoDetailActivity a = detail("v09");
        assertEquals("饺子的故事（中）", text(a, R.id.video_detail_title));
        click(a, R.id.layout_collect);
        click(tile(a, 2));
        click(a, R.id.layout_collect);
        JSONArray stored = storedList("collectionList");
        // Collecting v09 and then v10 stores both, with the newer one first.
        assertEquals(2, stored.length());
        assertEquals("v10", stored.getJSONObject(0).getString("videoId"));
    }

    @Test
    public void reloadAfterLoginKeepsOneSetOfSections() {
        VideoDetailActivity a = detail("v08");
        clickNow(a, R.id.tvVideoD_subscribe);
        loginAs("u1", "小明", U1);
        // Hands back the login screen's result with request code 1; the page then reloads, and its
        // section rows must stay at one rather than being added a second time.
        shadowOf(a).receiveResult(nextForResult(a).intent, 1, null);
        assertTrue(waitFor(() -> text(a, R.id.tvVideoD_subscribe).equals(a.getString(R.string.SUBSCRIPTIONED))));
        assertEquals(1, ((LinearLayout) a.findViewById(R.id.sec_main)).getChildCount());
    }

    @Test
    public void unknownVideoEndsTheSpinner() {
        VideoDetailActivity a = open(VideoDetailActivity.class, new Intent().putExtra("videoId", "v99"));
        // For an unknown id the spinner is hidden and the message shows the empty state.
        assertTrue(waitFor(() -> state(a).getChildAt(0).getVisibility() == View.GONE));
        assertEquals(a.getString(R.string.state_empty), ((TextView) state(a).getChildAt(1)).getText().toString());
    }

    @Test
    public void reloadOfALinkOpenedPageLoadsItByItsLink() throws Exception {
        // With the server stopped the first load fails and the reload button appears; the server
        // is restarted before reload, which must load the page again from the same link.
        server.stop();
        VideoDetailActivity a = open(VideoDetailActivity.class, byLink("VC0011"));
        assertTrue(waitFor(() -> state(a).getChildAt(2).getVisibility() == View.VISIBLE));
        restartServer();
        click(state(a).getChildAt(2));
        assertTrue(waitFor(() -> a.findViewById(R.id.scrollView_vd).getVisibility() == View.VISIBLE));
        assertEquals("故宫的冬天", text(a, R.id.video_detail_title));
    }
}
