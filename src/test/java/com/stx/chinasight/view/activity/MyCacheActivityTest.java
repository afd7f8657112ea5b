/*
 * Tests the download list: a download started from a video's detail page, pause and resume,
 * deletion in edit mode, an empty list, and row views the list reuses for other entries. Entries
 * are seeded through store under CacheItems, and files are found through downloaded by title; a
 * finished download is 1 << 20 = 1,048,576 bytes. Several tests hold the server's monitor, so a
 * download gets no data until the block ends and can be acted on while still at 0%. A finished row
 * hides its action icon and plays the local file when tapped; an unfinished one starts nothing.
 */
package com.stx.chinasight.view.activity;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import com.stx.chinasight.AppTestBase;
import com.stx.chinasight.R;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;

import static com.stx.chinasight.view.activity.PersonalListSteps.rows;
import static com.stx.chinasight.view.activity.PersonalListSteps.store;
import static com.stx.chinasight.view.activity.PersonalListSteps.video;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class MyCacheActivityTest extends AppTestBase {

    private static int icon(View row) {
        // Reads back the drawable resource id the action icon was made from, so a test can tell
        // the start icon from the pause icon.
        return shadowOf(((ImageView) row.findViewById(R.id.iv_action)).getDrawable()).getCreatedFromResId();
    }

    @Before
    public void storageGranted() {
        // Granted before each test, since downloads and deletions here touch files on storage.
        grantStorage();
    }

    @Test
    public void downloadFromDetailIsListedFinishedAndTapPlaysTheLocalFile() throws Exception {
        VideoDetailActivity detail = detail("v14");
        click(detail, R.id.layout_cache);
        // Confirms the dialog the cache button opens; the detail label then reads "Downloaded"
        // once the file is complete.
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_positive).performClick();
        waitFor(() -> "Downloaded".equals(text(detail, R.id.video_detail_tv_down)));

        MyCacheActivity screen = open(MyCacheActivity.class);
        ListView list = screen.findViewById(R.id.listView);
        assertEquals("1 videos downloaded", text(screen, R.id.tx_totle));
        View first = row(list, 0);
        // The row may bind before the finished state shows, so the test waits for the action icon
        // to go.
        waitFor(() -> first.findViewById(R.id.iv_action).getVisibility() == View.GONE);
        assertEquals("黄山云海", text(first, R.id.tvHomeV_title));
        assertEquals("已完成", text(first, R.id.tvHomeV_time));
        assertEquals(View.GONE, first.findViewById(R.id.iv_action).getVisibility());
        assertEquals(1 << 20, downloaded("黄山云海").length());

        Intent play = tap(screen, first.findViewById(R.id.frameHomeV_item), SuperVideoDetailsActivity.class);
        // A finished entry plays the downloaded file's path, with the video code and isLocal set.
        assertEquals(downloaded("黄山云海").getPath(), play.getStringExtra("url"));
        assertEquals("VC0014", play.getStringExtra("videoCode"));
        assertTrue(play.getBooleanExtra("isLocal", false));
    }

    @Test
    public void pauseHoldsTheDownloadAndResumeFinishesIt() throws Exception {
        store("CacheItems", video("v15", "VC0015", "敦煌壁画", "纪录片", 410));
        MyCacheActivity screen = open(MyCacheActivity.class);
        ListView list = screen.findViewById(R.id.listView);
        View first = row(list, 0);
        assertEquals(R.drawable.action_start, icon(first));
        // While the server is held, start and pause both happen before any data can arrive, so the
        // pause lands at 0%.
        synchronized (server) {
            clickNow(first.findViewById(R.id.iv_action));
            assertEquals(R.drawable.action_pause, icon(first));
            clickNow(first.findViewById(R.id.iv_action));
        }
        settle();
        assertEquals(R.drawable.action_start, icon(first));
        // Paused at 0.00% with no file made, and tapping an unfinished row starts no player.
        assertEquals("正在缓存—0.00%", text(first, R.id.tvHomeV_time));
        assertFalse(downloaded("敦煌壁画").exists());
        first.findViewById(R.id.frameHomeV_item).performClick();
        assertNull(next(screen));

        // Resuming after the hold lets the same download run to full size.
        first.findViewById(R.id.iv_action).performClick();
        waitFor(() -> "已完成".equals(text(first, R.id.tvHomeV_time)));
        assertEquals("已完成", text(first, R.id.tvHomeV_time));
        assertEquals(1 << 20, downloaded("敦煌壁画").length());
    }

    @Test
    public void deleteInEditModeRemovesRowEntryAndFile() throws Exception {
        store("CacheItems", video("v16", "VC0016", "长江三峡", "纪录片", 355),
                video("v17", "VC0017", "哈尔滨冰雪节", "纪录片", 203));
        // Creates an empty file at the second entry's download path so the delete can be seen
        // removing it.
        File file = downloaded("哈尔滨冰雪节");
        file.getParentFile().mkdirs();
        new FileOutputStream(file).close();
        MyCacheActivity screen = open(MyCacheActivity.class);
        ListView list = screen.findViewById(R.id.listView);
        click(screen, R.id.tx_edit);
        View second = row(list, 1);
        // Edit mode swaps each row's action icon for the delete icon.
        assertEquals(View.VISIBLE, second.findViewById(R.id.iv_edit).getVisibility());
        assertEquals(View.GONE, second.findViewById(R.id.iv_action).getVisibility());

        second.findViewById(R.id.iv_edit).performClick();
        waitFor(() -> rows(list) == 1);
        assertEquals(1, rows(list));
        assertEquals("1 videos downloaded", text(screen, R.id.tx_totle));
        assertFalse(file.exists());
        assertEquals("长江三峡", text(row(list, 0), R.id.tvHomeV_title));
        // The stored list keeps only the first entry, so the deletion reached storage as well as
        // the screen.
        assertEquals("v16", storedList("CacheItems").getJSONObject(0).getString("videoId"));
    }

    @Test
    public void nothingCachedCountsZeroAndEditOnlyTogglesTheLabel() {
        MyCacheActivity screen = open(MyCacheActivity.class);
        View root = screen.getWindow().getDecorView();
        assertEquals("0 videos downloaded", text(root, R.id.tx_totle));
        click(screen, R.id.tx_edit);
        assertEquals("Cancel", text(root, R.id.tx_edit));
        click(screen, R.id.tx_edit);
        assertEquals("Edit", text(root, R.id.tx_edit));
    }

    /**
     * A 2000dp-tall screen lays out all three rows at once, so row views can be held across
     * deletions.
     */
    @Test
    @Config(qualifiers = "h2000dp")
    public void reusedRowsFollowOnlyTheItemTheyShow() throws Exception {
        store("CacheItems", video("v15", "VC0015", "敦煌壁画", "纪录片", 410),
                video("v16", "VC0016", "长江三峡", "纪录片", 355), video("v17", "VC0017", "哈尔滨冰雪节", "纪录片", 203));
        MyCacheActivity screen = open(MyCacheActivity.class);
        ListView list = screen.findViewById(R.id.listView);
        synchronized (server) {
            // Starts the second entry's download while the server is held, so it cannot finish
            // before the first entry is deleted.
            clickNow(row(list, 1).findViewById(R.id.iv_action));
            // Deleting the first entry moves the second row's view to the third entry.
            click(screen, R.id.tx_edit);
            click(row(list, 0).findViewById(R.id.iv_edit));
            click(screen, R.id.tx_edit);
        }
        View first = row(list, 0);
        // After release, row 0 shows that download, and it finishes.
        waitFor(() -> "已完成".equals(text(first, R.id.tvHomeV_time)));
        View second = row(list, 1);
        assertEquals("哈尔滨冰雪节", text(second, R.id.tvHomeV_title));
        // The view that showed the download now shows the never-downloaded third entry; it must
        // keep its action icon and start nothing when tapped, so the progress did not follow the
        // view.
        assertEquals(View.VISIBLE, second.findViewById(R.id.iv_action).getVisibility());
        second.findViewById(R.id.frameHomeV_item).performClick();
        assertNull(next(screen));

        // The finished row's view now shows the unfinished entry.
        click(screen, R.id.tx_edit);
        click(first.findViewById(R.id.iv_edit));
        click(screen, R.id.tx_edit);
        // Row 0 now shows the unfinished entry in the view that held the finished one, and a tap
        // must start nothing.
        row(list, 0).findViewById(R.id.frameHomeV_item).performClick();
        assertNull(next(screen));
    }
}
