/*
 * Checks the channel tab, home tab 1, where channels are laid out two to a row in a container of 4
 * children. Each half opens the channel list with its id and name. Channel data is kept in the
 * "channelData" preference, so a later home screen with the server down still shows it. The data
 * is also expected to be stored when the screen is left before the answer arrives.
 */
package com.stx.chinasight.view.fragment;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import com.stx.chinasight.ListScreenTest;
import com.stx.chinasight.MainActivity;
import com.stx.chinasight.R;
import com.stx.chinasight.view.activity.HotListActivity;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class HotFragmentTest extends ListScreenTest {

    @Test
    public void channelsTwoARowBetweenAdsOpenTheirListAndAreCached() {
        MainActivity main = open(MainActivity.class);
        ViewGroup grid = homeTab(main, 1).findViewById(R.id.container);
        // Children 0 and 2 hold channel pairs; the pair in child 2 has its right half shown.
        assertEquals(4, grid.getChildCount());
        assertEquals("纪录片", text(grid.getChildAt(0), R.id.tvHotF_viewTitleLeft));
        assertEquals("旅行", text(grid.getChildAt(2), R.id.tvHotF_viewTitleLeft));
        assertEquals("文化", text(grid.getChildAt(2), R.id.tvHotF_viewTitleRight));
        assertEquals(View.VISIBLE, grid.getChildAt(2).findViewById(R.id.frameHotF_viewRight).getVisibility());

        // The right half of the first pair is 美食, channel ch2.
        Intent list = tap(main, grid.getChildAt(0).findViewById(R.id.layoutHotF_viewRight), HotListActivity.class);
        assertEquals("ch2", list.getStringExtra("channelId"));
        assertEquals("美食", list.getStringExtra("channelName"));

        server.stop();
        ViewGroup cached = homeTab(open(MainActivity.class), 1).findViewById(R.id.container);
        assertEquals(4, cached.getChildCount());
        assertEquals("美食", text(cached.getChildAt(0), R.id.tvHotF_viewTitleRight));
    }

    @Test
    public void channelsArrivingAfterTheHomeIsGoneAreCachedNotDrawn() {
        // The home screen is left before the server answers; the channel answer must still reach
        // the preference.
        leaveBeforeTheAnswers(MainActivity.class, null);
        assertTrue(pref("channelData").contains("纪录片"));
    }
}
