// Stand-in for the ZhiNuo MDK library (not served by any registry): connects nowhere; MDK_Connect decides
// from its input (0 for a non-empty ip/name/password and a positive port, else -1).
package com.vss.mdklogic;

import android.content.Context;
import android.text.TextUtils;

public class LogicJni {

    private static LogicJni instance;
    private Object listener;

    public static synchronized LogicJni instance() {
        if (instance == null) {
            instance = new LogicJni();
        }
        return instance;
    }

    public int MDK_Init(Context context) {
        return 0;
    }

    /** Keeps the listener (an MDK_StatusListener and/or MDK_AllTypeListener). */
    public int MDK_SetCallback(Object listener) {
        this.listener = listener;
        return 0;
    }

    public int MDK_Connect(String ip, int port, String name, String pwd) {
        if (TextUtils.isEmpty(ip) || port <= 0 || TextUtils.isEmpty(name) || TextUtils.isEmpty(pwd)) {
            return -1;
        }
        return 0;
    }

    public int MDK_Discon() {
        return 0;
    }
}
