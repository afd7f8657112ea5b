/*
 * Checks the home feed in the view pager. The first page is 8 rows starting with a date row, and
 * reaching a page's last row loads the next date's rows. A page without a next date ends paging,
 * and a refresh from the top returns to the first page. A new home screen with the server down
 * still shows the same 8 rows.
 */
package com.stx.chinasight.view.fragment;

import android.view.View;
import android.widget.ListView;

import com.stx.chinasight.ListScreenTest;
import com.stx.chinasight.MainActivity;
import com.stx.chinasight.R;
import com.stx.chinasight.view.activity.VideoDetailActivity;
import com.stx.chinasight.view.activity.VoteViewActivity;

import org.junit.Test;

import static org.junit.Assert.assertEquals;

public class DailyFragmentTest extends ListScreenTest {

    @Test
    public void feedGroupsDaysPagesByDateRefreshesAndIsCached() {
        MainActivity main = open(MainActivity.class);
        View page = main.findViewById(R.id.view_pager);
        ListView lv = page.findViewById(R.id.lv_home);
        assertEquals(8, lv.getCount());
        assertEquals("2017-12-16", text(lv.getChildAt(0), R.id.tvHomeV_text));
        assertEquals("#纪录片  /  05:12", text(lv.getChildAt(1), R.id.tvHomeV_time));
        View video = lv.getChildAt(1).findViewById(R.id.frameHomeV_item);
        assertEquals("v11", tap(main, video, VideoDetailActivity.class).getStringExtra("videoId"));

        // Row 7 is the last of the first page: the count grows to 15, row 8 is the next date's
        // header, and row 6 is a vote that opens as vt1.
        row(lv, 7);
        assertEquals(15, lv.getCount());
        assertEquals("2017-12-14", text(row(lv, 8), R.id.tvHomeV_text));
        View vote = row(lv, 6).findViewById(R.id.frameHomeV_item);
        assertEquals("vt1", tap(main, vote, VoteViewActivity.class).getStringExtra("voteId"));
        // The third page brings the count to 19 and carries no next date, so reaching row 18 loads
        // nothing more.
        row(lv, 14);
        assertEquals(19, lv.getCount());
        row(lv, 18);
        assertEquals("no page after the one without nextDate", 19, lv.getCount());

        row(lv, 0);
        refresh(page.findViewById(R.id.ptr));
        assertEquals(8, lv.getCount());

        server.stop();
        ListView cached = open(MainActivity.class).findViewById(R.id.view_pager).findViewById(R.id.lv_home);
        assertEquals(8, cached.getCount());
        assertEquals("长城纪事 第一集", text(row(cached, 3), R.id.tvHomeV_title));
    }
}
