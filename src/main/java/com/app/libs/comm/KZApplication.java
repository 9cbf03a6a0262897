package com.app.libs.comm;

import android.app.Application;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

/**
 * Base application: the one login flag and an app-wide toast.
 */
public class KZApplication extends Application {

    /**
     * The login flag; BaseActivity clears it on error code 701.
     */
    public static boolean isLogin;

    private static Context sAppContext;

    @Override
    public void onCreate() {
        super.onCreate();
        sAppContext = getApplicationContext() != null ? getApplicationContext() : this;
    }

    /**
     * Shows a short toast on the main thread. Does nothing for null text or before onCreate.
     */
    public static void showToast(final String text) {
        final Context context = sAppContext;
        if (text == null || context == null) {
            return;
        }
        if (Looper.myLooper() == Looper.getMainLooper()) {
            Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
        } else {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
                }
            });
        }
    }
}
