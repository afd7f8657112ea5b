/*
 * Checks the subject list screen opened with a subject id and name. It covers the title, the video
 * rows, and pull-to-refresh keeping the same rows. It also checks that tapping a row opens the
 * video detail page whether or not its thumbnail has loaded. Data.getInstance().bitmap is set on
 * the tap once the thumbnail has loaded and stays null when it has not.
 */
package com.stx.chinasight.view.activity;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.stx.chinasight.ListScreenTest;
import com.stx.chinasight.R;
import com.stx.chinasight.base.Data;

import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

public class SubjectListActivityTest extends ListScreenTest {

    /**
     * Shared launch intent carrying the subject id and the title shown on the screen.
     */
    static final Intent S1 = new Intent(app(), SubjectListActivity.class)
            .putExtra("subjectId", "s1").putExtra("subjectName", "冬日之旅");

    @Test
    public void subjectVideosRefreshAndOpenDetailWithTheThumbnail() {
        SubjectListActivity list = open(SubjectListActivity.class, S1);
        assertEquals("冬日之旅", text(list, R.id.tvSubjectList_title));
        ListView lv = list.findViewById(R.id.lv_subjectList);
        assertEquals(4, lv.getCount());
        assertEquals("#纪录片  /  03:23", text(row(lv, 0), R.id.tvHomeV_time));
        refresh(list.findViewById(R.id.ptr_subjectList));
        // Refreshing replaces the rows rather than appending, so the count stays at 4.
        assertEquals(4, lv.getCount());

        ImageView thumb = row(lv, 1).findViewById(R.id.ivHomeV_itemImg);
        // The thumbnail loads in the background; waiting for it is what makes bitmap non-null on
        // the tap.
        waitFor(() -> thumb.getDrawable() != null);
        Intent detail = tap(list, row(lv, 1).findViewById(R.id.frameHomeV_item), VideoDetailActivity.class);
        assertEquals("v18", detail.getStringExtra("videoId"));
        assertNotNull(Data.getInstance().bitmap);
    }

    @Test
    public void tapBeforeTheThumbnailLoadedStillOpensDetail() {
        SubjectListActivity list = Robolectric.buildActivity(SubjectListActivity.class, S1).setup().get();
        RequestManager images = Glide.with(list);
        list.getSupportFragmentManager().executePendingTransactions();
        // Pausing image requests before the rows settle keeps any thumbnail bound afterwards from
        // loading, so row 3 has no drawable when tapped.
        images.pauseRequests();
        settle();
        View row = row(list.findViewById(R.id.lv_subjectList), 3);
        assertNull("the last row was off screen until now", ((ImageView) row.findViewById(R.id.ivHomeV_itemImg)).getDrawable());
        Intent detail = tap(list, row.findViewById(R.id.frameHomeV_item), VideoDetailActivity.class);
        assertEquals("v01", detail.getStringExtra("videoId"));
        assertNull(Data.getInstance().bitmap);
    }
}
