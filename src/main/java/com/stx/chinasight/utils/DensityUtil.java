package com.stx.chinasight.utils;

import java.util.regex.Pattern;

/**
 * Input checks.
 */
public class DensityUtil {

    private static final Pattern EMAIL = Pattern.compile("[\\w.+-]+@[\\w-]+(\\.[\\w-]+)*\\.[A-Za-z]{2,}");

    // A plain name@domain.tld check.
    public static boolean isEmail(String text) {
        return EMAIL.matcher(text).matches();
    }
}
