/*
 * Checks the play-history screen, which reads the "PlayHistoryItems" preference as a list of days.
 * Each day holds a date and its videos, and the screen shows a header row for each day followed by
 * that day's videos. Plays go through the detail page with the mobile-data dialog confirmed, which
 * records the video under today's date. The tests then check ordering across days, de-duplication
 * within a day, and clearing, including clearing when there is no history.
 */
package com.stx.chinasight.view.activity;

import android.content.Intent;
import android.widget.ListView;

import com.stx.chinasight.AppTestBase;
import com.stx.chinasight.R;
import com.stx.chinasight.utils.DateUtils;

import org.json.JSONArray;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import static com.stx.chinasight.view.activity.PersonalListSteps.rows;
import static com.stx.chinasight.view.activity.PersonalListSteps.store;
import static com.stx.chinasight.view.activity.PersonalListSteps.video;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class PlayHistoryActivityTest extends AppTestBase {

    /**
     * Read once when the class loads, so it matches the date string the app writes for today's
     * header.
     */
    private static final String TODAY = DateUtils.getDefaultStringDate();

    /**
     * Builds one stored day in the shape the screen reads: a date string plus its list of video
     * maps.
     */
    private static Map<String, Object> day(String date, Object... items) {
        Map<String, Object> day = new HashMap<>();
        day.put("date", date);
        day.put("items", Arrays.asList(items));
        return day;
    }

    /** Plays a video from its detail page, agreeing to mobile data as the user does. */
    private static void play(String videoId) {
        VideoDetailActivity detail = detail(videoId);
        click(detail, R.id.video_paly);
        // The player only starts once the dialog's positive button is pressed; tap also checks
        // that SuperVideoDetailsActivity is the screen started.
        tap(detail, ShadowDialog.getLatestDialog().findViewById(R.id.dialog_positive), SuperVideoDetailsActivity.class);
    }

    @Test
    public void playedVideoHeadsTodayAboveOlderDaysAndTapOpensDetail() throws Exception {
        store("PlayHistoryItems", day("2017-12-15", video("v12", "VC0012", "大熊猫的一天", "纪录片", 268)));
        play("v13");

        PlayHistoryActivity screen = open(PlayHistoryActivity.class);
        ListView list = screen.findViewById(R.id.listView);
        // Four rows: today's header, v13, the 2017-12-15 header and v12; rows() leaves out footer
        // views.
        assertEquals(4, rows(list));
        assertEquals(TODAY, text(row(list, 0), R.id.tvHomeV_text));
        // Header rows are disabled, so they take no taps.
        assertFalse(list.getAdapter().isEnabled(0));
        assertEquals("西湖晨雾", text(row(list, 1), R.id.tvHomeV_title));
        // A videoTime of 195 seconds is 3 minutes 15 seconds, shown as 03:15 after the channel.
        assertEquals("#纪录片  /  03:15", text(row(list, 1), R.id.tvHomeV_time));
        assertEquals("2017-12-15", text(row(list, 2), R.id.tvHomeV_text));
        assertEquals("大熊猫的一天", text(row(list, 3), R.id.tvHomeV_title));

        Intent detail = tap(screen, row(list, 1).findViewById(R.id.frameHomeV_item), VideoDetailActivity.class);
        assertEquals("v13", detail.getStringExtra("videoId"));
    }

    @Test
    public void replayTodayMovesTheVideoToTheFrontWithoutADuplicate() throws Exception {
        store("PlayHistoryItems", day(TODAY, video("v14", "VC0014", "黄山云海", "纪录片", 226),
                video("v13", "VC0013", "西湖晨雾", "纪录片", 195)));
        play("v13");
        JSONArray days = storedList("PlayHistoryItems");
        // Replaying a video already listed today keeps a single day entry and moves the new play
        // to the front without a second copy, so [v14, v13] becomes [v13, v14].
        assertEquals(1, days.length());
        JSONArray items = days.getJSONObject(0).getJSONArray("items");
        assertEquals(2, items.length());
        assertEquals("v13", items.getJSONObject(0).getString("videoId"));
        assertEquals("v14", items.getJSONObject(1).getString("videoId"));
    }

    @Test
    public void clearEmptiesTheListAndThePrefAndCopesWithNoHistory() {
        store("PlayHistoryItems", day("2017-12-15", video("v12", "VC0012", "大熊猫的一天", "纪录片", 268)));
        PlayHistoryActivity screen = open(PlayHistoryActivity.class);
        ListView list = screen.findViewById(R.id.listView);
        assertEquals(2, rows(list));
        click(screen, R.id.tx_clean);
        assertEquals(0, rows(list));
        // After a clear the preference holds an empty string, not an empty JSON list.
        assertEquals("", pref("PlayHistoryItems"));

        // A second screen opened over the cleared preference must also survive a clear with
        // nothing to remove.
        PlayHistoryActivity empty = open(PlayHistoryActivity.class);
        click(empty, R.id.tx_clean);
        assertEquals(0, rows(empty.findViewById(R.id.listView)));
        assertTrue(pref("PlayHistoryItems").isEmpty());
    }
}
