package zlc.season.rxdownload.entity;

/**
 * Part of the replacement for the download library, which no registry serves: the state flags
 * that a DownloadEvent carries.
 */
public class DownloadFlag {
    public static final int NORMAL = 9990;
    public static final int STARTED = 9992;
    public static final int PAUSED = 9993;
    public static final int COMPLETED = 9995;
}
