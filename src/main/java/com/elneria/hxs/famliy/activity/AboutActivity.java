package com.elneria.hxs.famliy.activity;

import android.os.Bundle;

import com.app.libs.comm.ApiConfig;

/**
 * 关于: the about page (ApiConfig.URL_ABOUT_PPT) on the web page screen.
 */
public class AboutActivity extends WebPageActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        getIntent().putExtra("Title", "关于").putExtra("Url", ApiConfig.URL_ABOUT_PPT);
        super.onCreate(savedInstanceState);
    }
}
