// Stand-in for the Umeng push SDK (not served by any registry): connects nowhere; register() answers with a
// device token kept on the device ("dev-" + a UUID saved in SharedPreferences "umeng_push").
package com.umeng.message;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

public class PushAgent {

    private static PushAgent instance;
    private final Context context;

    private PushAgent(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public static synchronized PushAgent getInstance(Context context) {
        if (instance == null) {
            instance = new PushAgent(context);
        }
        return instance;
    }

    public void onAppStart() {
    }

    /**
     * Answers onSuccess with this device's token, made once and kept afterwards.
     */
    public void register(IUmengRegisterCallback callback) {
        SharedPreferences sp = context.getSharedPreferences("umeng_push", Context.MODE_PRIVATE);
        String token = sp.getString("deviceToken", null);
        if (token == null) {
            token = "dev-" + UUID.randomUUID().toString();
            sp.edit().putString("deviceToken", token).apply();
        }
        if (callback != null) {
            callback.onSuccess(token);
        }
    }
}
