package net.qiujuer.genius.blur;

import android.graphics.Bitmap;

/**
 * Replacement for the blur library, which no registry serves: a blur in plain Java (two box-blur
 * passes per direction, close to a stack blur) instead of native code.
 */
public class StackBlur {

    public static Bitmap blurNatively(Bitmap src, int radius, boolean canReuseInBitmap) {
        Bitmap out = canReuseInBitmap ? src : src.copy(Bitmap.Config.ARGB_8888, true);
        int w = out.getWidth();
        int h = out.getHeight();
        int[] pixels = new int[w * h];
        int[] turned = new int[w * h];
        out.getPixels(pixels, 0, w, 0, 0, w, h);
        for (int pass = 0; pass < 2; pass++) {
            blurRows(pixels, turned, w, h, radius);
            blurRows(turned, pixels, h, w, radius);
        }
        out.setPixels(pixels, 0, w, 0, 0, w, h);
        return out;
    }

    // Box-blurs each row of in (w x h, edges repeated) and writes it turned, as a column of out (h x w).
    private static void blurRows(int[] in, int[] out, int w, int h, int r) {
        int div = 2 * r + 1;
        for (int y = 0; y < h; y++) {
            int row = y * w;
            int[] sum = new int[4];
            for (int i = -r; i <= r; i++) {
                add(sum, in[row + Math.min(Math.max(i, 0), w - 1)], 1);
            }
            for (int x = 0; x < w; x++) {
                out[x * h + y] = (sum[0] / div) << 24 | (sum[1] / div) << 16 | (sum[2] / div) << 8 | sum[3] / div;
                add(sum, in[row + Math.min(x + r + 1, w - 1)], 1);
                add(sum, in[row + Math.max(x - r, 0)], -1);
            }
        }
    }

    private static void add(int[] sum, int pixel, int sign) {
        for (int c = 0; c < 4; c++) {
            sum[c] += sign * ((pixel >>> (24 - 8 * c)) & 0xff);
        }
    }
}
