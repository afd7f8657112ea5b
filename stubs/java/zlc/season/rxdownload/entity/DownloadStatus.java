package zlc.season.rxdownload.entity;

import java.util.Locale;

/**
 * Part of the replacement for the download library, which no registry serves: how far a download
 * has come.
 */
public class DownloadStatus {
    public final long downloadSize;
    public final long totalSize;

    public DownloadStatus(long downloadSize, long totalSize) {
        this.downloadSize = downloadSize;
        this.totalSize = totalSize;
    }

    // "42.00%", rounded down so that only a finished file reads "100.00%"; "0.00%" while the size is unknown.
    public String getPercent() {
        long hundredths = totalSize <= 0 ? 0 : downloadSize * 10000 / totalSize;
        return String.format(Locale.US, "%d.%02d%%", hundredths / 100, hundredths % 100);
    }
}
