/*
 * Settings screen with three entries: push messages and feedback open their own screens, and log
 * out clears the stored login and closes this screen with RESULT_OK. The log out entry is hidden
 * when the app has no login at the moment the screen is created.
 */
package com.elneria.hxs.famliy.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.app.libs.comm.BaseActivity;
import com.elneria.hxs.famliy.PPTGApplication;
import com.elneria.hxs.famliy.R;

/**
 * 设置: push messages, feedback, and log out (shown only while logged in).
 */
public class SettingsActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings);
        setTitle("设置", true);
        findViewById(R.id.settings_push).setOnClickListener(this);
        findViewById(R.id.settings_feedback).setOnClickListener(this);
        View logout = findViewById(R.id.settings_logout);
        logout.setOnClickListener(this);
        // Visibility is decided once here, so it reflects the login state at the time the screen
        // opens, not any later change.
        logout.setVisibility(PPTGApplication.getInstance().isLogin() ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.settings_push) {
            startActivity(new Intent(this, PushMessagesActivity.class));
        } else if (id == R.id.settings_feedback) {
            startActivity(new Intent(this, FeedBackActivity.class));
        } else if (id == R.id.settings_logout) {
            // The my tab re-reads the login state in onResume, so it shows the logged-out header.
            PPTGApplication.getInstance().cleanLoginInfo();
            // RESULT_OK is set only on this path; leaving by back keeps the default
            // RESULT_CANCELED, so a caller waiting for a result can tell a logout apart.
            setResult(RESULT_OK);
            finish();
        }
    }
}
