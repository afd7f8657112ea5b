/*
 * Checks swipe-to-close by feeding synthetic touch streams into activities. drag() sends a down,
 * five evenly spaced moves and an up along the screen's vertical middle. dragged() finds the view
 * the swipe layout moves, so a drag that snaps back can be checked by its translation returning to
 * zero. A long drag from the left edge finishes the settings screen. A short drag, a drag that
 * starts away from the edge, and the same long drag on the home activity all leave the screen
 * open.
 */
package com.stx.chinasight.swipebackhelper;

import android.app.Activity;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.stx.chinasight.AppTestBase;
import com.stx.chinasight.MainActivity;
import com.stx.chinasight.view.activity.Setting;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class SwipeBackTest extends AppTestBase {

    /** A finger drag across the screen's middle, from fromX to toX. */
    private static void drag(Activity activity, float fromX, float toX) {
        float y = activity.getWindow().getDecorView().getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        activity.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, fromX, y, 0));
        for (int i = 1; i <= 5; i++) {
            // Linear steps: with fromX 5 and toX 505 the moves land at 105, 205, 305, 405 and 505.
            float x = fromX + (toX - fromX) * i / 5;
            // Moves are 10 ms apart and the up comes at 60 ms, so the gesture spans 60 ms of event
            // time.
            activity.dispatchTouchEvent(MotionEvent.obtain(t, t + 10 * i, MotionEvent.ACTION_MOVE, x, y, 0));
        }
        activity.dispatchTouchEvent(MotionEvent.obtain(t, t + 60, MotionEvent.ACTION_UP, toX, y, 0));
        settle();
    }

    /** The view the swipe layout moves: the window content it wraps. */
    private static View dragged(Activity activity) {
        View decor = activity.getWindow().getDecorView();
        View view = activity.findViewById(android.R.id.content);
        // Climbs from the content view until its parent is a direct child of the decor view; per
        // this method's doc, that child is the swipe layout and the view it wraps is the one
        // returned.
        while (view.getParent().getParent() != decor) {
            view = (View) view.getParent();
        }
        return view;
    }

    private static float width(Activity activity) {
        return activity.getWindow().getDecorView().getWidth();
    }

    @Test
    public void dragFromTheLeftEdgeClosesTheScreen() {
        Setting setting = open(Setting.class);
        drag(setting, 5, width(setting) * 0.7f);
        assertTrue(setting.isFinishing());
    }

    @Test
    public void shortOrInnerDragsSnapBackAndHomeHasSwipeOff() {
        Setting setting = open(Setting.class);
        // The first drag from the edge stops at 20% of the width; the second starts at 30%, not at
        // the edge. Neither closes the screen, and the content ends back at translation 0.
        drag(setting, 5, width(setting) * 0.2f);
        drag(setting, width(setting) * 0.3f, width(setting) * 0.9f);
        assertFalse(setting.isFinishing());
        assertEquals(0f, dragged(setting).getTranslationX(), 0f);

        MainActivity main = open(MainActivity.class);
        // The drag that closed the settings screen leaves home open.
        drag(main, 5, width(main) * 0.7f);
        assertFalse(main.isFinishing());
    }
}
