/*
 * Login form: it checks for a network connection, an 11-character phone entry and a password of at
 * least six characters, then sends the credentials with the device UUID and push token. A
 * successful, parsed reply saves the user record and the typed credentials, persists the ZhiNuo
 * account fields and sets the HK credentials. It then either opens MainActivity or finishes with
 * RESULT_OK, depending on the isGoMainView extra that LaunchActivity.gotoLogin sets to true. The
 * same screen toggles password visibility, and the forgot-password link opens a dialog that can
 * dial a support line once the CALL_PHONE permission is granted.
 */
package com.elneria.hxs.famliy.activity;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.text.Selection;
import android.text.Spannable;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.libs.bean.LoginUserModle;
import com.app.libs.comm.ApiConfig;
import com.app.libs.comm.BaseActivity;
import com.app.libs.http.PPTApi;
import com.app.libs.json.LoginInfoJson;
import com.app.libs.utils.StringUtils;
import com.app.libs.wedgets.dialogbuilder.DialogBuilder;
import com.app.libs.wedgets.dialogbuilder.MasterDialog;
import com.app.libs.wedgets.dialogbuilder.OnItemClickListener;
import com.app.libs.wedgets.dialogbuilder.dialog.AlertMasterDialog;
import com.elneria.hxs.famliy.PPTGApplication;
import com.elneria.hxs.famliy.R;
import com.elneria.hxs.famliy.config.AppDBConfig;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.TextHttpResponseHandler;
import com.vsstest.ZhiNuoAccountDto;

import cz.msebera.android.httpclient.Header;

public class LoginActivity extends BaseActivity {

    private EditText mEditUser;
    private EditText mEditPassword;
    private TextView btnForget;
    private ImageView btnIsShow;

    /**
     * Copies taken when login starts. The reply handler stores these, not the live fields, so
     * edits made while waiting are never saved.
     */
    private String mUserName = "";
    private String mPassword = "";

    /**
     * True while the password is masked; each tap on the eye icon switches the transformation and
     * then flips this.
     */
    private boolean isHidePassword = true;

