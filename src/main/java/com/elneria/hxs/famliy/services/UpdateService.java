/*
 * Started service that downloads one file per start request, on its own thread, into a folder
 * under the app's files directory, then posts a notification with the result. Builder packs the
 * url, the folder and two notification-default flags into the start intent. onStartCommand unpacks
 * them, the worker thread runs download and then notifyResult, and stopSelf with that start id
 * ends the service.
 */
package com.elneria.hxs.famliy.services;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;
import android.support.v4.app.NotificationCompat;

import com.app.libs.comm.ApiConfig;
import com.elneria.hxs.famliy.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 下载升级包：把 url 下载到 storeDir（应用文件目录下），完成或失败时按标志发通知，然后停止。
 */
public class UpdateService extends Service {

    private static final String EXTRA_URL = "url";
    private static final String EXTRA_STORE_DIR = "storeDir";
    private static final String EXTRA_SUCCESS_FLAG = "successFlag";
    private static final String EXTRA_ERROR_FLAG = "errorFlag";
    private static final String CHANNEL_ID = "update";
    private static final int NOTIFY_ID = 1000;

    @Override
    public int onStartCommand(Intent intent, int flags, final int startId) {
        // A null intent carries no url, so this start is stopped at once.
        if (intent == null) {
            stopSelf(startId);
            return START_NOT_STICKY;
        }
        final String url = intent.getStringExtra(EXTRA_URL);
        final String storeDir = intent.getStringExtra(EXTRA_STORE_DIR);
        // Missing flags read as 0, which as notification defaults means no sound, vibration or
        // light.
        final int successFlag = intent.getIntExtra(EXTRA_SUCCESS_FLAG, 0);
        final int errorFlag = intent.getIntExtra(EXTRA_ERROR_FLAG, 0);
        // The download runs off the main thread, because Android does not allow network I/O on the
        // main thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                File file = download(url, storeDir);
                if (file != null) {
                    notifyResult("下载完成", file.getAbsolutePath(), successFlag);
                } else {
                    notifyResult("下载失败", url, errorFlag);
                }
                // stopSelf(startId) ends the service only if no later start has arrived, so a
                // second download begun in the meantime keeps it running.
                stopSelf(startId);
            }
        }).start();
        return START_NOT_STICKY;
    }

    /**
     * Returns the downloaded file, or null on failure.
     */
    private File download(String url, String storeDir) {
        HttpURLConnection conn = null;
        try {
            // A null storeDir puts the file directly in the files directory.
            File dir = new File(getFilesDir(), storeDir == null ? "" : storeDir);
            dir.mkdirs();
            // The file name is the url's last path segment: ".../app/v2.apk" gives "v2.apk", while
            // a url ending in "/" or with a query after the last "/" falls back to "update.apk". A
            // null url throws here and is reported as a failure by the catch.
            String name = url.substring(url.lastIndexOf('/') + 1);
            if (name.length() == 0 || name.contains("?")) {
                name = "update.apk";
            }
            File file = new File(dir, name);
            conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setConnectTimeout(15000);
            conn.setReadTimeout(30000);
            // Any status other than 200 counts as failure, and the file is not opened for writing.
            if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
                ApiConfig.log("weixx", "下载失败:" + conn.getResponseCode());
                return null;
            }
            InputStream in = conn.getInputStream();
            OutputStream out = new FileOutputStream(file);
            byte[] buf = new byte[8192];
            int len;
            while ((len = in.read(buf)) != -1) {
                out.write(buf, 0, len);
            }
            out.close();
            in.close();
            ApiConfig.log("weixx", "下载完成:" + file.getAbsolutePath());
            return file;
        } catch (Exception e) {
            ApiConfig.log("weixx", "下载失败:" + e);
            return null;
        } finally {
            // The connection is released on every path, including the early returns.
            if (conn != null) {
                conn.disconnect();
            }
        }
    }

    /**
     * flag is the notification defaults (-1 = Notification.DEFAULT_ALL).
     */
    private void notifyResult(String title, String text, int flag) {
        // On Android O and later the channel is created on each call; creating an existing channel
        // again has no effect there, and NotificationCompat needs the channel for the notification
        // to appear.
        NotificationManager nm = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            nm.createNotificationChannel(new NotificationChannel(CHANNEL_ID, "升级",
                    NotificationManager.IMPORTANCE_DEFAULT));
        }
        NotificationCompat.Builder builder = new NotificationCompat.Builder(this, CHANNEL_ID)
                .setSmallIcon(R.drawable.tag_push_notify)
                .setContentTitle(title)
                .setContentText(text)
                .setDefaults(flag)
                .setAutoCancel(true);
        // A fixed id means each new result replaces the previous notification instead of adding
        // another.
        nm.notify(NOTIFY_ID, builder.build());
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    /**
     * UpdateService.Builder.create(url).setStoreDir(..)...build(context) starts the download.
     */
    public static class Builder {
        private String url;
        private String storeDir;
        private int downloadSuccessNotificationFlag;
        private int downloadErrorNotificationFlag;

        private Builder(String url) {
            this.url = url;
        }

        public static Builder create(String url) {
            return new Builder(url);
        }

        public Builder setStoreDir(String storeDir) {
            this.storeDir = storeDir;
            return this;
        }

        public Builder setDownloadSuccessNotificationFlag(int flag) {
            this.downloadSuccessNotificationFlag = flag;
            return this;
        }

        public Builder setDownloadErrorNotificationFlag(int flag) {
            this.downloadErrorNotificationFlag = flag;
            return this;
        }

        /**
         * No value is checked before the start, so a null url given to create reaches the service
         * and ends as a failed download.
         */
        public void build(Context context) {
            Intent intent = new Intent(context, UpdateService.class);
            intent.putExtra(EXTRA_URL, url);
            intent.putExtra(EXTRA_STORE_DIR, storeDir);
            intent.putExtra(EXTRA_SUCCESS_FLAG, downloadSuccessNotificationFlag);
            intent.putExtra(EXTRA_ERROR_FLAG, downloadErrorNotificationFlag);
            context.startService(intent);
        }
    }
}
