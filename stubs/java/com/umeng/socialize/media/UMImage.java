package com.umeng.socialize.media;

import android.content.Context;

/**
 * Stand-in for the share and sign-in library, which no registry serves: an image to share; the
 * share is never made, so nothing is loaded or kept.
 */
public class UMImage {

    public UMImage(Context context, String url) {
    }
}
