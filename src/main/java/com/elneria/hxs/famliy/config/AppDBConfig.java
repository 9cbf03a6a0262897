/*
 * Static helpers that keep the platform's IP, port, user name and password in a private
 * SharedPreferences file, one key per value. Setters write at once with commit, so a value saved
 * at login can be read straight away by another screen.
 */
package com.elneria.hxs.famliy.config;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 智诺平台的地址和账号，登录时保存，MainActivity 连接时读取。
 * Missing values read back as "" and 0.
 */
public class AppDBConfig {

    private static final String PREFS = "app_db_config";
    private static final String KEY_IP = "zhinuoIp";
    private static final String KEY_PORT = "zhinuoPort";
    private static final String KEY_NAME = "zhinuoName";
    private static final String KEY_PWD = "zhinuoPwd";

    /**
     * Each call looks the preferences file up again; no instance is cached in this class.
     */
    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    private static void putString(Context context, String key, String value) {
        prefs(context).edit().putString(key, value).commit();
    }

    public static void setZhinuoIp(Context context, String ip) {
        putString(context, KEY_IP, ip);
    }

    public static String getZhinuoIp(Context context) {
        return prefs(context).getString(KEY_IP, "");
    }

    /**
     * The port is stored as an int under its own key rather than through putString, so it must be
     * read back with getInt.
     */
    public static void setZhinuoPort(Context context, int port) {
        prefs(context).edit().putInt(KEY_PORT, port).commit();
    }

    public static int getZhinuoPort(Context context) {
        return prefs(context).getInt(KEY_PORT, 0);
    }

    public static void setZhinuoName(Context context, String name) {
        putString(context, KEY_NAME, name);
    }

    public static String getZhinuoName(Context context) {
        return prefs(context).getString(KEY_NAME, "");
    }

    public static void setZhinuoPwd(Context context, String pwd) {
        putString(context, KEY_PWD, pwd);
    }

    public static String getZhinuoPwd(Context context) {
        return prefs(context).getString(KEY_PWD, "");
    }
}
