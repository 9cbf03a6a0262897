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

    protected WebView mWebView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web_page);
        String title = getIntent().getStringExtra("Title");
        if (TextUtils.isEmpty(title)) {
            title = "详情";
        }
        setTitle(title, true);
        initWebView();
        loadUrl(getIntent().getStringExtra("Url"));
    }

    /**
     * Links open inside this WebView, not in an outside browser.
     */
    protected void initWebView() {
        mWebView = (WebView) findViewById(R.id.web_view);
        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.setWebViewClient(new WebViewClient());
    }

    protected void loadUrl(String url) {
        ApiConfig.log("weixx", "web page:" + url);
        if (!TextUtils.isEmpty(url)) {
            mWebView.loadUrl(url);
        }
    }
}
