/*
 * Checks the favourites screen against the shared "collectionList" preference. A favourite added
 * on a detail page appears as a row, and tapping that row starts the player. In edit mode a row's
 * delete icon removes the favourite from the list, the preference and the server's collect count.
 * Rows are seeded either through the detail page or directly with PersonalListSteps.store, and
 * edit mode must be entered through tx_edit before the delete icon can be used.
 */
package com.stx.chinasight.view.activity;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.stx.chinasight.AppTestBase;
import com.stx.chinasight.R;

import org.junit.Test;

import static com.stx.chinasight.view.activity.PersonalListSteps.rows;
import static com.stx.chinasight.view.activity.PersonalListSteps.store;
import static com.stx.chinasight.view.activity.PersonalListSteps.video;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

public class MyCollectionActivityTest extends AppTestBase {

    @Test
    public void favouriteFromDetailIsListedAndTapPlaysIt() throws Exception {
        // Collecting on the detail page is what writes the favourite, so the screen opened next
        // reads it from the stored list.
        click(detail("v11"), R.id.layout_collect);

        MyCollectionActivity screen = open(MyCollectionActivity.class);
        ListView list = screen.findViewById(R.id.listView);
        assertEquals(1, rows(list));
        View first = row(list, 0);
        assertEquals("故宫的冬天", text(first, R.id.tvHomeV_title));
        assertEquals("#纪录片  /  05:12", text(first, R.id.tvHomeV_time));
        // Outside edit mode the delete icon stays hidden.
        assertEquals(View.GONE, first.findViewById(R.id.iv_edit).getVisibility());

        Intent play = tap(screen, first.findViewById(R.id.frameHomeV_item), SuperVideoDetailsActivity.class);
        assertEquals("v11", play.getStringExtra("videoId"));
        assertEquals("VC0011", play.getStringExtra("videoCode"));
        // The favourite is streamed rather than played from a file, so isLocal must be false; the
        // default of true makes a missing extra fail this check.
        assertFalse(play.getBooleanExtra("isLocal", true));
    }

    @Test
    public void editRemovesTheLastFavouriteFromListPrefAndServerCount() throws Exception {
        store("collectionList", video("v13", "VC0013", "西湖晨雾", "纪录片", 195));
        MyCollectionActivity screen = open(MyCollectionActivity.class);
        ListView list = screen.findViewById(R.id.listView);
        click(screen, R.id.tx_edit);
        assertEquals(screen.getString(R.string.CANCEL), text(screen, R.id.tx_edit));
        View first = row(list, 0);
        first.findViewById(R.id.frameHomeV_item).performClick();
        // In edit mode a tap on the row body starts no screen.
        assertNull(next(screen));

        first.findViewById(R.id.iv_edit).performClick();
        assertEquals(0, rows(list));
        assertEquals("[]", pref("collectionList"));
        // The server count is updated in the background, so the test polls until it reads 21
        // before asserting.
        waitFor(() -> serverCount("v13", "collectNum") == 21);
        assertEquals(21, serverCount("v13", "collectNum"));
        click(screen, R.id.tx_edit);
        assertEquals(screen.getString(R.string.EDIT), text(screen, R.id.tx_edit));
    }

    @Test
    public void removingAFavouriteTakenBackMeanwhileLeavesTheRestStored() throws Exception {
        store("collectionList", video("v13", "VC0013", "西湖晨雾", "纪录片", 195));
        MyCollectionActivity screen = open(MyCollectionActivity.class);
        ListView list = screen.findViewById(R.id.listView);
        // Taken back in the player meanwhile.
        store("collectionList");
        click(screen, R.id.tx_edit);
        row(list, 0).findViewById(R.id.iv_edit).performClick();
        assertEquals(0, rows(list));
        assertEquals("[]", pref("collectionList"));
    }
}
