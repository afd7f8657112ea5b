package com.stx.chinasight.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import net.qiujuer.genius.blur.StackBlur;

import java.io.InputStream;
import java.net.URL;

/**
 * A blurred, scaled-down copy of a picture on the web (for page backgrounds).
 */
public class FastBlurUtil {

    // Downloads the image (blocking: call off the main thread), shrinks it by scaleRatio and
    // blurs it; null on any failure.
    public static Bitmap GetUrlBitmap(String url, int scaleRatio) {
        try (InputStream in = new URL(url).openStream()) {
            Bitmap src = BitmapFactory.decodeStream(in);
            Bitmap small = Bitmap.createScaledBitmap(src, Math.max(1, src.getWidth() / scaleRatio),
                    Math.max(1, src.getHeight() / scaleRatio), false);
            return StackBlur.blurNatively(small, 8, false);
        } catch (Exception e) {
            return null;
        }
    }
}
