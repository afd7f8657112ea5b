/*
 * A FrameLayout that lays a full-size white state panel over its children. setStatus builds the
 * panel on its first call. It then shows or hides the panel, the progress bar, the message and the
 * reload button by the status number. A tap on reload goes to the listener set with
 * setOnReloadListener.
 */
package com.stx.chinasight.Loading;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.stx.chinasight.R;

/**
 * Shows its XML children (status 0) or covers them with a state: 1 empty, 2 error, 3 no network
 * (both with a reload button), 4 loading. The state view is built in code on first use.
 */
public class LoadingLayout extends FrameLayout {

    public interface OnReloadListener {
        void onReload(View v);
    }

    /**
     * Message per status, indexed 0 to 4, where 0 means the message is hidden. setStatus indexes
     * this array by status, so a value outside 0..4 throws ArrayIndexOutOfBoundsException.
     */
    private static final int[] MESSAGES = {0, R.string.state_empty, R.string.state_error,
            R.string.state_no_network, 0};

    private OnReloadListener listener;
    private LinearLayout state;
    private ProgressBar progress;
    private TextView message;
    private Button reload;

    public LoadingLayout(Context context) {
        this(context, null);
    }

    public LoadingLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnReloadListener(OnReloadListener listener) {
        this.listener = listener;
    }

    public void setStatus(int status) {
        if (state == null) {
            buildState();
        }
        // Example: setStatus(3) shows the panel, hides the progress bar and shows the no-network
        // text and the reload button. setStatus(0) hides the panel and reveals the children.
        state.setVisibility(status == 0 ? GONE : VISIBLE);
        progress.setVisibility(status == 4 ? VISIBLE : GONE);
        message.setVisibility(MESSAGES[status] != 0 ? VISIBLE : GONE);
        if (MESSAGES[status] != 0) {
            message.setText(MESSAGES[status]);
        }
        reload.setVisibility(status == 2 || status == 3 ? VISIBLE : GONE);
    }

    private void buildState() {
        Context context = getContext();
        state = new LinearLayout(context);
        state.setOrientation(LinearLayout.VERTICAL);
        state.setGravity(Gravity.CENTER);
        state.setBackgroundColor(Color.WHITE);
        // Keeps touches from reaching the covered content.
        state.setClickable(true);
        progress = new ProgressBar(context);
        message = new TextView(context);
        reload = new Button(context);
        reload.setText(R.string.reload);
        reload.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onReload(v);
                }
            }
        });
        state.addView(progress);
        state.addView(message);
        state.addView(reload);
        // Added after the XML children, so the panel is drawn above them and fills the whole
        // layout.
        addView(state, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }
}
