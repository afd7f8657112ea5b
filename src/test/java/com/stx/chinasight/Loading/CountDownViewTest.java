/*
 * Drives the count-down view on Robolectric's main looper, moving the virtual clock with idle()
 * and reading the view's text after each step. Both tests build a fresh activity through
 * attached(), so the view sits in a window before it starts. Listener calls are counted in starts
 * and finishes. The first test fixes the one-second tick and shows that a listener set after
 * start() gets one finish but no start. The second shows that removing the view from its parent
 * halts the countdown.
 */
package com.stx.chinasight.Loading;

import android.app.Activity;
import android.os.Looper;
import android.widget.FrameLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class CountDownViewTest {

    /**
     * One-slot counters that the anonymous listener below bumps; JUnit makes a new instance per
     * test, so both begin at zero.
     */
    private final int[] starts = new int[1];
    private final int[] finishes = new int[1];
    private final CountDownView.CountDownTimerListener listener = new CountDownView.CountDownTimerListener() {
        @Override
        public void onStartCount() {
            starts[0]++;
        }

        @Override
        public void onFinishCount() {
            finishes[0]++;
        }
    };

    /**
     * The FrameLayout set as the activity's content puts the view in a window, and
     * stopsWhenDetached removes the view through that parent.
     */
    private static CountDownView attached() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        CountDownView view = new CountDownView(activity);
        FrameLayout root = new FrameLayout(activity);
        root.addView(view);
        activity.setContentView(root);
        return view;
    }

    /**
     * Runs every main-looper message due within the next ms of virtual time; time advances only
     * through this call.
     */
    private static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    @Test
    public void ticksEachSecondAndFinishesOnceForAListenerSetAfterStart() {
        CountDownView view = attached();
        view.setTime(3);
        view.start();
        // The listener is set after start(), so starts stays 0 while finishes is still counted.
        view.setCountDownTimerListener(listener);
        assertEquals("3s Skip", view.getText().toString());
        // Stepping 1500 ms rather than 1000 puts each check mid-second, so every later 1000 ms
        // step crosses exactly one tick: 1.5 s shows 2, 2.5 s shows 1, 3.5 s shows 0.
        idle(1500);
        assertEquals("2s Skip", view.getText().toString());
        idle(1000);
        assertEquals("1s Skip", view.getText().toString());
        assertEquals(0, finishes[0]);
        idle(1000);
        assertEquals("0s Skip", view.getText().toString());
        assertEquals(1, finishes[0]);
        // Five more seconds bring no second finish.
        idle(5000);
        assertEquals(1, finishes[0]);
        assertEquals(0, starts[0]);
    }

    @Test
    public void stopsWhenDetached() {
        CountDownView view = attached();
        view.setCountDownTimerListener(listener);
        view.setTime(2);
        view.start();
        assertEquals(1, starts[0]);
        idle(1500);
        ((FrameLayout) view.getParent()).removeView(view);
        idle(5000);
        assertEquals("1s Skip", view.getText().toString());
        assertEquals(0, finishes[0]);
    }
}
