/*
 * Shows the user's delivery addresses through an AddressAdapter bound to the shared data list,
 * which mHandler fills from PPTApi.getAddressList. The list is requested on create and on restart.
 * It is also requested when AddAddressActivity returns RESULT_OK for request 1, and through
 * refresh.
 */
package com.elneria.hxs.famliy.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.app.libs.bean.AddressModle;
import com.app.libs.comm.ApiConfig;
import com.app.libs.comm.BaseActivity;
import com.app.libs.http.PPTApi;
import com.app.libs.json.AddressListJson;
import com.elneria.hxs.famliy.R;
import com.elneria.hxs.famliy.adapter.AddressAdapter;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.TextHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;

/**
 * 管理收货地址
 */

public class ManagerAddressActivity extends BaseActivity {
	private ListView mListView ;
	/**
	 * The adapter holds this same list, and mHandler changes it in place, so it must not be
	 * reassigned.
	 */
	private ArrayList<AddressModle> data =new ArrayList<>() ;
	private AddressAdapter adapter;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_manager_address);
		setTitle("管理收货地址", true);
		mListView =(ListView)findViewById(R.id.lv_list_addr);
		adapter =new AddressAdapter(this,data,R.layout.item_address);
		mListView.setAdapter(adapter);
		findViewById(R.id.add_address).setOnClickListener(this);
		PPTApi.getAddressList(mHandler);
	}

	@Override
	public void onClick(View v) {
		int id =v.getId();
		if(id ==R.id.add_address){
			Intent i =new Intent(this,AddAddressActivity.class);

			// Request code 1 is what onActivityResult checks before reloading.
			startActivityForResult(i,1);
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		if(resultCode==RESULT_OK){
			if(requestCode==1){
				PPTApi.getAddressList(mHandler);
			}
		}
	}
	public void refresh() {
		PPTApi.getAddressList(mHandler);
	}

	private final AsyncHttpResponseHandler mHandler = new TextHttpResponseHandler() {
		@Override
		public void onSuccess(int i, Header[] headers, String responseBody) {
			ApiConfig.log("weixx", "获取地址列表:" + responseBody);
			// The list is replaced only when isGoOn accepts the body; otherwise the previous
			// entries stay shown.
			if (isGoOn(responseBody)) {

				ArrayList<AddressModle> addressList = AddressListJson.instance(ManagerAddressActivity.this).readJson2Modle(responseBody);
				data.clear();
				data.addAll(addressList);
			}

		}

		@Override
		public void onFinish() {
			// Runs after both success and failure, so the wait dialog is always hidden and the
			// adapter redrawn.
			super.onFinish();
			hideWaitDialog();
			adapter.notifyDataSetChanged();
		}

		@Override
		public void onFailure(int i, Header[] headers, String s, Throwable throwable) {
			showShortToast("服务器无响应,请稍后再试!");
		}
	};

	@Override
	protected void onRestart() {
		super.onRestart();
		// Reloads whenever the stopped activity comes back to the foreground, including on return
		// from the add-address screen.
		PPTApi.getAddressList(mHandler);
	}
}
