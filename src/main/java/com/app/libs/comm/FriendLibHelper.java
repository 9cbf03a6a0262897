/*
 * Sets up third-party libraries at startup: loadFriendLibs configures the global ImageLoader and
 * then the MCRSDK video SDK, and the two builders return display options for single image loads.
 */
package com.app.libs.comm;

import android.content.Context;
import android.graphics.Bitmap;

import com.hik.mcrsdk.MCRSDK;
import com.hik.mcrsdk.rtsp.RtspClient;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

public class FriendLibHelper {


    public static void loadFriendLibs(Context mContext) {
        // Allows 10 MB (10 * 1024 * 1024 bytes) of disk cache, 2 MB of memory cache and three
        // loading threads; init must run before any ImageLoader display call.
        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(mContext).diskCacheSize(10 * 1024 * 1024)
                .memoryCacheSize(2 * 1024 * 1024)
                .threadPoolSize(3)
                .build();
        ImageLoader.getInstance().init(config);
        initHikvision();
        initChat(mContext);
    }

    private static void initHikvision() {
        // The SDK is initialized first, then its RTSP client, and only after that is SDK printing
        // configured.
        MCRSDK.init();
        RtspClient.initLib();
        MCRSDK.setPrint(1, null);
    }

    private static void initChat(Context mContext) {
        initRongIMService(mContext);

    }

    private static void initRongIMService(Context mContext) {
    }



    /**
     * The given drawable is shown while loading, for an empty URI and on failure. RGB_565 uses two
     * bytes per pixel, half of ARGB_8888, at the cost of transparency.
     */
    public static DisplayImageOptions buildImageLoaderOptions(int defaultResID) {
        DisplayImageOptions options = new DisplayImageOptions.Builder()
                .showImageOnLoading(defaultResID)
                .showImageForEmptyUri(defaultResID)
                .showImageOnFail(defaultResID)
                .cacheOnDisk(true)
                .cacheInMemory(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .build();
        return options;
    }


    public static DisplayImageOptions buildImageLoaderOptions() {
        DisplayImageOptions options = new DisplayImageOptions.Builder()
                .cacheOnDisk(true)
                .cacheInMemory(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .build();
        return options;
    }


}
