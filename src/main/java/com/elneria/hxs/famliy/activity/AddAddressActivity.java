/*
 * A form that adds a delivery address. It validates the three fields locally, posts them through
 * PPTApi with a wait dialog up, and closes with RESULT_OK only when the server's reply passes
 * isGoOn.
 */
package com.elneria.hxs.famliy.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.app.libs.comm.ApiConfig;
import com.app.libs.comm.BaseActivity;
import com.app.libs.http.PPTApi;
import com.elneria.hxs.famliy.R;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.TextHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

/**
 * 添加收货地址: checks the form, posts it, and returns RESULT_OK once the server accepts it.
 */
public class AddAddressActivity extends BaseActivity {

    private EditText etReceiver, etPhone, etAddress;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_address);
        setTitle("添加收货地址", true);
        etReceiver = (EditText) findViewById(R.id.et_receiver);
        etPhone = (EditText) findViewById(R.id.et_phone);
        etAddress = (EditText) findViewById(R.id.et_address);
        findViewById(R.id.btn_save).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_save && checkInput()) {
            showWaitDialog("数据提交中...");
            // Trimmed values are sent, matching what checkInput validated.
            PPTApi.addAddress(this, etReceiver.getText().toString().trim(),
                    etPhone.getText().toString().trim(), etAddress.getText().toString().trim(), handler);
        }
    }

    private boolean checkInput() {
        if (TextUtils.isEmpty(etReceiver.getText().toString().trim())
                || TextUtils.isEmpty(etPhone.getText().toString().trim())
                || TextUtils.isEmpty(etAddress.getText().toString().trim())) {
            showShortToast("请填写完整的收货信息");
            return false;
        }
        // matches tests the whole string: "13800138000" passes, while "1380013800" (10 digits) and
        // "+8613800138000" fail.
        if (!etPhone.getText().toString().trim().matches("\\d{11}")) {
            showShortToast("请输入11位手机号码");
            return false;
        }
        return true;
    }

    private final AsyncHttpResponseHandler handler = new TextHttpResponseHandler() {

        @Override
        public void onSuccess(int statusCode, Header[] headers, String responseString) {
            ApiConfig.log("weixx", "添加地址:" + responseString);
            if (isGoOn(responseString)) {
                showShortToast("添加成功");
                // The result is set before finish so the caller receives RESULT_OK.
                setResult(RESULT_OK);
                finish();
            }
        }

        @Override
        public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
            Toast.makeText(AddAddressActivity.this, "数据提交失败", Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onFinish() {
            // onFinish follows both success and failure, so the wait dialog always closes.
            super.onFinish();
            hideWaitDialog();
        }
    };
}
