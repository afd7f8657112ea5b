/*
 * SwipeBackHelper.onPostCreate calls attach once the content is set, moving the window's content
 * into a SwipeLayout. SwipeLayout claims a gesture only after a touch that began near the left
 * edge moves right by more than the touch slop and by more than it moves vertically. The content
 * then follows the finger, and on release it is animated out or back. setSwipeBackEnable is read
 * at each touch down, so a change applies from the next gesture.
 */
package com.stx.chinasight.swipebackhelper;

import android.app.Activity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * Swipe-back of one activity: its content is wrapped in a layout that follows a horizontal drag
 * from the left edge. Past a third of the width the content slides out and the activity
 * finishes; otherwise it snaps back. On by default.
 */
public class SwipeBackPage {

    private final Activity activity;
    private boolean enable = true;

    SwipeBackPage(Activity activity) {
        this.activity = activity;
    }

    public SwipeBackPage setSwipeBackEnable(boolean enable) {
        this.enable = enable;
        return this;
    }

    // Moves the decor view's child into a SwipeLayout.
    void attach() {
        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        View content = decor.getChildAt(0);
        decor.removeView(content);
        SwipeLayout layout = new SwipeLayout();
        layout.addView(content);
        decor.addView(layout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
    }

    private class SwipeLayout extends FrameLayout {
        private final int edge;
        private final int slop;
        private float downX;
        private float downY;
        private boolean tracking;
        private boolean dragging;

        SwipeLayout() {
            super(activity);
            // 20 dp in pixels: with a density of 2, a touch must start within 40 px of the left
            // edge.
            edge = (int) (20 * getResources().getDisplayMetrics().density);
            slop = ViewConfiguration.get(activity).getScaledTouchSlop();
        }

        @Override
        public boolean onInterceptTouchEvent(MotionEvent event) {
            // Children get the events until dragging starts. From then on this layout takes the
            // gesture and the children get a cancel.
            return track(event);
        }

        @Override
        public boolean onTouchEvent(MotionEvent event) {
            // Claiming a down inside the edge keeps move and up events coming here when no child
            // took the down.
            return track(event) || tracking;
        }

        // Follows one gesture; true while it is a drag from the left edge.
        private boolean track(MotionEvent event) {
            View content = getChildAt(0);
            switch (event.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    downX = event.getX();
                    downY = event.getY();
                    tracking = enable && downX < edge;
                    dragging = false;
                    break;
                case MotionEvent.ACTION_MOVE:
                    float dx = event.getX() - downX;
                    // Example with a slop of 16 px: a move of 20 px right and 5 px down starts the
                    // drag, while 20 px right and 30 px down does not, and later moves of the same
                    // gesture are checked again.
                    if (tracking && !dragging && dx > slop && dx > Math.abs(event.getY() - downY)) {
                        dragging = true;
                    }
                    if (dragging) {
                        // Measured from the down point and never negative, so moving back left
                        // stops the content at its resting place.
                        content.setTranslationX(Math.max(0, dx));
                    }
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    if (dragging) {
                        release(content);
                    }
                    tracking = false;
                    dragging = false;
                    break;
            }
            return dragging;
        }

        private void release(View content) {
            // Past a third of the width. On a 1080 px wide layout, a drag of more than 360 px
            // slides out and finishes the activity; 360 px or less slides back to 0.
            final boolean close = content.getTranslationX() > getWidth() / 3f;
            content.animate().translationX(close ? getWidth() : 0).setDuration(200)
                    .withEndAction(new Runnable() {
                        @Override
                        public void run() {
                            if (close) {
                                activity.finish();
                                // No transition animation, since the content has already slid out.
                                activity.overridePendingTransition(0, 0);
                            }
                        }
                    });
        }
    }
}
