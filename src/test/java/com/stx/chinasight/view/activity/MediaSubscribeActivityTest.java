/*
 * Opens the subscribed-media list as a logged-in user and checks one media row with its video
 * previews, the taps through to the media page and to a video, and the row's menu. Unsubscribing
 * from the menu must empty the list, clear the server's list and raise Data.isSubscribe;
 * cancelling or tapping the backdrop must change none of them. openLoggedIn waits for the first
 * row, since rows arrive from the server after the screen opens.
 */
package com.stx.chinasight.view.activity;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.stx.chinasight.AppTestBase;
import com.stx.chinasight.R;
import com.stx.chinasight.base.Data;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import static com.stx.chinasight.view.activity.PersonalListSteps.rows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class MediaSubscribeActivityTest extends AppTestBase {

    private static MediaSubscribeActivity openLoggedIn() {
        loginAs("u1", "小明", U1);
        MediaSubscribeActivity screen = open(MediaSubscribeActivity.class);
        waitFor(() -> rows(screen.findViewById(R.id.listView)) > 0);
        return screen;
    }

    private static Dialog menu(View row) {
        // The row's menu button opens a dialog, and the latest dialog is taken to be that menu.
        click(row.findViewById(R.id.menu));
        return ShadowDialog.getLatestDialog();
    }

    @Test
    public void subscribedMediaShowTheirVideosOpenAndUnsubscribe() throws Exception {
        MediaSubscribeActivity screen = openLoggedIn();
        ListView list = screen.findViewById(R.id.listView);
        assertEquals(1, rows(list));
        View media = row(list, 0);
        assertEquals("舌尖时光", text(media, R.id.tx_name));
        assertEquals("寻找家乡的味道。", text(media, R.id.tx_content));
        assertEquals("饺子的故事（上）", text(media, R.id.sub1_tx_name));
        assertEquals("04:00", text(media, R.id.sub1_tx_time));
        assertEquals("2017-12-15", text(media, R.id.sub1_tx_date));
        // All three preview slots are in use: the third slot is visible.
        assertEquals(View.VISIBLE, media.findViewById(R.id.layout_sub3).getVisibility());

        Intent page = tap(screen, media.findViewById(R.id.layout_head), MediaListActivity.class);
        assertEquals("m2", page.getStringExtra("mediaId"));
        Intent detail = tap(screen, media.findViewById(R.id.layout_sub2), VideoDetailActivity.class);
        assertEquals("v21", detail.getStringExtra("videoId"));

        menu(media).findViewById(R.id.tvMore_sub).performClick();
        waitFor(() -> rows(list) == 0);
        assertEquals(0, rows(list));
        // isSubscribe is raised after an unsubscribe as well, as it is after subscribing on the
        // media page, so it marks a change rather than the current state.
        assertTrue(Data.getInstance().isSubscribe);
        assertEquals(0, subscriptionsOf(U1).length());
    }

    @Test
    public void menuCancelAndBackdropCloseTheMenuAndKeepTheSubscription() throws Exception {
        ListView list = openLoggedIn().findViewById(R.id.listView);
        Dialog dialog = menu(row(list, 0));
        click(dialog.findViewById(R.id.tvMore_cancel));
        assertFalse(dialog.isShowing());
        dialog = menu(row(list, 0));
        // Tapping the backdrop closes the menu just as cancel does.
        click(dialog.findViewById(R.id.main));
        assertFalse(dialog.isShowing());
        assertEquals(1, rows(list));
        // Neither close sent anything: the flag stays down and the server still lists one media.
        assertFalse(Data.getInstance().isSubscribe);
        assertEquals(1, subscriptionsOf(U1).length());
    }
}
