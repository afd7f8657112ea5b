package com.stx.chinasight.utils;

import android.graphics.Bitmap;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Bitmap scaling and saving.
 */
public class ImageUtils {

    // A scaled copy of src.
    public static Bitmap scaleBitmap(Bitmap src, int width, int height) {
        return Bitmap.createScaledBitmap(src, width, height, true);
    }

    // Writes bm at width x height as a JPEG file at path, making the parent folder; false on failure.
    public static boolean saveJPEGImage(String path, Bitmap bm, int width, int height, int quality) {
        File file = new File(path);
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            return scaleBitmap(bm, width, height).compress(Bitmap.CompressFormat.JPEG, quality, out);
        } catch (IOException e) {
            return false;
        }
    }
}
