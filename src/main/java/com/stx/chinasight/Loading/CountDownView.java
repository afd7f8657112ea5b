/*
 * Shows a countdown as "<n>s" plus the skip text and drives it with a Runnable posted on the
 * view's own handler. setTime sets the value and the label, and start shows it, calls onStartCount
 * and schedules the first tick a second later. Each tick lowers the count and reposts itself until
 * it reaches 0, then calls onFinishCount. Detaching the view drops the pending tick.
 */
package com.stx.chinasight.Loading;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

import com.stx.chinasight.R;

/**
 * The splash skip button: shows the seconds left and "Skip", ticks once a second on the main
 * thread and tells its listener when it reaches 0.
 */
public class CountDownView extends TextView {

    public interface CountDownTimerListener {
        void onStartCount();

        void onFinishCount();
    }

    private int time;
    private CountDownTimerListener listener;

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            // Clamped at 0, so starting from 0 still finishes after one tick. Example: setTime(3)
            // then start shows 3s, 2s, 1s, 0s a second apart, then onFinishCount.
            time = Math.max(time - 1, 0);
            showTime();
            if (time > 0) {
                postDelayed(this, 1000);
            } else if (listener != null) {
                listener.onFinishCount();
            }
        }
    };

    public CountDownView(Context context) {
        this(context, null);
    }

    public CountDownView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
        setClickable(true);
    }

    public void setTime(int seconds) {
        time = seconds;
        showTime();
    }

    public void setCountDownTimerListener(CountDownTimerListener listener) {
        this.listener = listener;
    }

    public void start() {
        // Drops a tick already queued, so a second start does not make the count run twice as
        // fast.
        removeCallbacks(tick);
        showTime();
        if (listener != null) {
            listener.onStartCount();
        }
        postDelayed(tick, 1000);
    }

    private void showTime() {
        setText(time + "s " + getContext().getString(R.string.skip));
    }

    @Override
    protected void onDetachedFromWindow() {
        removeCallbacks(tick);
        super.onDetachedFromWindow();
    }
}
