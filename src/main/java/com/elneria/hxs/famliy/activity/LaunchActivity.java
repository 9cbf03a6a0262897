/*
 * Shows the splash screen, loads a launch ad image into it and, when a saved name and password
 * exist, logs in silently in the background. Two network replies run alongside a fixed timer: the
 * ad reply swaps the background image, and a successful login reply stores the account data and
 * clears isGoLoginView. The timer starts when the one-second fade-in ends and posts a message
 * three seconds later. doEndtodo reads isGoLoginView once at that moment, so a login reply
 * arriving afterwards no longer changes where the splash goes. After any login reply, success or
 * failure, a background thread signs in to the HK player server with the credentials the
 * application then holds.
 */
package com.elneria.hxs.famliy.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ImageView;

import com.alibaba.fastjson.JSONObject;
import com.app.libs.bean.AdModle;
import com.app.libs.bean.LoginUserModle;
import com.app.libs.comm.ApiConfig;
import com.app.libs.comm.BaseActivity;
import com.app.libs.hkPlayer.HKPlayManager;
import com.app.libs.http.PPTApi;
import com.app.libs.json.LoginInfoJson;
import com.app.libs.utils.StringUtils;
import com.elneria.hxs.famliy.PPTGApplication;
import com.elneria.hxs.famliy.R;
import com.elneria.hxs.famliy.config.AppDBConfig;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.TextHttpResponseHandler;
import com.net.abblibrary.AppManager;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.analytics.MobclickAgent;
import com.umeng.commonsdk.UMConfigure;
import com.vsstest.ZhiNuoAccountDto;

import cz.msebera.android.httpclient.Header;

/**
 * 启动页
 */
public class LaunchActivity extends BaseActivity {

    /**
     * Read only when the delayed message fires: true ends the splash on the login page, false on
     * the main page. It starts true, and only a successful auto-login reply with a parsed user
     * clears it.
     */
    private boolean isGoLoginView = true;


    //自动登录的信息
    private String userName;
    private String userPassword;

