package com.stx.chinasight.base;

import android.os.Environment;

import java.io.File;

/**
 * Static settings. The server root comes from the system property app.server and is read once,
 * when this class loads.
 */
public class Define {

    private static final String SERVER = System.getProperty("app.server", "http://127.0.0.1:8080");

    // Root of the JSON paths (ends in "/").
    public static String BASEURL = SERVER + "/";
    // Root of the image paths, which start with "/".
    public static String BASEURLIMGAGE = SERVER;

    public static String language = "en";

    // Page size; a shorter page is the last one.
    public static int CountEveryPage = 10;

    /**
     * A writable folder on external storage, ending in "/", made on call.
     */
    public static String getPathBase() {
        File dir = new File(Environment.getExternalStorageDirectory(), "avatar");
        dir.mkdirs();
        return dir.getAbsolutePath() + "/";
    }
}
