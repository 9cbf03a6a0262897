// Stand-in for the Hikvision VMS net SDK (not served by any registry): connects nowhere; login accepts any
// non-empty user and password, and the stream URL is made from the camera id.
package com.hikvision.vmsnetsdk;

import android.text.TextUtils;

public class VMSNetSDK {

    private static VMSNetSDK instance;
    private String user;

    public static synchronized VMSNetSDK getInstance() {
        if (instance == null) {
            instance = new VMSNetSDK();
        }
        return instance;
    }

    /** True iff both are non-empty; remembers the user. */
    public boolean login(String user, String password) {
        if (TextUtils.isEmpty(user) || TextUtils.isEmpty(password)) {
            return false;
        }
        this.user = user;
        return true;
    }

    public void logout() {
        user = null;
    }

    /** Null when not logged in or the camera has no id, else "rtsp://vms/" + id + "/live" or "/playback". */
    public String getRealPlayUrl(CameraInfo info, boolean playback) {
        if (user == null || info == null || TextUtils.isEmpty(info.getId())) {
            return null;
        }
        return "rtsp://vms/" + info.getId() + (playback ? "/playback" : "/live");
    }
}
