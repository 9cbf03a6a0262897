/*
 * Collects feedback text and a contact number, checks both, and submits them asynchronously while
 * a wait dialog blocks the screen. The fields are cleared only after a reply that isGoOn accepts.
 */
package com.elneria.hxs.famliy.activity;

import android.os.Bundle;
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

public class FeedBackActivity extends BaseActivity{
	
	private EditText etContent, etPhone;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_feedback);
		setTitle("意见反馈", true);
		etContent = (EditText) findViewById(R.id.feedback_layout_content);
		etPhone = (EditText) findViewById(R.id.feedback_layout_contact);
		
		View btnSure = findViewById(R.id.btn_login);
		btnSure.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Nothing is sent unless validation passes. The wait dialog opened here is closed
				// in onFinish.
				if(checkInput()){
					showWaitDialog("数据提交中...");
					PPTApi.feedback(FeedBackActivity.this, etContent.getText().toString(), etPhone.getText().toString(), handler);
				}
			}
		});
		
	}
	
	private final AsyncHttpResponseHandler handler = new TextHttpResponseHandler() {

		@Override
		public void onSuccess(int statusCode, Header[] headers,
				String responseString) {
			ApiConfig.log("weixx", responseString);
			// Success is shown and the form cleared only when isGoOn accepts the body.
			if(isGoOn(responseString)){
				showShortToast("提交成功");
				resetView();
			}
		}
		
		@Override
		public void onFailure(int statusCode, Header[] headers,
				String responseString, Throwable throwable) {
			ApiConfig.log("weixx", responseString);
			Toast.makeText(FeedBackActivity.this, "数据提交失败", Toast.LENGTH_SHORT).show();
		}
		
		@Override
		public void onFinish() {
			super.onFinish();
			hideWaitDialog();
		}
		
	};
	
	private void resetView(){
		etContent.setText("");
		etPhone.setText("");
	}
	
	/**
	 * Checks run in order and only the first failure is reported. Content needs at least 10
	 * characters, so 9 is rejected. The contact must be exactly 11 characters, and its characters
	 * are not checked.
	 */
	private boolean checkInput() {
		if (etContent.getText().length() < 10) {
			showShortToast("输入内容不得小于10个字符");
			return false;
		}
		if (etPhone.getText().length() != 11) {
			showShortToast("请输入11位手机号码");
			return false;
		}

		return true;
	}

}
