/*
 * Opens the about screen and checks that its WebView loads the page under Define.BASEURLIMGAGE
 * with JavaScript on. The test then fetches that same URL with OkHttp to confirm the server serves
 * it. Robolectric's shadow WebView does not load pages, so the test calls the client's
 * onPageFinished by hand, and the loading state then hides. The back arrow finishes the screen.
 */
package com.stx.chinasight.view.activity;

import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.stx.chinasight.AppTestBase;
import com.stx.chinasight.R;
import com.stx.chinasight.base.Define;

import org.junit.Test;
import org.robolectric.shadows.ShadowWebView;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class AboutUSActivityTest extends AppTestBase {

    @Test
    public void aboutPageShowsLoadingUntilTheServedPageHasLoaded() throws Exception {
        AboutUSActivity screen = open(AboutUSActivity.class);
        WebView web = screen.findViewById(R.id.webView);
        ViewGroup loading = screen.findViewById(R.id.loading);
        // The second child of the loading group is the state view, which must hide when the page
        // finishes.
        View state = loading.getChildAt(1);
        assertEquals(View.VISIBLE, state.getVisibility());

        ShadowWebView shadow = shadowOf(web);
        String url = shadow.getLastLoadedUrl();
        assertEquals(Define.BASEURLIMGAGE + "/img/mobile/index.html", url);
        assertTrue(web.getSettings().getJavaScriptEnabled());
        try (Response page = new OkHttpClient().newCall(new Request.Builder().url(url).build()).execute()) {
            assertEquals(200, page.code());
            assertTrue(page.body().string().contains("About us"));
        }

        shadow.getWebViewClient().onPageFinished(web, url);
        assertEquals(View.GONE, state.getVisibility());
        click(screen, R.id.iv_backleft);
        assertTrue(screen.isFinishing());
    }
}
