package com.umeng.socialize.media;

import android.content.Context;

/**
 * Stand-in for the share and sign-in library, which no registry serves: an image to share, kept
 * by its url; nothing is loaded.
 */
public class UMImage {
    public final String url;

    public UMImage(Context context, String url) {
        this.url = url;
    }
}
