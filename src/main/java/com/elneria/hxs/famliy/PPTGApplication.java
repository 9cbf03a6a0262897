/*
 * The application object holds the login state, the saved credentials, the camera-platform account
 * and the current child for the rest of the app. onCreate publishes the singleton, installs the
 * HTTP client, tracks activities in AppManager and finally restores the serialized user from
 * SharedPreferences. The login calls saveUserinfo and setLoginInfo, and logout calls
 * cleanLoginInfo. The in-memory fields and the API cookie are kept in step by those three methods
 * and by restoreLogin.
 */
package com.elneria.hxs.famliy;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Base64;

import com.app.libs.bean.LoginUserModle;
import com.app.libs.comm.ApiConfig;
import com.app.libs.comm.FriendLibHelper;
import com.app.libs.comm.KZApplication;
import com.app.libs.http.ApiHttpClient;
import com.elneria.hxs.famliy.services.PushService;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpRequest;
import com.loopj.android.http.ResponseHandlerInterface;
import com.net.abblibrary.AppManager;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.UUID;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import cz.msebera.android.httpclient.client.methods.HttpUriRequest;
import cz.msebera.android.httpclient.impl.client.DefaultHttpClient;
import cz.msebera.android.httpclient.protocol.BasicHttpContext;
import cz.msebera.android.httpclient.protocol.HttpContext;

import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;

/**
 * 应用入口：登录状态、保存的账号、摄像头平台账号与当前孩子。
 * The login flag is KZApplication.isLogin (shared with BaseActivity). Accessors are called from
 * worker threads, so state lives in volatile fields and SharedPreferences.
 */
public class PPTGApplication extends KZApplication {

    private static final String PREFS_USER = "user_info";
    private static final String KEY_LOGIN_NAME = "loginName";
    private static final String KEY_LOGIN_PASSWORD = "loginPassword";
    private static final String KEY_UUID = "uuid";
    private static final String KEY_HK_ACCOUNT = "hkAccount";
    private static final String KEY_HK_PASSWORD = "hkPassword";
    private static final String KEY_USER_MODLE = "userModle";

    /**
     * Assigned in onCreate, so getInstance returns null only before the application has been
     * created.
     */
    private static volatile PPTGApplication instance;

    /**
     * The logged-in user, or null.
     */
    public volatile LoginUserModle appLoginUserModle;

    private volatile long studentId;
    private volatile boolean vip;
    private volatile boolean loginHK;