    /**
     * Only message 0 is acted on, and the animation listener posts it with a 3000 ms delay.
     * Returning false passes the message on to the Handler's own handleMessage as well.
     */
    Handler mHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            if (msg.what == 0) {
                doEndtodo();
            }
            return false;
        }
    });

    DisplayImageOptions imgLoaderOptions;
    private ImageView bgImage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // Every fallback is the welcome drawable, so a missing, empty or failing ad address keeps
        // the same background. RGB_565 uses half the memory per pixel of ARGB_8888.
        imgLoaderOptions = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.bg_welcome)
                .showImageForEmptyUri(R.drawable.bg_welcome)
                .showImageOnFail(R.drawable.bg_welcome)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .build();
        //若存在主页，则结束该页面
        Activity activity = AppManager.getActivity(MainActivity.class);
        // When a main page is already running, the splash closes at once. It returns before the
        // layout, the auto-login and the ad request, so none of them happen.
        if (activity != null && !activity.isFinishing()) {
            finish();
            return;
        }

        View view = View.inflate(this, R.layout.activity_launch, null);
        setContentView(view);
        // Started before the ad request so the login reply can arrive while the splash is still
        // showing.
        autoLoginHK();
        bgImage = (ImageView) findViewById(R.id.image_launch);
        //渐变展示启动屏
        AlphaAnimation aa = new AlphaAnimation(0.5f, 1.0f);
        aa.setDuration(1000);
        view.startAnimation(aa);
        // The listener is attached after startAnimation and still takes effect, because the
        // animation only runs and ends on later drawn frames.
        aa.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation arg0) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation arg0) {
                // Total splash time is about 1000 ms of fade plus 3000 ms of delay, roughly 4 s,
                // and this is the window the auto-login has to finish in.
                mHandler.sendEmptyMessageDelayed(0, 3000);
            }
        });

        UMConfigure.setLogEnabled(false);
        UMConfigure.setEncryptEnabled(true);
        MobclickAgent.setScenarioType(this, MobclickAgent.EScenarioType.E_UM_NORMAL);
        // Sessions resumed within 30 000 ms (1000 * 30) count as the same analytics session.
        MobclickAgent.setSessionContinueMillis(1000 * 30);
        // handler is not null here even though it is declared below, because field initializers
        // run when the activity is constructed, before onCreate.
        PPTApi.getAD(1, null, handler);
    }

    private final AsyncHttpResponseHandler handler = new TextHttpResponseHandler() {
        @Override
        public void onSuccess(int statusCode, Header[] headers, String response) {
            ApiConfig.log("weixx", "启动页广告：" + response);
            JSONObject json = JSONObject.parseObject(response);
            // An error reply only keeps the default welcome image; the destination is the login's.
            if (json.getInteger("status") != 0) {
                // Only the first ad is shown; a null or empty array, or an ad with no address, leaves
                // the default welcome image.
                AdModle[] modles = json.getObject("serviceResponse", AdModle[].class);
                if (modles != null && modles.length > 0) {
                    String imgUrl = modles[0].getAdvUrl();
                    // A relative address is joined to the media host: "ad/a.jpg" becomes
                    // HTML_MEDIA_HOST + "ad/a.jpg". Addresses starting with http, including https,
                    // pass unchanged.
                    if (imgUrl != null && !imgUrl.startsWith("http"))
                        imgUrl = ApiConfig.HTML_MEDIA_HOST + imgUrl;
                    ImageLoader.getInstance().displayImage(imgUrl, bgImage, imgLoaderOptions);
                }

            }
        }

        @Override
        public void onFailure(int statusCode, Header[] headers, String response, Throwable throwable) {
        }

    };

    private void goHome() {
        startActivity(new Intent(this, MainActivity.class));
        // Finishing removes the splash, so Back from the main page does not return to it.
        finish();
    }

    private void goLoginView() {
        startActivity(new Intent(this, LoginActivity.class));
    }

    /**
     * 执行启动页结束动作
     */
    private void doEndtodo() {
        if (!isGoLoginView) {
            goHome();
        } else {
            // The splash does not finish itself on this path; gotoLogin's task-clearing flags
            // remove it.
            gotoLogin(this);
        }
    }

    /**
     * 打开登录页，登录成功后进入主页
     */
    public static void gotoLogin(Context appContext) {
        // Static so any Context can use it. NEW_TASK allows a non-Activity context to start it,
        // and CLEAR_TASK empties the task the login page lands in. The isGoMainView extra makes
        // LoginActivity open MainActivity after login instead of returning a result.
        Intent intent = new Intent(appContext, LoginActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_LAUNCHED_FROM_HISTORY | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        intent.putExtra("isGoMainView", true);
        appContext.startActivity(intent);
    }
    private final AsyncHttpResponseHandler handlerLogin = new TextHttpResponseHandler() {

        @Override
        public void onSuccess(int statusCode, Header[] headers, String response) {

            ApiConfig.log("weixx", "login:" + response);
            // A reply that isGoOn rejects ends here. isGoLoginView stays true, so the splash ends
            // on the login page, and onFinish still runs.
            if (!isGoOn(response))
                return;

            LoginUserModle modle = LoginInfoJson.instance(LaunchActivity.this).getLoginUserModle(response);
            if (modle != null) {
                PPTGApplication.getInstance().saveUserinfo(modle);
                // From here on the splash ends on the main page, provided this runs before the
                // delayed message fires.
                isGoLoginView = false;

                String pw = modle.getPw();
                ZhiNuoAccountDto znModle = modle.getZhiNuoAccountDto();
                String zhinuoName = znModle.getZnName();
                String zhinuoPwd = znModle.getZnPassword();
                String zhinuoIp = znModle.getIp();
                int zhinuoPort = znModle.getPort();
                AppDBConfig.setZhinuoPwd(LaunchActivity.this, zhinuoPwd);
                AppDBConfig.setZhinuoName(LaunchActivity.this, zhinuoName);
                AppDBConfig.setZhinuoIp(LaunchActivity.this, zhinuoIp);
                AppDBConfig.setZhinuoPort(LaunchActivity.this, zhinuoPort);
                if (!StringUtils.isEmpty(pw)) {
                    PPTGApplication.getInstance().decompilationData(modle.getAccount(), pw, modle.getSsSecretKey());
                } else {
                    PPTGApplication.getInstance().setHKAccount(userName);
                    PPTGApplication.getInstance().setHKPassword(userPassword);
                }
            }
        }

        @Override
        public void onFinish() {
            // Runs after both success and failure, so the HK sign-in is always attempted with
            // whatever credentials the application holds at that moment. The blocking
            // loginHKServer call is kept off the main thread, and its result is stored with
            // setLoginHK.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    boolean ret = HKPlayManager.getInstance().loginHKServer(LaunchActivity.this,
                            PPTGApplication.getInstance().getHKAccount(),
                            PPTGApplication.getInstance().getHKPassword());
                    if (ret) {
                        ApiConfig.log("weixx", "登录智诺平台成功！");
                        PPTGApplication.getInstance().setLoginHK(true);
                    } else {
                        ApiConfig.log("weixx", "登录智诺平台失败！");
                        PPTGApplication.getInstance().setLoginHK(false);
                    }
                }
            }).start();
        }

        @Override
        public void onFailure(int statusCode, Header[] headers, String response, Throwable throwable) {

        }

    };
    /**
     *  自动登录
     */
    private void autoLoginHK() {
        PPTGApplication appC = PPTGApplication.getInstance();
        userName = appC.getLoginUserName();
        userPassword = appC.getLoginPassword();
        ApiConfig.log("weixx", "userName:" + userName);
        //如果有历史账号的话，就自动登录
        if (!TextUtils.isEmpty(userName) && !TextUtils.isEmpty(userPassword)) {
            String uuid = PPTGApplication.getInstance().getUUID();
            String umengPushDeviceToken = PPTGApplication.getInstance().getUmengPushDeviceToken();
            // The device UUID and push token are sent with the credentials, and the reply goes to
            // handlerLogin.
            PPTApi.login(LaunchActivity.this, userName, userPassword, uuid, umengPushDeviceToken, handlerLogin);
        } else {
            isGoLoginView = true;
        }
    }

}
