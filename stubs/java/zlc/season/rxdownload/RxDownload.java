package zlc.season.rxdownload;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;
import rx.Observable;
import rx.Scheduler;
import rx.Subscriber;
import rx.schedulers.Schedulers;
import rx.subscriptions.Subscriptions;
import zlc.season.rxdownload.entity.DownloadEvent;
import zlc.season.rxdownload.entity.DownloadStatus;

import static zlc.season.rxdownload.entity.DownloadFlag.COMPLETED;
import static zlc.season.rxdownload.entity.DownloadFlag.NORMAL;
import static zlc.season.rxdownload.entity.DownloadFlag.PAUSED;
import static zlc.season.rxdownload.entity.DownloadFlag.STARTED;

/**
 * Replacement for the download library, which no registry serves: downloads a url with OkHttp to
 * <savePath or the public Downloads folder>/<saveName>, keeps one record per url in its own
 * preferences (so a finished file still reports COMPLETED after a restart), and delivers every item
 * and event on the main thread.
 */
public class RxDownload {
    private static final RxDownload instance = new RxDownload();

    private final OkHttpClient client = new OkHttpClient();
    private final Scheduler mainThread = Schedulers.from(RxDownload::post);
    // Touched on the main thread only.
    private final Map<String, Call> tasks = new HashMap<>();
    private final Map<String, List<Subscriber<? super DownloadEvent>>> listeners = new HashMap<>();
    private Context context;

    public static RxDownload getInstance() {
        return instance;
    }

    public RxDownload context(Context context) {
        this.context = context.getApplicationContext();
        return this;
    }

    // The files are videos: nothing is ever installed.
    public RxDownload autoInstall(boolean autoInstall) {
        return this;
    }

    public RxDownload maxDownloadNumber(int max) {
        client.dispatcher().setMaxRequests(max);
        client.dispatcher().setMaxRequestsPerHost(max);
        return this;
    }

    // Starts the download for each upstream item and passes the item on; upstream errors pass through.
    public <T> Observable.Transformer<T, Object> transformService(String url, String saveName, String savePath) {
        return upstream -> upstream.observeOn(mainThread).<Object>map(item -> {
            start(url, saveName, savePath);
            return item;
        });
    }

    // Replays the url's latest event, then follows it live; completes after the COMPLETED event.
    public Observable<DownloadEvent> receiveDownloadStatus(String url) {
        return Observable.<DownloadEvent>unsafeCreate(subscriber -> {
            DownloadEvent event = record(url);
            subscriber.onNext(event);
            if (event.getFlag() == COMPLETED) {
                subscriber.onCompleted();
                return;
            }
            List<Subscriber<? super DownloadEvent>> list = listeners.computeIfAbsent(url, k -> new ArrayList<>());
            list.add(subscriber);
            subscriber.add(Subscriptions.create(() -> post(() -> list.remove(subscriber))));
        }).subscribeOn(mainThread);
    }

    public Observable<?> pauseServiceDownload(String url) {
        return Observable.fromCallable(() -> {
            if (cancel(url)) {
                emit(url, PAUSED, record(url).getDownloadStatus());
            }
            return url;
        }).subscribeOn(mainThread);
    }

    // Stops the transfer and drops the record; the file itself stays.
    public Observable<?> deleteServiceDownload(String url) {
        return Observable.fromCallable(() -> {
            cancel(url);
            prefs().edit().remove(url).apply();
            return url;
        }).subscribeOn(mainThread);
    }

    public File[] getRealFiles(String saveName, String savePath) {
        String dir = savePath != null ? savePath
                : Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).getPath();
        return new File[]{new File(dir, saveName)};
    }

    // Main thread: stops the url's transfer; false when none runs.
    private boolean cancel(String url) {
        Call call = tasks.remove(url);
        if (call != null) {
            call.cancel();
        }
        return call != null;
    }

    // Main thread. A paused download resumes with a range request; a finished one is left alone.
    private void start(String url, String saveName, String savePath) {
        File file = getRealFiles(saveName, savePath)[0];
        DownloadEvent before = record(url);
        if (tasks.containsKey(url) || before.getFlag() == COMPLETED && file.exists()) {
            return;
        }
        long have = before.getFlag() == PAUSED ? file.length() : 0;
        Request.Builder request = new Request.Builder().url(url);
        if (have > 0) {
            request.header("Range", "bytes=" + have + "-");
        }
        Call call = client.newCall(request.build());
        tasks.put(url, call);
        emit(url, STARTED, new DownloadStatus(have, have > 0 ? before.getDownloadStatus().totalSize : 0));
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                send(url, call, PAUSED, null);
            }

            @Override
            public void onResponse(Call call, Response response) {
                try (ResponseBody body = response.body()) {
                    if (!response.isSuccessful()) {
                        throw new IOException("HTTP " + response.code());
                    }
                    boolean append = response.code() == 206;
                    long done = append ? have : 0;
                    long total = body.contentLength() < 0 ? 0 : done + body.contentLength();
                    file.getParentFile().mkdirs();
                    try (InputStream in = body.byteStream(); OutputStream out = new FileOutputStream(file, append)) {
                        byte[] buffer = new byte[8192];
                        String percent = "";
                        for (int n; (n = in.read(buffer)) != -1; ) {
                            out.write(buffer, 0, n);
                            done += n;
                            DownloadStatus status = new DownloadStatus(done, total);
                            if (!status.getPercent().equals(percent)) {
                                percent = status.getPercent();
                                send(url, call, STARTED, status);
                            }
                        }
                    }
                    send(url, call, COMPLETED, new DownloadStatus(done, done));
                } catch (IOException e) {
                    send(url, call, PAUSED, null);
                }
            }
        });
    }

    // From a transfer thread: hands the event to the main thread unless the transfer was paused or
    // deleted meanwhile. A failure reads as paused (with the last progress), so it can be started again.
    private void send(String url, Call call, int flag, DownloadStatus status) {
        post(() -> {
            if (tasks.get(url) != call) {
                return;
            }
            if (flag != STARTED) {
                tasks.remove(url);
            }
            emit(url, flag, status != null ? status : record(url).getDownloadStatus());
        });
    }

    // Main thread: stores the event as the url's record and passes it to the url's subscribers.
    private void emit(String url, int flag, DownloadStatus status) {
        prefs().edit().putString(url, flag + " " + status.downloadSize + " " + status.totalSize).apply();
        DownloadEvent event = new DownloadEvent(flag, status);
        List<Subscriber<? super DownloadEvent>> list = flag == COMPLETED ? listeners.remove(url) : listeners.get(url);
        if (list == null) {
            return;
        }
        for (Subscriber<? super DownloadEvent> subscriber : new ArrayList<>(list)) {
            subscriber.onNext(event);
            if (flag == COMPLETED) {
                subscriber.onCompleted();
            }
        }
    }

    // The url's latest event (NORMAL when none); a transfer that no longer runs (the app was closed) reads as paused.
    private DownloadEvent record(String url) {
        String[] saved = prefs().getString(url, NORMAL + " 0 0").split(" ");
        int flag = Integer.parseInt(saved[0]);
        if (flag == STARTED && !tasks.containsKey(url)) {
            flag = PAUSED;
        }
        return new DownloadEvent(flag, new DownloadStatus(Long.parseLong(saved[1]), Long.parseLong(saved[2])));
    }

    private SharedPreferences prefs() {
        return context.getSharedPreferences("rxdownload", Context.MODE_PRIVATE);
    }

    private static void post(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }
}
