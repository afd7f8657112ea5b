package zlc.season.rxdownload.entity;

/**
 * Part of the replacement for the download library, which no registry serves: a download's state
 * flag (a DownloadFlag: NORMAL none, STARTED started or running, PAUSED, COMPLETED) and its progress.
 */
public class DownloadEvent {
    private final int flag;
    private final DownloadStatus downloadStatus;

    public DownloadEvent(int flag, DownloadStatus downloadStatus) {
        this.flag = flag;
        this.downloadStatus = downloadStatus;
    }

    public int getFlag() {
        return flag;
    }

    public DownloadStatus getDownloadStatus() {
        return downloadStatus;
    }
}
