package com.elneria.hxs.famliy.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.app.libs.comm.ApiConfig;
import com.app.libs.comm.BaseActivity;
import com.elneria.hxs.famliy.R;

/**
 * Shows the page of the "Url" extra in a WebView, titled with the "Title" extra (default "详情").
 */
public class WebPageActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web_page);
        String title = getIntent().getStringExtra("Title");
        setTitle(TextUtils.isEmpty(title) ? "详情" : title, true);
        String url = getIntent().getStringExtra("Url");
        ApiConfig.log("weixx", "web page:" + url);
        WebView webView = (WebView) findViewById(R.id.web_view);
        webView.getSettings().setJavaScriptEnabled(true);
        // links open inside this WebView, not in an outside browser
        webView.setWebViewClient(new WebViewClient());
        if (!TextUtils.isEmpty(url)) {
            webView.loadUrl(url);
        }
    }
}
