package com.stx.chinasight.base;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

/**
 * A list tile with press feedback: 300 ms into a press still down the overlay given to setView is
 * hidden, and shown again on release or cancel. A long press is consumed, so no click follows.
 * Touches are only watched; clicks still reach the listeners.
 */
public class CustomLayout extends FrameLayout {

    private View overlay;

    // Posted on press and removed on release or cancel, so it runs only while still pressed.
    private final Runnable hide = new Runnable() {
        @Override
        public void run() {
            if (overlay != null) {
                overlay.setVisibility(INVISIBLE);
            }
        }
    };

    public CustomLayout(Context context) {
        this(context, null);
    }

    public CustomLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CustomLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOnLongClickListener(new OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                return true;
            }
        });
    }

    public void setView(View overlay) {
        this.overlay = overlay;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                postDelayed(hide, 300);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                removeCallbacks(hide);
                if (overlay != null) {
                    overlay.setVisibility(VISIBLE);
                }
                break;
        }
        return super.dispatchTouchEvent(event);
    }
}
