package com.stx.chinasight.view.activity;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.stx.chinasight.Loading.LoadingLayout;
import com.stx.chinasight.R;
import com.stx.chinasight.swipebackhelper.BaseActivity;

/**
 * A web page for an ad link, given as the String extra "url". Works as AboutUSActivity.
 */
public class AdverActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about_us);
        WebView webView = (WebView) findViewById(R.id.webView);
        final LoadingLayout loadingLayout = (LoadingLayout) findViewById(R.id.loading);

        webView.getSettings().setJavaScriptEnabled(true);
        loadingLayout.setStatus(4);
        // Links open inside the view; every finished page shows the content.
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                loadingLayout.setStatus(0);
            }
        });
        webView.loadUrl(getUrl());

        findViewById(R.id.iv_backleft).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    protected String getUrl() {
        return getIntent().getStringExtra("url");
    }
}