    /**
     * Read once in onCreate and false when the extra is absent. Callers that start this page for a
     * result therefore get RESULT_OK back instead of a new main page.
     */
    private boolean isGoMainView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);

        mEditUser = (EditText) findViewById(R.id.et_login_phone);
        mEditPassword = (EditText) findViewById(R.id.et_login_password);
        btnForget = (TextView) findViewById(R.id.tv_forget_password);
        // The activity itself is the click listener for all four controls, and onClick dispatches
        // on the view id.
        btnForget.setOnClickListener(this);
        btnForget.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        btnIsShow = (ImageView) findViewById(R.id.btn_is_show);
        btnIsShow.setOnClickListener(this);
        findViewById(R.id.btn_close).setOnClickListener(this);
        findViewById(R.id.btn_login).setOnClickListener(this);

        isGoMainView = getIntent().getBooleanExtra("isGoMainView", false);
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.btn_close:
                // Returns RESULT_CANCELED to a caller that started this page for a result.
                setResult(RESULT_CANCELED, new Intent());
                finish();
                break;

            case R.id.btn_login:
                handleLogin();
                break;
            case R.id.btn_is_show:
                if (isHidePassword) {
                    //如果选中，显示密码
                    btnIsShow.setImageResource(R.drawable.tag_eyes_show);
                    mEditPassword.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                } else {
                    //否则隐藏密码
                    btnIsShow.setImageResource(R.drawable.tag_eyes_hide);
                    mEditPassword.setTransformationMethod(PasswordTransformationMethod.getInstance());
                }
                isHidePassword = !isHidePassword;
                mEditPassword.postInvalidate();
                //切换后将EditText光标置于末尾
                CharSequence charSequence = mEditPassword.getText();
                if (charSequence instanceof Spannable) {
                    Spannable spanText = (Spannable) charSequence;
                    Selection.setSelection(spanText, charSequence.length());
                }
                break;
            case R.id.tv_forget_password:
                doCallPhone();
                break;
        }
    }

    private final AsyncHttpResponseHandler mHandler = new TextHttpResponseHandler() {

        @Override
        public void onSuccess(int statusCode, Header[] headers, String response) {
            ApiConfig.log("weixx", "login:" + response);
            // A reply that isGoOn rejects stops here; the wait dialog is still closed in onFinish.
            if (!isGoOn(response))
                return;

            LoginUserModle modle = LoginInfoJson.instance(LoginActivity.this).getLoginUserModle(response);
            if (modle != null) {
                // The typed credentials are set on the parsed model before saveUserinfo, so the
                // stored record carries them.
                modle.setUserName(mUserName);
                modle.setUserPassword(mPassword);
                PPTGApplication.getInstance().saveUserinfo(modle);
                PPTGApplication.getInstance().setLoginInfo(mUserName, mPassword);

                ZhiNuoAccountDto znModle = modle.getZhiNuoAccountDto();
                String zhinuoName = znModle.getZnName();
                String zhinuoPwd = znModle.getZnPassword();
                String zhinuoIp = znModle.getIp();
                int zhinuoPort = znModle.getPort();
                AppDBConfig.setZhinuoPwd(LoginActivity.this, zhinuoPwd);
                AppDBConfig.setZhinuoName(LoginActivity.this, zhinuoName);
                AppDBConfig.setZhinuoIp(LoginActivity.this, zhinuoIp);
                AppDBConfig.setZhinuoPort(LoginActivity.this, zhinuoPort);

                String pw = modle.getPw();
                if (StringUtils.isEmpty(pw)) {
                    PPTGApplication.getInstance().setHKAccount(mUserName);
                    PPTGApplication.getInstance().setHKPassword(mPassword);
                } else {
                    PPTGApplication.getInstance().decompilationData(modle.getAccount(), pw, modle.getSsSecretKey());
                }
                // Set when the page was opened from the splash: open the main page and drop this
                // one. Other callers get RESULT_OK through login2Class.
                if (isGoMainView) {
                    finish();
                    startActivity(new Intent(LoginActivity.this, MainActivity.class));
                } else {
                    login2Class();
                }
            } else {
                ApiConfig.log("weixx", "modle==null");
            }


        }

        @Override
        public void onFinish() {
            // onFinish follows both success and failure, so the wait dialog shown by handleLogin
            // always closes. The HK login flag is set true here whatever the outcome.
            super.onFinish();
            hideWaitDialog();
            PPTGApplication.getInstance().setLoginHK(true);
        }

        @Override
        public void onFailure(int statusCode, Header[] headers, String response, Throwable throwable) {
            ApiConfig.log("weixx", "login_onFailure:" + response);
            // A null body gets a fixed "no server response" toast; otherwise the server's own text
            // is shown as is.
            if (response == null) {
                showShortToast("服务器无响应,请稍后再试!");
            } else {
                showShortToast(response);
            }
        }

    };

    private void handleLogin() {

        // prepareForLogin returns true on bad input, so true here means stop before any request.
        if (prepareForLogin())
            return;

        mUserName = mEditUser.getText().toString();
        mPassword = mEditPassword.getText().toString();
        showWaitDialog(R.string.progress_login);
        String uuid = PPTGApplication.getInstance().getUUID();
        String umengPushDeviceToken = PPTGApplication.getInstance().getUmengPushDeviceToken();
        PPTApi.login(LoginActivity.this, mUserName, mPassword, uuid, umengPushDeviceToken, mHandler);
    }

    /***
     * 登录之前的检查，输入不合格时返回true
     */
    private boolean prepareForLogin() {

        if (!hasNetWork()) {
            showShortToast(R.string.tip_no_internet);
            return true;
        }

        // length() counts characters, so the phone entry must be exactly 11. Ten characters, like
        // twelve, show tip_input_phone.
        if (mEditUser.length() != 11) {
            showShortToast(R.string.tip_input_phone);
            return true;
        }

        // A 5-character password is rejected; 6 or more passes.
        if (mEditPassword.length() < 6) {
            showShortToast(R.string.tip_input_password);
            return true;
        }
        return false;
    }

    private void login2Class() {
        // RESULT_OK tells the starting activity that login succeeded; the user data is already
        // saved by this point.
        setResult(RESULT_OK, new Intent());
        finish();
    }

    private void doCallPhone() {
        DialogBuilder builder = new DialogBuilder(this)
                .setOnItemClickListener(new OnItemClickListener() {

                    @Override
                    public void onItemClick(MasterDialog dialog, View view, int itemPosition) {
                        // Only position 1 acts; any other position falls through to cancel the
                        // dialog.
                        switch (itemPosition) {
                            case 1:
                                Intent intent = new Intent(Intent.ACTION_CALL);
                                Uri data = Uri.parse("tel:012345678900");
                                intent.setData(data);
                                // Without the permission it is asked for and this returns before
                                // dialog.cancel(), so the dialog stays open to call once granted.
                                if (ActivityCompat.checkSelfPermission(LoginActivity.this, Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
                                    ActivityCompat.requestPermissions(LoginActivity.this, new String[]{Manifest.permission.CALL_PHONE}, 1);
                                    return;
                                }
                                startActivity(intent);
                                break;
                        }
                        dialog.cancel();
                    }
                }).setAnimation(R.anim.da_fade_in_center, R.anim.da_fade_out_center)
                .setGravity(DialogBuilder.GRAVITY_CENTER);

        AlertMasterDialog dialog = new AlertMasterDialog(builder);
        dialog.setTitle("温馨提示");
        dialog.setButton1("取消");
        dialog.setButton2("呼叫");
        // The message says the default password is the last six digits of the login phone number
        // before offering the support call.
        dialog.setContent("默认密码为登录手机号码后六位, 请再次重试! 一定要呼叫客服电话0123-45678900找回密码吗?");
        dialog.show();
    }

    /**
     * Opens the main page and closes this one, the same two steps as the isGoMainView branch in
     * the other order.
     */
    private void goMainActivity() {
        this.startActivity(new Intent(this, MainActivity.class));
        finish();
    }


}
