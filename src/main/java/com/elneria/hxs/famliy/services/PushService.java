/*
 * Started service that registers the device with the Umeng push agent when it is created. On
 * success it saves the returned device token in the "push_info" preferences; a failed registration
 * is only logged and leaves any earlier token in place.
 */
package com.elneria.hxs.famliy.services;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import com.app.libs.comm.ApiConfig;
import com.umeng.message.IUmengRegisterCallback;
import com.umeng.message.PushAgent;

/**
 * 推送服务：向推送平台注册本设备并保存设备token（登录时上传）。
 */
public class PushService extends Service {

    /** Where the device token is kept; PPTGApplication.getUmengPushDeviceToken reads it. */
    public static final String PREFS_PUSH = "push_info";
    public static final String KEY_DEVICE_TOKEN = "deviceToken";

    @Override
    public void onCreate() {
        super.onCreate();
        PushAgent.getInstance(this).register(new IUmengRegisterCallback() {
            @Override
            public void onSuccess(String deviceToken) {
                ApiConfig.log("weixx", "友盟推送注册成功:" + deviceToken);
                // commit writes synchronously inside the callback, so a reader after this point
                // sees the new token.
                getSharedPreferences(PREFS_PUSH, Context.MODE_PRIVATE).edit()
                        .putString(KEY_DEVICE_TOKEN, deviceToken).commit();
            }

            @Override
            public void onFailure(String s, String s1) {
                ApiConfig.log("weixx", "友盟推送注册失败:" + s + " " + s1);
            }
        });
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Returning null means the service can only be started, not bound.
        return null;
    }
}
