/*
 * Opens a channel's video list from a channel id and name, then checks its rows, the tap through
 * to a video's detail, paging and pull-to-refresh. Channel ch2 answers with three videos. Channel
 * ch1 fills a first page of ten, and a second page brings an eleventh. The last test stops the
 * server during that second request.
 */
package com.stx.chinasight.view.activity;

import android.content.Intent;
import android.widget.ListView;

import com.stx.chinasight.ListScreenTest;
import com.stx.chinasight.R;

import org.junit.Test;

import static org.junit.Assert.assertEquals;

public class HotListActivityTest extends ListScreenTest {

    static HotListActivity channel(String id, String name) {
        return open(HotListActivity.class, new Intent(app(), HotListActivity.class)
                .putExtra("channelId", id).putExtra("channelName", name));
    }

    @Test
    public void channelVideosOpenDetail() {
        HotListActivity list = channel("ch2", "美食");
        assertEquals("美食", text(list, R.id.tvHotList_title));
        ListView lv = list.findViewById(R.id.lv_hotList);
        assertEquals(3, lv.getCount());
        assertEquals("饺子的故事（上）", text(row(lv, 0), R.id.tvHomeV_title));
        // The time cell joins a hash-marked category and the video's length, separated by a spaced
        // slash.
        assertEquals("#美食  /  03:05", text(row(lv, 1), R.id.tvHomeV_time));
        Intent detail = tap(list, row(lv, 2).findViewById(R.id.frameHomeV_item), VideoDetailActivity.class);
        assertEquals("v22", detail.getStringExtra("videoId"));
    }

    @Test
    public void loadMoreAsksThePagesInOrderAndRefreshStartsAgain() {
        HotListActivity list = channel("ch1", "纪录片");
        ListView lv = list.findViewById(R.id.lv_hotList);
        assertEquals(10, lv.getCount());
        // Reading row 9 scrolls the last of the ten rows into view, which is what asks for the
        // next page; the count of 11 just after depends on that.
        assertEquals("兵马俑", text(row(lv, 9), R.id.tvHomeV_title));
        assertEquals("page 2", 11, lv.getCount());
        assertEquals("布达拉宫", text(row(lv, 10), R.id.tvHomeV_title));

        // Scrolls back to the top before pulling to refresh; the refresh then replaces the eleven
        // rows with the first page of ten instead of adding to them.
        row(lv, 0);
        refresh(list.findViewById(R.id.ptr_hotList));
        assertEquals(10, lv.getCount());
        assertEquals("长城纪事 第一集", text(row(lv, 0), R.id.tvHomeV_title));
    }

    @Test
    public void aFailedNextPageLoadsOnTheNextScroll() throws Exception {
        ListView lv = channel("ch1", "纪录片").findViewById(R.id.lv_hotList);
        server.stop();
        // With the server down, reaching the last row makes a page request that fails; after the
        // restart the list has to leave the last row and come back before it asks again.
        row(lv, 9);
        restartServer();
        row(lv, 0);
        row(lv, 9);
        assertEquals(11, lv.getCount());
    }
}
