package com.stx.chinasight.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * The day header of the home list: a plain TextView.
 */
public class CustomTextView extends TextView {

    public CustomTextView(Context context) {
        super(context);
    }

    public CustomTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
