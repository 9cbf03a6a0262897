/*
 * Lets a logged-in user change the password. onCreate wires the two fields, the submit button and
 * a show/hide toggle for the old password. onClick runs checkInput, which stores the entered
 * values in oldPassword and newPassword, then sends them as a JSON body through
 * PPTApi.doModifyPassword. The reply reaches mHandler, whose onFinish closes the wait dialog
 * opened before the request. On success, exitApp clears the login data, finishes this screen and
 * opens LoginActivity through gotoLogin, which other classes can also call because it is static.
 */
package com.elneria.hxs.famliy.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.app.libs.comm.ApiConfig;
import com.app.libs.comm.BaseActivity;
import com.app.libs.http.PPTApi;
import com.app.libs.utils.StringUtils;
import com.elneria.hxs.famliy.PPTGApplication;
import com.elneria.hxs.famliy.R;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.TextHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 重置密码
 */
public class ModifyPasswordActivity extends BaseActivity {

    private EditText etOldPassword, etNewPassword;
    private Button btnSubmit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_modify_password);
        setTitle("重置密码");

        etOldPassword = (EditText) findViewById(R.id.et_old_password);
        etOldPassword.setFocusable(true);

        etNewPassword = (EditText) findViewById(R.id.et_new_password);
        // The new password field takes digits only and masks them; the toggle below affects only
        // the old password field.
        etNewPassword.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD);

        btnSubmit = (Button) findViewById(R.id.btn_submit);
        btnSubmit.setOnClickListener(this);

        findViewById(R.id.password_show_type).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // isVisVable starts false, so the first tap shows the old password as plain text
                // and the next tap masks it again.
                isVisVable = !isVisVable;
                if (isVisVable) {
                    etOldPassword.setTransformationMethod(HideReturnsTransformationMethod
                            .getInstance());
                } else {
                    etOldPassword.setTransformationMethod(PasswordTransformationMethod
                            .getInstance());
                }
            }
        });
    }

    private String oldPassword, newPassword;
    private boolean isVisVable;

    /**
     * 新旧密码均不少于六位且不相同时返回 true
     */
    private boolean checkInput() {

        oldPassword = etOldPassword.getText().toString();
        // Only a minimum length is enforced: "12345" is rejected, while any value of six or more
        // characters passes, although the message asks for six.
        if (StringUtils.isEmpty(oldPassword) || oldPassword.length() < 6) {
            Toast.makeText(this, "请输入六位旧密码", Toast.LENGTH_SHORT).show();
            return false;
        }

        newPassword = etNewPassword.getText().toString();
        if (StringUtils.isEmpty(newPassword) || newPassword.length() < 6) {
            Toast.makeText(this, "请输入六位新密码", Toast.LENGTH_SHORT).show();
            return false;
        } else if (oldPassword.equals(newPassword)) {
            Toast.makeText(this, "请勿新旧密码一致", Toast.LENGTH_SHORT).show();
            return false;
        } else {
            return true;
        }

    }

    @Override
    public void onClick(View v) {
        if (v == btnSubmit) {
            //提交修改密码的请求
            if (checkInput()) {
                // The body is {"oldPassword": ..., "newPassword": ...}, built from the values
                // checkInput has just stored in the fields.
                JSONObject p = new JSONObject();
                try {
                    p.put("oldPassword", oldPassword);
                    p.put("newPassword", newPassword);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // The dialog opened here is closed in mHandler.onFinish, which runs after either
                // onSuccess or onFailure.
                showWaitDialog("正在提交请求...");
                PPTApi.doModifyPassword(this, p, mHandler);
            }
        }
    }

    private final AsyncHttpResponseHandler mHandler = new TextHttpResponseHandler() {

        @Override
        public void onFailure(int i, Header[] headers, String s,
                Throwable throwable) {
            // A null body means no response text came back, so a generic message is shown;
            // otherwise the server's own text is displayed.
            if (s == null) {
                showShortToast("服务器无响应,请稍后再试!");
            } else {
                showShortToast(s);
            }
        }

        @Override
        public void onSuccess(int i, Header[] headers, String s) {
            ApiConfig.log("weixx", "修改密码:" + s);
            // The raw response is passed to isGoOn; a true result is treated as a successful
            // change and starts the logout path.
            if (isGoOn(s)) {
                showShortToast("密码修改成功！");
                exitApp();
            } else {
                showShortToast("密码修改失败，请稍后重试！");
            }

        }

        @Override
        public void onFinish() {
            super.onFinish();
            hideWaitDialog();
        }
    };

    /**
     * 重置密码之后重新登录
     */
    private void exitApp() {
        // When no login is recorded, the method returns at once, so the screen stays open after
        // the success toast.
        if (!PPTGApplication.getInstance().isLogin()) {
            return;
        }
        Toast.makeText(this, "清空登录信息", Toast.LENGTH_SHORT).show();
        PPTGApplication.getInstance().cleanLoginInfo();
        // finish runs before the login screen starts, so this screen is removed even though the
        // new task is built afterwards.
        finish();

        gotoLogin(this);
    }

    /**
     * 转到登录页面
     */
    public static void gotoLogin(Context context) {
        Intent intent = new Intent(context, LoginActivity.class);
        // NEW_TASK with CLEAR_TASK makes LoginActivity the root of a fresh task and removes every
        // activity beneath it, so Back cannot return to screens of the old session; NEW_TASK also
        // lets a non-activity Context start it.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_LAUNCHED_FROM_HISTORY | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        // The boolean extra is passed for LoginActivity to read.
        intent.putExtra("isGoMainView", true);
        context.startActivity(intent);
    }

}
