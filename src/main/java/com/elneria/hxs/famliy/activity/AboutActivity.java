package com.elneria.hxs.famliy.activity;

import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.app.libs.comm.ApiConfig;
import com.app.libs.comm.BaseActivity;
import com.elneria.hxs.famliy.R;

/**
 * 关于: the about page (ApiConfig.URL_ABOUT_PPT) in a WebView.
 */
public class AboutActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web_page);
        setTitle("关于", true);
        WebView webView = (WebView) findViewById(R.id.web_view);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebViewClient());
        webView.loadUrl(ApiConfig.URL_ABOUT_PPT);
    }
}
