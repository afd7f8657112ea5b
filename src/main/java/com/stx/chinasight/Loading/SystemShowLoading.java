/*
 * Keeps one shared loading builder. showLoading creates it if absent, sets the icon and text,
 * blocks outside and back touches, then shows it. hiddenLoading dismisses it and clears the
 * reference, so the next show builds a new one.
 */
package com.stx.chinasight.Loading;

import android.content.Context;

import com.stx.chinasight.R;

public class SystemShowLoading {
    private static KyLoadingBuilder builder;
    public static void showLoading(Context context,String text){
        if (builder==null) {
            builder = new KyLoadingBuilder(context);
        }
        builder.setIcon(R.drawable.loading);
        builder.setText(text);
        builder.setOutsideTouchable(false);
        builder.setBackTouchable(false);
        builder.show();
    }
    public static void hiddenLoading(){
        // A second call, or one before any showLoading, finds no builder.
        if (builder!=null) {
            builder.dismiss();
        }
        builder = null ;

    }
}
