/*
 * Wraps a Dialog built from the dialog_loading layout in the dialog style. The setters change the
 * icon, the text and whether an outside tap or Back cancels it. show starts an endless rotation of
 * the icon and dismiss stops it. Both skip their work when the dialog is already in the wanted
 * state or the owning Activity is finishing or destroyed.
 */
package com.stx.chinasight.Loading;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import com.stx.chinasight.R;

/**
 * A modal loading dialog: a turning icon with a text below. Showing or dismissing it for a
 * finishing or destroyed Activity does nothing.
 */
public class KyLoadingBuilder {

    private Activity activity;
    private Dialog dialog;
    private ImageView icon;
    private TextView text;

    public KyLoadingBuilder(Context context) {
        // A non-Activity context leaves this null, and then isGone is always false.
        activity = context instanceof Activity ? (Activity) context : null;
        dialog = new Dialog(context, R.style.dialog);
        dialog.setContentView(R.layout.dialog_loading);
        icon = (ImageView) dialog.findViewById(R.id.dialog_loading_icon);
        text = (TextView) dialog.findViewById(R.id.dialog_loading_text);
    }

    public void setIcon(int resId) {
        icon.setImageResource(resId);
    }

    public void setText(String s) {
        text.setText(s);
    }

    public void setOutsideTouchable(boolean touchable) {
        dialog.setCanceledOnTouchOutside(touchable);
    }

    public void setBackTouchable(boolean touchable) {
        dialog.setCancelable(touchable);
    }

    public void show() {
        // Returning when already shown keeps a second call from restarting the animation.
        if (dialog.isShowing() || isGone()) {
            return;
        }
        dialog.show();
        // One full turn per second around the icon's centre, linear and repeated until dismiss
        // clears it.
        RotateAnimation turn = new RotateAnimation(0, 360,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        turn.setDuration(1000);
        turn.setRepeatCount(Animation.INFINITE);
        turn.setInterpolator(new LinearInterpolator());
        icon.startAnimation(turn);
    }

    public void dismiss() {
        // Cleared before the checks, so the rotation stops even when the dialog is not dismissed.
        icon.clearAnimation();
        if (!dialog.isShowing() || isGone()) {
            return;
        }
        try {
            dialog.dismiss();
        } catch (IllegalArgumentException e) {
            // The window went away with its Activity.
        }
    }

    private boolean isGone() {
        return activity != null && (activity.isFinishing() || activity.isDestroyed());
    }
}
