/*
 * Shows short text toasts, or a long centered toast with a fixed image placed before its text.
 */
package com.stx.chinasight.utils;

import android.content.Context;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.stx.chinasight.R;

/**
 * Toast工具类
 */
public class ToastUtil {

    /**
     * 显示一个图片的toast
     *
     * @param context
     * @param content
     */
    public static void showImageToast(Context context, String content) {
        Toast toast = Toast.makeText(context, content, Toast.LENGTH_LONG);
        toast.setGravity(Gravity.CENTER, 0, 0);

        // The toast's own view is taken as a LinearLayout so the image can be added into it next
        // to the message.
        LinearLayout mContainer=(LinearLayout) toast.getView();
        ImageView imageCodeProject = new ImageView(context);
        // 产生布局
        LinearLayout.LayoutParams layoutParams=new LinearLayout.LayoutParams(90,90);
        layoutParams.setMargins(10,10,10,10);
        imageCodeProject.setLayoutParams(layoutParams);
        imageCodeProject.setImageResource(R.drawable.ok);

        // Index 0 puts the image ahead of the text.
        mContainer.addView(imageCodeProject, 0);
        toast.show();
    }


    public static void showToast(Context context,String content){
        Toast.makeText(context,content,Toast.LENGTH_SHORT).show();
    }


}
