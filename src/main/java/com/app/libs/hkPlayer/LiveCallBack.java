package com.app.libs.hkPlayer;

/**
 * Player state reports from HKPlayManager: 10001 the player library failed to open, 10002 playing,
 * 10003 stopped, 10006 no stream URL. May be called on any thread.
 */
public interface LiveCallBack {
    void onMessageCallback(int messageId);
}
