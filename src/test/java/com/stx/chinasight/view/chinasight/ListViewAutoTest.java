/*
 * Counts load-more callbacks in calls while scrolling a real ListViewAuto. It expects no call with
 * only a footer or before the last row shows, and one call on reaching the end. It expects no
 * further call until setRun(false) re-arms the list, and none with a null listener.
 */
package com.stx.chinasight.view.chinasight;

import android.app.Activity;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.stx.chinasight.AppTestBase;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.Collections;

import static org.junit.Assert.assertEquals;

public class ListViewAutoTest extends AppTestBase {

    private int calls;

    @Test
    public void firesOnceAtTheLastDataRowUntilReArmed() {
        Activity a = Robolectric.buildActivity(Activity.class).setup().get();
        ListViewAuto lv = new ListViewAuto(a);
        ArrayAdapter<String> rows = new ArrayAdapter<>(a, android.R.layout.simple_list_item_1);
        TextView footer = new TextView(a);
        // The same footer added twice is expected to count once.
        lv.addFooterView(footer);
        lv.addFooterView(footer);
        lv.setAdapter(rows);
        lv.setOnLoadMoreRefresh(() -> calls++);
        a.setContentView(lv);
        scrollTo(lv, 0);
        assertEquals("only a footer", 0, calls);
        assertEquals(1, lv.getFooterViewsCount());

        rows.addAll(Collections.nCopies(40, "row"));
        scrollTo(lv, 0);
        assertEquals("last row not shown", 0, calls);
        // Position 40 lies just past the 40 rows (0 to 39), where the footer sits.
        scrollTo(lv, 40);
        assertEquals(1, calls);
        scrollTo(lv, 0);
        scrollTo(lv, 40);
        assertEquals("waits while the page loads", 1, calls);
        lv.setRun(false);
        scrollTo(lv, 0);
        scrollTo(lv, 40);
        assertEquals(2, calls);

        lv.setRun(false);
        lv.setOnLoadMoreRefresh(null);
        scrollTo(lv, 0);
        scrollTo(lv, 40);
        assertEquals(2, calls);
    }
}
