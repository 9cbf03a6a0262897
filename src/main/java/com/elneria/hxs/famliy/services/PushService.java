package com.elneria.hxs.famliy.services;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;
import android.support.v4.app.NotificationCompat;

import com.app.libs.comm.ApiConfig;
import com.elneria.hxs.famliy.R;
import com.elneria.hxs.famliy.activity.PushMessagesActivity;
import com.umeng.message.IUmengRegisterCallback;
import com.umeng.message.PushAgent;

/**
 * 推送服务：向推送平台注册本设备并保存设备token（登录时上传），
 * and posts a notification for each message handed to it (extras "title" and "content").
 */
public class PushService extends Service {

    /** Where the device token is kept; PPTGApplication.getUmengPushDeviceToken reads it. */
    public static final String PREFS_PUSH = "push_info";
    public static final String KEY_DEVICE_TOKEN = "deviceToken";

    private static final String CHANNEL_ID = "push_messages";
    private static int notifyId = 0;

    @Override
    public void onCreate() {
        super.onCreate();
        PushAgent.getInstance(this).register(new IUmengRegisterCallback() {
            @Override
            public void onSuccess(String deviceToken) {
                ApiConfig.log("weixx", "友盟推送注册成功:" + deviceToken);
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
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null && intent.hasExtra("title") && intent.hasExtra("content")) {
            showNotification(intent.getStringExtra("title"), intent.getStringExtra("content"));
        }
        return START_NOT_STICKY;
    }

    /**
     * 显示一条推送通知，点击打开推送消息列表
     */
    private void showNotification(String title, String content) {
        NotificationManager nm = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= 26) {
            nm.createNotificationChannel(new NotificationChannel(CHANNEL_ID, "推送消息",
                    NotificationManager.IMPORTANCE_DEFAULT));
        }
        int id;
        synchronized (PushService.class) {
            id = ++notifyId;
        }
        Intent open = new Intent(this, PushMessagesActivity.class);
        open.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        int piFlags = PendingIntent.FLAG_UPDATE_CURRENT;
        if (Build.VERSION.SDK_INT >= 23) {
            piFlags |= PendingIntent.FLAG_IMMUTABLE;
        }
        PendingIntent pi = PendingIntent.getActivity(this, id, open, piFlags);
        NotificationCompat.Builder builder = new NotificationCompat.Builder(this, CHANNEL_ID)
                .setSmallIcon(R.drawable.tag_push_notify)
                .setContentTitle(title)
                .setContentText(content)
                .setContentIntent(pi)
                .setAutoCancel(true);
        nm.notify(id, builder.build());
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
