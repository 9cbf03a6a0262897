// Stand-in for the Hikvision RTSP client (not served by any registry): connects nowhere; startPlay accepts an
// rtsp:// URL with a holder and paints one solid frame on the holder's surface when it can.
package com.hik.mcrsdk.rtsp;

import android.graphics.Canvas;
import android.graphics.Color;
import android.view.Surface;
import android.view.SurfaceHolder;

public class RtspClient {

    private static RtspClient instance;

    public static void initLib() {
    }

    public static synchronized RtspClient getInstance() {
        if (instance == null) {
            instance = new RtspClient();
        }
        return instance;
    }

    /** True iff url starts with "rtsp://" and holder is not null. */
    public boolean startPlay(String url, SurfaceHolder holder) {
        if (url == null || !url.startsWith("rtsp://") || holder == null) {
            return false;
        }
        Surface surface = holder.getSurface();
        if (surface != null && surface.isValid()) {
            Canvas canvas = holder.lockCanvas();
            if (canvas != null) {
                canvas.drawColor(Color.DKGRAY);
                holder.unlockCanvasAndPost(canvas);
            }
        }
        return true;
    }

    public void stopPlay() {
    }
}
