/*
 * Holds fixed server addresses, the page URLs derived from them, and a debug switch for logging.
 */
package com.app.libs.comm;

import android.util.Log;

public class ApiConfig {

    // 公开链接

    public static final String HTML_MEDIA_HOST = "http://203.0.113.10:81";
    /**
     * Each URL_ constant below is this host plus a path, so changing it moves all of those pages;
     * constants ending in "=" expect the caller to append a value such as an id.
     */
    public static final String HOST_DEFAULT = "http://203.0.113.10:5000";

    public static final String URL_ATTEND = HOST_DEFAULT + "/koala/h5/attendance/attendanceList.html?type=student&userId=";

    public static final String URL_GIFT_LIST = HOST_DEFAULT + "/koala/h5/gift/giftList.html";
    public static final String URL_GIFT_DETAIL = HOST_DEFAULT + "/koala/h5/gift/giftDetail.html?id=";
    public static final String URL_GIFT_SELECT = HOST_DEFAULT + "/koala/h5/gift/giftChange.html";

    public static final String URL_ARTICLE_DETAIL = HOST_DEFAULT + "/koala/h5/articleDetail/articleDetail.html?id=";

    public static final String URL_ABOUT_PPT = HOST_DEFAULT + "/koala/h5/mySelf/about.html";

    public static final String URL_PPT_ZUJI = HOST_DEFAULT + "/koala/h5/mySelf/footprint.html";

    public static final String URL_DISCLAIMER = HOST_DEFAULT + "/koala/h5/mySelf/videoExplain.html";

    public static final String URL_VIP_DISCLAIMER = HOST_DEFAULT + "/koala/h5/mySelf/vipExplain.html";

    public static final String URL_INSTR = HOST_DEFAULT + "/koala/h5/mySelf/Instructions.html";

    public static final String URL_COMM_QUESTION = HOST_DEFAULT + "/koala/h5/mySelf/Help.html";

    public static final String URL_SERVER_LIST = HOST_DEFAULT + "/koala/h5/mySelf/terms.html";

    /**
     * When true, the one-argument log method prints nothing.
     */
    public static boolean isRelease = true;

    /**
     * Logs at error level regardless of isRelease; prefixing an empty string turns a null msg into
     * the text "null".
     */
    public static void log(String tag, String msg) {
        Log.e(tag, "" + msg);

    }

    public static void log(String msg) {
        if (!isRelease) {
            Log.e("weixx_Debug", "" + msg);
        }
    }

}
