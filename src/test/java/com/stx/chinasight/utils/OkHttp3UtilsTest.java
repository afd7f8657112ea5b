/*
 * Runs OkHttp3Utils.doGet against a local HttpServer on a free port. The server records each
 * request target in seen and echoes it in the body, answering 404 for paths that start with
 * /missing. call() waits until a callback fills its result and notes whether that callback ran on
 * the main thread. One test fixes how parameters are joined onto URLs; the other sends an HTTP
 * error and a refused connection to onFailure.
 */
package com.stx.chinasight.utils;

import android.os.Looper;

import com.stx.chinasight.AppTestBase;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class OkHttp3UtilsTest extends AppTestBase {

    private HttpServer http;
    private String base;
    private final List<String> seen = new ArrayList<>();

    @Before
    public void serve() throws Exception {
        // Port 0 lets the system choose a free port; base is then built from the port actually
        // bound.
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        http.createContext("/", ex -> {
            String target = ex.getRequestURI().toString();
            // The handler runs on the server's threads, so appends to the shared list are locked.
            synchronized (seen) {
                seen.add(target);
            }
            byte[] body = ("body of " + target).getBytes(StandardCharsets.UTF_8);
            // The status depends only on the path prefix; the body lets a test see which URL
            // arrived.
            ex.sendResponseHeaders(target.startsWith("/missing") ? 404 : 200, body.length);
            ex.getResponseBody().write(body);
            ex.close();
        });
        http.start();
        base = "http://127.0.0.1:" + http.getAddress().getPort();
    }

    @After
    public void stop() {
        http.stop(0);
    }

    /** Records each callback as "ok|fail code text" with whether it ran on the main thread. */
    private static String call(String url, Map<String, String> params) {
        final String[] result = new String[1];
        // The result string is "main" or "worker", then "ok" with the status and body, or "fail"
        // with the code alone.
        OkHttp3Utils.getmInstance(app()).doGet(url, params, new OkHttp3Utils.NetCallback() {
            @Override
            public void onSuccess(int code, String content) {
                result[0] = main() + " ok " + code + " " + content;
            }

            @Override
            public void onFailure(int code, String msg) {
                result[0] = main() + " fail " + code;
            }
        });
        waitFor(() -> result[0] != null);
        return result[0];
    }

    private static String main() {
        // Compares the current thread with the main looper's thread to tell whether the callback
        // was posted back to main.
        return Thread.currentThread() == Looper.getMainLooper().getThread() ? "main" : "worker";
    }

    private static Map<String, String> params(String... kv) {
        // LinkedHashMap keeps insertion order, and the expected query strings depend on that
        // order.
        Map<String, String> map = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) map.put(kv[i], kv[i + 1]);
        return map;
    }

    @Test
    public void joinsParamsWithoutEncodingAgainKeepsRawTextWholeAndAnswersOnMainThread() throws Exception {
        // Text that is already encoded goes out unchanged, and a null value becomes an empty one,
        // as in mediaId=.
        assertEquals("main ok 200 body of /s.do?videoName=%E4%B8%AD+x&mediaId=",
                call(base + "/s.do", params("videoName", "%E4%B8%AD+x", "mediaId", null)));
        // The list checked below shows the joining rules: a trailing ? or & is kept as the
        // separator, an existing query gets & before the new pairs, and empty params add nothing.
        call(base + "/a.do?", params("k", "v"));
        call(base + "/c.do?language=en&token=", params("pageNum", "1"));
        call(base + "/d.do?x=1&", params("y", "2"));
        call(base + "/e.do", params());
        // Raw spaces, &, # and % are percent-encoded, with space as %20, so they cannot split the
        // query.
        call(base + "/f.do", params("content", "Tom & Jerry #1 100%", "contact", "x"));
        assertEquals("[/s.do?videoName=%E4%B8%AD+x&mediaId=, /a.do?k=v, /c.do?language=en&token=&pageNum=1,"
                + " /d.do?x=1&y=2, /e.do, /f.do?content=Tom%20%26%20Jerry%20%231%20100%25&contact=x]", seen.toString());
    }

    @Test
    public void httpErrorAndUnreachableServerGoToOnFailureOnMainThread() throws Exception {
        assertEquals("main fail 404", call(base + "/missing.do", params("a", "b")));
        // The socket is opened and closed only to get a port that nothing listens on.
        int closed;
        try (ServerSocket socket = new ServerSocket(0)) {
            closed = socket.getLocalPort();
        }
        // A connection failure, with no HTTP status, reports code -1.
        assertEquals("main fail -1", call("http://127.0.0.1:" + closed + "/x.do", params()));
        // Only the /missing request reached the local server.
        assertTrue(seen.size() == 1);
    }
}
