package com.stx.chinasight.base;

import android.graphics.Bitmap;

/**
 * Process-wide state shared by the screens: the login (memory only, restored by the auto-login
 * at start), the unread flags and the thumbnail handed to the detail page.
 */
public class Data {

    private static Data instance;

    public String token = "";
    public boolean isLogin;
    public String userName = "";
    public String userId = "";
    // Relative path of the avatar on the server.
    public String icon = "";
    // Unread messages / comments.
    public boolean MessageCode;
    public boolean CommentCode;
    // Set when the media list must be reloaded.
    public boolean isSubscribe;
    // Thumbnail of the tapped list row, shown by the detail page.
    public Bitmap bitmap;
    // Separator written after each search history entry.
    public String searchHistoryKeyWord = ",,,";
    public String tokenHotKey = "";
    public int mWidth;
    public int mHeight;

    public static Data getInstance() {
        if (instance == null) {
            instance = new Data();
        }
        return instance;
    }
}
