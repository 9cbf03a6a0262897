package com.app.libs.hkPlayer;

import android.content.Context;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.app.libs.bean.HKCameraModle;
import com.app.libs.comm.ApiConfig;
import com.hik.mcrsdk.rtsp.RtspClient;
import com.hikvision.vmsnetsdk.VMSNetSDK;

/**
 * Live preview / playback of a camera through the video platform (VMSNetSDK gives the stream URL,
 * RtspClient plays it on the surface). Results go to the LiveCallBack.
 */
public class HKPlayManager {
    public static final int MSG_START_PLAY_FAIL = 10001;
    public static final int MSG_PLAYING = 10002;
    public static final int MSG_STOPPED = 10003;
    public static final int MSG_GET_URL_FAIL = 10006;

    private static HKPlayManager mInstance;

    private SurfaceView mSurfaceView;
    private LiveCallBack mLiveCallBack;
    private String mAccount;
    private String mPassword;
    /**
     * true: play recordings (回放) instead of the live stream. It stays set until changed.
     */
    private boolean playBack;

    private HKPlayManager() {
    }

    public static synchronized HKPlayManager getInstance() {
        if (mInstance == null) {
            mInstance = new HKPlayManager();
        }
        return mInstance;
    }

    public void setSurfaceView(SurfaceView surfaceView) {
        mSurfaceView = surfaceView;
    }

    public void setLiveCallBack(LiveCallBack liveCallBack) {
        mLiveCallBack = liveCallBack;
    }

    public void setPlayBack(boolean playBack) {
        this.playBack = playBack;
    }

    /**
     * The platform credentials used by loginHKServer(Context).
     */
    public void setLoginInfo(String account, String password) {
        mAccount = account;
        mPassword = password;
    }

    /**
     * Logs in with the setLoginInfo credentials. Blocking: call it off the main thread.
     */
    public boolean loginHKServer(Context context) {
        return loginHKServer(context, mAccount, mPassword);
    }

    /**
     * Logs in to the video platform. Blocking: call it off the main thread.
     */
    public boolean loginHKServer(Context context, String user, String password) {
        boolean ret = VMSNetSDK.getInstance().login(user, password);
        ApiConfig.log("weixx", "loginHKServer:" + user + " " + ret);
        return ret;
    }

    /**
     * Starts the camera's stream on the surface and reports 10006 (no URL, e.g. not logged in),
     * 10001 (player failed) or 10002 (playing). Safe from any thread.
     */
    public synchronized void doPlay(HKCameraModle modle) {
        String url = modle == null ? null
                : VMSNetSDK.getInstance().getRealPlayUrl(modle.getmCameraInfo(), playBack);
        if (url == null) {
            sendMessage(MSG_GET_URL_FAIL);
            return;
        }
        ApiConfig.log("weixx", "播放:" + url);
        SurfaceHolder holder = mSurfaceView == null ? null : mSurfaceView.getHolder();
        if (!RtspClient.getInstance().startPlay(url, holder)) {
            sendMessage(MSG_START_PLAY_FAIL);
            return;
        }
        sendMessage(MSG_PLAYING);
    }

    /**
     * Stops the stream and reports 10003.
     */
    public synchronized void doStop() {
        RtspClient.getInstance().stopPlay();
        sendMessage(MSG_STOPPED);
    }

    private void sendMessage(int messageId) {
        LiveCallBack callBack = mLiveCallBack;
        if (callBack != null) {
            callBack.onMessageCallback(messageId);
        }
    }
}