    public static PPTGApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // This runs before restoreLogin and the client setup, so code reached from them can
        // already use getInstance.
        instance = this;
        FriendLibHelper.loadFriendLibs(this);
        initHttpClient();
        registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                AppManager.addActivity(activity);
            }

            @Override
            public void onActivityStarted(Activity activity) {
            }

            @Override
            public void onActivityResumed(Activity activity) {
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                AppManager.removeActivity(activity);
            }
        });
        restoreLogin();
    }

    /**
     * The API client follows the standard proxy setting (http.proxyHost / http.proxyPort).
     * The library shares one HttpContext among all requests, so two at once (the launch screen's
     * login and ad) could read each other's connection and fail with "Connection has been shut
     * down"; each request gets its own context on top of the shared one.
     */
    private void initHttpClient() {
        AsyncHttpClient client = new AsyncHttpClient() {
            @Override
            protected AsyncHttpRequest newAsyncHttpRequest(DefaultHttpClient c, HttpContext shared, HttpUriRequest request,
                    String contentType, ResponseHandlerInterface handler, Context context) {
                // BasicHttpContext with a parent keeps attributes set during this request in the
                // child, while lookups still fall back to the shared context.
                return super.newAsyncHttpRequest(c, new BasicHttpContext(shared), request, contentType, handler, context);
            }
        };
        String proxyHost = System.getProperty("http.proxyHost");
        if (!TextUtils.isEmpty(proxyHost)) {
            // The port defaults to 80 when only the host property is set.
            int proxyPort = Integer.parseInt(System.getProperty("http.proxyPort", "80"));
            client.setProxy(proxyHost, proxyPort);
        }
        ApiHttpClient.setHttpClient(client);
    }

    /**
     * 恢复上次保存的登录用户
     */
    private void restoreLogin() {
        // Holds the Base64 text of a Java-serialized LoginUserModle, written by saveUserinfo.
        String data = getUserPrefs().getString(KEY_USER_MODLE, null);
        if (TextUtils.isEmpty(data)) {
            return;
        }
        try {
            // Base64.DEFAULT decoding also accepts the NO_WRAP text written on save.
            ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(Base64.decode(data, Base64.DEFAULT)));
            LoginUserModle modle = (LoginUserModle) in.readObject();
            in.close();
            appLoginUserModle = modle;
            // The flag, cookie and student id are set only after the object reads back whole; any
            // failure leaves the app logged out and is only logged.
            isLogin = true;
            ApiHttpClient.setCookie(modle.getSid());
            studentId = modle.getDefaultStudentId();
        } catch (Exception e) {
            ApiConfig.log("weixx", "恢复登录信息失败:" + e);
        }
    }

    private SharedPreferences getUserPrefs() {
        return getSharedPreferences(PREFS_USER, Context.MODE_PRIVATE);
    }

    private String getUserPref(String key) {
        return getUserPrefs().getString(key, "");
    }

    private void putUserPref(String key, String value) {
        // commit writes synchronously, so a value is on disk before the caller continues.
        getUserPrefs().edit().putString(key, value).commit();
    }

    public boolean isLogin() {
        return isLogin;
    }

    public LoginUserModle getLoginUserModle() {
        return appLoginUserModle;
    }

    /**
     * Keeps the user as logged in and sends its sid from now on. The saved login name and
     * password are left alone (setLoginInfo writes them).
     */
    public void saveUserinfo(LoginUserModle modle) {
        appLoginUserModle = modle;
        isLogin = true;
        ApiHttpClient.setCookie(modle.getSid());
        // A child picked with setStudentId survives later re-saves of the user; only an unset id
        // (0) takes the default student.
        if (studentId == 0) {
            studentId = modle.getDefaultStudentId();
        }
        try {
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            ObjectOutputStream out = new ObjectOutputStream(bos);
            out.writeObject(modle);
            out.close();
            // NO_WRAP keeps the stored text on one line.
            putUserPref(KEY_USER_MODLE, Base64.encodeToString(bos.toByteArray(), Base64.NO_WRAP));
        } catch (Exception e) {
            ApiConfig.log("weixx", "保存登录信息失败:" + e);
        }
    }

    public void setLoginInfo(String userName, String password) {
        getUserPrefs().edit().putString(KEY_LOGIN_NAME, userName)
                .putString(KEY_LOGIN_PASSWORD, password).commit();
    }

    public String getLoginUserName() {
        return getUserPref(KEY_LOGIN_NAME);
    }

    public String getLoginPassword() {
        return getUserPref(KEY_LOGIN_PASSWORD);
    }

    /**
     * 退出登录：清除用户、登录状态和保存的密码，下次启动不再自动登录；当前孩子也清空，
     * so the next login starts from its own default student
     */
    public void cleanLoginInfo() {
        appLoginUserModle = null;
        isLogin = false;
        loginHK = false;
        studentId = 0;
        vip = false;
        ApiHttpClient.cleanCookie();
        // The login name stays saved, while the password and the serialized user are removed. The
        // camera account and password are kept.
        getUserPrefs().edit().remove(KEY_LOGIN_PASSWORD).remove(KEY_USER_MODLE).commit();
    }

    /**
     * 设备标识，首次调用时生成并保存
     */
    public synchronized String getUUID() {
        String uuid = getUserPref(KEY_UUID);
        if (TextUtils.isEmpty(uuid)) {
            uuid = UUID.randomUUID().toString();
            putUserPref(KEY_UUID, uuid);
        }
        return uuid;
    }

    /**
     * The push device token PushService stored, or "" before registration.
     */
    public String getUmengPushDeviceToken() {
        return getSharedPreferences(PushService.PREFS_PUSH, Context.MODE_PRIVATE)
                .getString(PushService.KEY_DEVICE_TOKEN, "");
    }

    /**
     * 解密网络监控密码：AES/ECB/PKCS5Padding，密钥为 MD5(ssSecretKey) 的前16字节，密文为Base64
     */
    public void decompilationData(String account, String pw, String ssSecretKey) {
        try {
            // An MD5 digest is exactly 16 bytes, so copyOf keeps the whole digest as an AES-128
            // key.
            byte[] md5 = MessageDigest.getInstance("MD5").digest(ssSecretKey.getBytes("UTF-8"));
            SecretKeySpec keySpec = new SecretKeySpec(Arrays.copyOf(md5, 16), "AES");
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            cipher.init(Cipher.DECRYPT_MODE, keySpec);
            String plain = new String(cipher.doFinal(Base64.decode(pw, Base64.DEFAULT)), "UTF-8");
            // The account and password are saved only after decryption succeeds, so a bad key or
            // ciphertext leaves the previous values in place.
            setHKAccount(account);
            setHKPassword(plain);
        } catch (Exception e) {
            ApiConfig.log("weixx", "解密网络监控密码失败:" + e);
        }
    }

    public void setHKAccount(String account) {
        putUserPref(KEY_HK_ACCOUNT, account);
    }

    public String getHKAccount() {
        return getUserPref(KEY_HK_ACCOUNT);
    }

    public void setHKPassword(String password) {
        putUserPref(KEY_HK_PASSWORD, password);
    }

    public String getHKPassword() {
        return getUserPref(KEY_HK_PASSWORD);
    }

    public void setLoginHK(boolean loginHK) {
        this.loginHK = loginHK;
    }

    /**
     * 连接融云
     */
    public void connect(String rongYunToken) {
        RongIM.connect(rongYunToken);
    }

    public boolean isLoginRoYun() {
        return RongIM.getInstance().getCurrentConnectionStatus()
                == RongIMClient.ConnectionStatusListener.ConnectionStatus.CONNECTED;
    }

    public long getStudentId() {
        return studentId;
    }

    public void setStudentId(long studentId) {
        this.studentId = studentId;
    }

    public boolean isVip() {
        return vip;
    }

    public void setVip(boolean vip) {
        this.vip = vip;
    }

    public String getSid() {
        // The volatile field is read once into a local, so a logout between the null check and
        // getSid cannot make this throw.
        LoginUserModle modle = appLoginUserModle;
        return modle == null ? "" : modle.getSid();
    }
}
