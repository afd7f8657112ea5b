/*
 * Replaces LinkMovementMethod's touch handling for a TextView. Each event looks up the
 * ClickableSpan under the finger. A down on one stores it in pressed and adds a text colour span
 * and a background colour span over its range. A move off it, or any action other than down, move
 * or up, removes them. An up still over it removes them and calls its onClick. The pressed state
 * lives in instance fields, so one instance follows one touch at a time.
 */
package com.stx.chinasight.utils;

import android.support.v4.content.ContextCompat;
import android.text.Layout;
import android.text.Spannable;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.BackgroundColorSpan;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.MotionEvent;
import android.widget.TextView;

/**
 * Link handling for comment texts: a pressed ClickableSpan is tinted with the given colours
 * (resource ids, resolved through the widget's Context) and clicked on release. Touches outside a
 * span are not handled, so the TextView's own click listener still fires.
 */
public class CircleMovementMethod extends LinkMovementMethod {

    private final int textColorResId;
    private final int pressedBackgroundColorResId;
    /**
     * The span held down, or null. textSpan and backgroundSpan are the tints added for it, and
     * release removes them.
     */
    private ClickableSpan pressed;
    private ForegroundColorSpan textSpan;
    private BackgroundColorSpan backgroundSpan;

    public CircleMovementMethod(int textColorResId, int pressedBackgroundColorResId) {
        this.textColorResId = textColorResId;
        this.pressedBackgroundColorResId = pressedBackgroundColorResId;
    }

    @Override
    public boolean onTouchEvent(TextView widget, Spannable buffer, MotionEvent event) {
        ClickableSpan span = spanAt(widget, buffer, event);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                if (span == null) {
                    return false;
                }
                pressed = span;
                int start = buffer.getSpanStart(span);
                int end = buffer.getSpanEnd(span);
                textSpan = new ForegroundColorSpan(ContextCompat.getColor(widget.getContext(), textColorResId));
                backgroundSpan = new BackgroundColorSpan(
                        ContextCompat.getColor(widget.getContext(), pressedBackgroundColorResId));
                buffer.setSpan(textSpan, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                buffer.setSpan(backgroundSpan, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                return true;
            case MotionEvent.ACTION_MOVE:
                if (pressed != null && span != pressed) {
                    release(buffer);
                }
                // After the finger leaves the span, pressed is null and the rest of the gesture is
                // no longer claimed.
                return pressed != null;
            case MotionEvent.ACTION_UP:
                if (pressed == null) {
                    return false;
                }
                // A release over a different span or over plain text only clears the tint.
                ClickableSpan clicked = span == pressed ? pressed : null;
                release(buffer);
                if (clicked != null) {
                    // Runs after release, so the tint is already gone when the span's handler
                    // runs.
                    clicked.onClick(widget);
                }
                return true;
            default:
                if (pressed != null) {
                    release(buffer);
                }
                return false;
        }
    }

    private void release(Spannable buffer) {
        buffer.removeSpan(textSpan);
        buffer.removeSpan(backgroundSpan);
        pressed = null;
    }

    // The ClickableSpan under the touch, or null.
    private ClickableSpan spanAt(TextView widget, Spannable buffer, MotionEvent event) {
        Layout layout = widget.getLayout();
        // Converts to text layout coordinates: with x 50, a total left padding of 10 and no
        // scroll, x becomes 40.
        int x = (int) event.getX() - widget.getTotalPaddingLeft() + widget.getScrollX();
        int y = (int) event.getY() - widget.getTotalPaddingTop() + widget.getScrollY();
        int line = layout.getLineForVertical(y);
        // getOffsetForHorizontal returns the nearest offset even beyond the text of the line, so
        // touches past the line's left or right end are ruled out first.
        if (x < layout.getLineLeft(line) || x > layout.getLineRight(line)) {
            return null;
        }
        int offset = layout.getOffsetForHorizontal(line, x);
        ClickableSpan[] spans = buffer.getSpans(offset, offset, ClickableSpan.class);
        return spans.length > 0 ? spans[0] : null;
    }
}
