/*
 * Sets HKPlayManager's playback flag before the parent's onCreate, so HKPlayerActivity's own setup
 * already runs in playback mode. It clears the flag only after the parent's teardown.
 */
package com.elneria.hxs.famliy.activity;

import android.os.Bundle;

import com.app.libs.hkPlayer.HKPlayManager;

/**
 * 回放：与实时播放同一个播放页，播放前把播放器切到回放模式，退出时切回。
 */
public class HKPlayerBackActivity extends HKPlayerActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        HKPlayManager.getInstance().setPlayBack(true);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        HKPlayManager.getInstance().setPlayBack(false);
    }
}
