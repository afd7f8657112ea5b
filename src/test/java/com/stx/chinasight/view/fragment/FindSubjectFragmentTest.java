/*
 * Checks the subject tab, the second tab inside home tab 2. It lists subjects and votes and opens
 * each row's screen with its ids in the extras. Its rows are expected to stay both through a
 * refresh and when a refresh fails, and a failed refresh must still stop the spinner.
 */
package com.stx.chinasight.view.fragment;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.stx.chinasight.ListScreenTest;
import com.stx.chinasight.MainActivity;
import com.stx.chinasight.R;
import com.stx.chinasight.view.activity.SubjectListActivity;
import com.stx.chinasight.view.activity.VoteViewActivity;

import org.junit.Test;

import in.srain.cube.views.ptr.PtrFrameLayout;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

public class FindSubjectFragmentTest extends ListScreenTest {

    @Test
    public void subjectsAndVotesRefreshAndOpen() {
        MainActivity main = open(MainActivity.class);
        View find = homeTab(main, 2);
        // Child 1 of tl_1 is the subject tab; the rows are checked only after it is selected.
        click(child(find, R.id.tl_1, 1));
        ListView lv = find.findViewById(R.id.lvFindSubject);
        // Four rows and the end line make 5.
        assertEquals("four rows and the end line", 5, lv.getCount());
        assertEquals("冬日之旅", text(row(lv, 0), R.id.tvHomeV_title));
        assertEquals("最美长城摄影投票", text(row(lv, 1), R.id.tvHomeV_title));

        refresh(find.findViewById(R.id.ptr_findSubject));
        assertEquals(5, lv.getCount());
        // A subject opens with both its id and its name; row 3 is a vote and opens as vt2.
        Intent subject = tap(main, row(lv, 0).findViewById(R.id.frameHomeV_item), SubjectListActivity.class);
        assertEquals("s1", subject.getStringExtra("subjectId"));
        assertEquals("冬日之旅", subject.getStringExtra("subjectName"));
        View vote = row(lv, 3).findViewById(R.id.frameHomeV_item);
        assertEquals("vt2", tap(main, vote, VoteViewActivity.class).getStringExtra("voteId"));
    }

    @Test
    public void refreshWithTheServerDownStopsSpinning() {
        View find = homeTab(open(MainActivity.class), 2);
        click(child(find, R.id.tl_1, 1));
        // Stopping the server before the pull makes the refresh fail.
        server.stop();
        PtrFrameLayout ptr = find.findViewById(R.id.ptr_findSubject);
        refresh(ptr);
        assertFalse(ptr.isRefreshing());
        assertEquals("the rows stay", 5, ((ListView) find.findViewById(R.id.lvFindSubject)).getCount());
    }
}
