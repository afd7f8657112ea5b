package com.stx.chinasight.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.IOException;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * HTTP calls over one OkHttpClient. Requests run asynchronously; both callbacks arrive on the
 * main thread. A non-2xx status or an I/O error (code -1) goes to onFailure.
 */
public class OkHttp3Utils {

    private static OkHttp3Utils instance;

    private final OkHttpClient client = new OkHttpClient();
    private final Handler handler = new Handler(Looper.getMainLooper());

    public interface NetCallback {
        void onSuccess(int code, String content);

        void onFailure(int code, String msg);
    }

    // The context is not kept: nothing here needs it.
    public static OkHttp3Utils getmInstance(Context context) {
        if (instance == null) {
            instance = new OkHttp3Utils();
        }
        return instance;
    }

    /**
     * GET url with the k=v pairs appended as they are (not encoded again); a null value is sent
     * empty.
     */
    public void doGet(String url, Map<String, String> params, NetCallback cb) {
        StringBuilder sb = new StringBuilder(url);
        for (Map.Entry<String, String> e : params.entrySet()) {
            char last = sb.charAt(sb.length() - 1);
            if (last != '?' && last != '&') {
                sb.append(sb.indexOf("?") < 0 ? '?' : '&');
            }
            sb.append(e.getKey()).append('=').append(e.getValue() == null ? "" : keepWhole(e.getValue()));
        }
        enqueue(new Request.Builder().url(sb.toString()).build(), cb);
    }

    /**
     * Escapes only what would cut raw user text short: '&' (next pair), '#' (fragment) and a '%'
     * that starts no escape. A value already URL-encoded holds none of them and passes unchanged.
     */
    private static String keepWhole(String value) {
        StringBuilder out = new StringBuilder(value.length());
        for (int i = 0; i < value.length(); i++) {
            char c = value.charAt(i);
            if (c == '&') {
                out.append("%26");
            } else if (c == '#') {
                out.append("%23");
            } else if (c == '%' && !(i + 2 < value.length() && isHex(value.charAt(i + 1)) && isHex(value.charAt(i + 2)))) {
                out.append("%25");
            } else {
                out.append(c);
            }
        }
        return out.toString();
    }

    private static boolean isHex(char c) {
        return Character.digit(c, 16) >= 0;
    }

    /**
     * multipart/form-data POST: fileParams maps field names to local file paths, params holds the
     * text fields.
     */
    public void doPost(String url, Map<String, String> fileParams, Map<String, String> params, NetCallback cb) {
        MultipartBody.Builder body = new MultipartBody.Builder().setType(MultipartBody.FORM);
        for (Map.Entry<String, String> e : fileParams.entrySet()) {
            File file = new File(e.getValue());
            String type = file.getName().endsWith(".jpg") ? "image/jpeg" : "application/octet-stream";
            body.addFormDataPart(e.getKey(), file.getName(), RequestBody.create(MediaType.parse(type), file));
        }
        for (Map.Entry<String, String> e : params.entrySet()) {
            body.addFormDataPart(e.getKey(), e.getValue() == null ? "" : e.getValue());
        }
        enqueue(new Request.Builder().url(url).post(body.build()).build(), cb);
    }

    private void enqueue(Request request, final NetCallback cb) {
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                deliver(cb, false, -1, e.toString());
            }

            @Override
            public void onResponse(Call call, Response response) {
                try {
                    deliver(cb, response.isSuccessful(), response.code(), response.body().string());
                } catch (IOException e) {
                    deliver(cb, false, -1, e.toString());
                }
            }
        });
    }

    private void deliver(final NetCallback cb, final boolean ok, final int code, final String text) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (ok) {
                    cb.onSuccess(code, text);
                } else {
                    cb.onFailure(code, text);
                }
            }
        });
    }
}
