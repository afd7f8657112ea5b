/*
 * Checks one media page: its header and videos, the subscribe button before and after login, and
 * paging. pagedByFour cuts the page size to four, so m1's nine videos need three requests (4, 4,
 * 1). waiting counts server threads stuck behind the test's hold on the server, which shows how
 * many page requests are in flight. Row counts include the header, so nine videos show as 10.
 */
package com.stx.chinasight.view.activity;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.stx.chinasight.ListScreenTest;
import com.stx.chinasight.R;
import com.stx.chinasight.base.Data;
import com.stx.chinasight.base.Define;
import com.stx.chinasight.server.ReplacementServer;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class MediaListActivityTest extends ListScreenTest {

    @Test
    public void headerVideosAndSubscribeOnceLoggedIn() throws Exception {
        MediaListActivity media = open(MediaListActivity.class,
                new Intent(app(), MediaListActivity.class).putExtra("mediaId", "m1"));
        ListView lv = media.findViewById(R.id.lv_mediaList);
        assertEquals("header and nine videos", 10, lv.getCount());
        View header = row(lv, 0);
        assertEquals("山河视野", text(header, R.id.tvMediaList_title));
        assertEquals("用镜头记录中国的山川与城市。", text(header, R.id.tvMediaList_infor));
        View video = row(lv, 2).findViewById(R.id.frameHomeV_item);
        assertEquals("v12", tap(media, video, VideoDetailActivity.class).getStringExtra("videoId"));

        View bar = media.getWindow().getDecorView();
        assertEquals("Subscribe", text(bar, R.id.tvMediaList_subscribe));
        click(media, R.id.tvMediaList_subscribe);
        // Logged out, subscribing asks for login with a result instead of sending anything.
        Intent login = nextForResult(media).intent;
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());

        loginAs("u2", "小红", U2);
        click(media, R.id.tvMediaList_subscribe);
        assertEquals("Subscribed", toast());
        assertEquals("Subscribed", text(bar, R.id.tvMediaList_subscribe));
        assertTrue(Data.getInstance().isSubscribe);
        // The server's subscription list for the user now holds m1 as a quoted JSON string.
        assertTrue(subscriptionsOf(U2).toString().contains("\"m1\""));
    }

    private static Intent m1() {
        return new Intent(app(), MediaListActivity.class).putExtra("mediaId", "m1");
    }

    /** m1's nine videos four to a page: the header and the first four. */
    private static ListView pagedByFour() {
        // Set before open so the very first request already asks for four videos.
        Define.CountEveryPage = 4;
        ListView lv = open(MediaListActivity.class, m1()).findViewById(R.id.lv_mediaList);
        assertEquals(5, lv.getCount());
        return lv;
    }

    /** The requests that wait for the server while the test holds it, each on a thread of its own. */
    private static long waiting() {
        return Thread.getAllStackTraces().keySet().stream()
                .filter(t -> t.getName().equals("ReplacementServer") && t.getState() == Thread.State.BLOCKED).count();
    }

    @Test
    public void scrollingOnWhileTheNextPageLoadsAsksForItOnce() throws Exception {
        ListView lv = pagedByFour();
        synchronized (server) {
            // Scrolls on to the end and past it while the next page has not come back.
            for (int i = 0; i < 6; i++) {
                // Six half-screen scrolls go three screens down, past the last row, so each may
                // ask again for the page that has not come back.
                lv.scrollListBy(lv.getHeight() / 2);
            }
            // Waits up to 100 × 50 ms = 5 s for the first held request, then half a second more
            // for any second one to show before counting.
            for (int i = 0; i < 100 && waiting() == 0; i++) {
                Thread.sleep(50);
            }
            Thread.sleep(500);
            assertEquals(1, waiting());
        }
        // Leaving the synchronized block releases the server; after settle the second page has
        // added four rows: 1 header + 8 videos.
        settle();
        assertEquals(9, lv.getCount());
    }

    @Test
    public void aFailedNextPageLoadsOnTheNextScroll() throws Exception {
        ListView lv = pagedByFour();
        server.stop();
        // Row 4 is the last of the first page; with the server down its page request fails and the
        // list must ask again on the next scroll.
        scrollTo(lv, 4);
        restartServer();
        scrollTo(lv, 4);
        scrollTo(lv, 8);
        // After pages two and three: the header plus 4 + 4 + 1 videos.
        assertEquals(10, lv.getCount());
    }

    @Test
    public void aFailedRefreshKeepsPagingOnFromTheRowsShown() throws Exception {
        ListView lv = pagedByFour();
        scrollTo(lv, 4);
        assertEquals(9, lv.getCount());
        server.stop();
        // The refresh fails while the server is down, so the eight videos shown stay and the next
        // request is page three, not page one; 10 rows means it added the ninth video.
        refresh(lv.getRootView().findViewById(R.id.ptr_mediaList));
        restartServer();
        scrollTo(lv, 8);
        assertEquals(10, lv.getCount());
    }

    @Test
    public void leavingBeforeThePageArrivesDoesNotCrash() {
        leaveBeforeTheAnswers(MediaListActivity.class, m1());
    }
}
