/*
 * Shows the about page by loading a fixed web page from Define.BASEURLIMGAGE in a WebView inside a
 * loading layout. The layout is given one status before the load starts and switched to status 0
 * when the WebView reports the page finished; the back image closes the screen.
 */
package com.stx.chinasight.view.activity;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;

import com.stx.chinasight.Loading.LoadingLayout;
import com.stx.chinasight.R;
import com.stx.chinasight.base.Define;
import com.stx.chinasight.swipebackhelper.BaseActivity;

/**
 * 关于我们
 */
public class AboutUSActivity extends BaseActivity {

    private WebView webView;
    private LoadingLayout loadingLayout;
    private ImageView iv_backleft;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about_us);
        webView = (WebView) findViewById(R.id.webView);
        loadingLayout = (LoadingLayout) findViewById(R.id.loading);
        iv_backleft = (ImageView) findViewById(R.id.iv_backleft);

        String url = Define.BASEURLIMGAGE + "/img/mobile/index.html";


        WebSettings webSettings = webView.getSettings();
        // Wide viewport together with overview mode scales the page to fit the screen width;
        // JavaScript is enabled so the page scripts run.
        webSettings.setUseWideViewPort(true);
        webSettings.setJavaScriptEnabled(true);
        // Network images are explicitly allowed so the page can load its pictures.
        webSettings.setBlockNetworkImage(false);
        webSettings.setLoadWithOverviewMode(true);

        //设置Web视图，加载中显示加载状态，页面加载完成后切换状态
        loadingLayout.setStatus(4);
        // Set before loadUrl so the finish callback is in place for this load.
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                loadingLayout.setStatus(0);
            }
        });
        webView.loadUrl(url);

        iv_backleft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AboutUSActivity.this.finish();

            }
        });

    }

}
