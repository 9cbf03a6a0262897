/*
 * Lets the user pick recipients from a list fetched once from the server, then returns the picked
 * RecipientModle items under the "List" extra with RESULT_OK. Selection state lives on each item
 * and in isSelectAll, which the item click handler and the select-all icon both keep in step with
 * the adapter. The right bar button returns only when something is selected. The left one finishes
 * at once when nothing is picked and otherwise asks whether to drop the selection. The select-all
 * icon and both bar buttons are routed to onClick, with the activity registered as their listener.
 */
package com.elneria.hxs.famliy.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;

import com.app.libs.bean.RecipientModle;
import com.app.libs.comm.ApiConfig;
import com.app.libs.comm.BaseActivity;
import com.app.libs.http.PPTApi;
import com.app.libs.json.RecipientListJson;
import com.app.libs.wedgets.dialogbuilder.DialogBuilder;
import com.app.libs.wedgets.dialogbuilder.MasterDialog;
import com.app.libs.wedgets.dialogbuilder.OnItemClickListener;
import com.app.libs.wedgets.dialogbuilder.dialog.AlertMasterDialog;
import com.elneria.hxs.famliy.R;
import com.elneria.hxs.famliy.adapter.RecipientAdapter;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.TextHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class RecipientAcitivity extends BaseActivity {
	private ListView mListView;
	private RecipientAdapter adapter;
	private ArrayList<RecipientModle> data = new ArrayList<RecipientModle>();
	/**
	 * Tracks whether every item is selected; it decides both the select-all icon and which way the
	 * next select-all tap goes.
	 */
	private boolean isSelectAll;
	private ImageView iv_select;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_recipient);
		findViewById(R.id.bar_img_left).setOnClickListener(this);
		findViewById(R.id.bar_txt_right).setOnClickListener(this);
		mListView =(ListView) findViewById(R.id.list_view);
		iv_select = (ImageView) findViewById(R.id.iv_select);
		iv_select.setOnClickListener(this);
		adapter=new RecipientAdapter(this, data, R.layout.item_recipient);
		mListView.setAdapter(adapter);
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				RecipientModle item = (RecipientModle) parent.getAdapter().getItem(position);
				// Selecting an item sets isSelectAll only once the adapter reports every item
				// selected. With 3 items and 2 selected, tapping the third fills the icon, and
				// deselecting any item clears the flag.
				if(!item.isSelect()){
					item.setSelect(true);
					if(adapter.isAllSelect()) {
						isSelectAll = true;
						iv_select.setImageResource(R.drawable.btn_recipient_f);
					}
				}else{
					item.setSelect(false);
					isSelectAll = false;
					iv_select.setImageResource(R.drawable.btn_recipient);
				}
				adapter.notifyDataSetChanged();
			}
		});
		PPTApi.getTargetOrganizations(handlerGet);
	}


	private final AsyncHttpResponseHandler handlerGet = new TextHttpResponseHandler() {
		@Override
		public void onFailure(int i, Header[] headers, String s, Throwable throwable) {
			showShortToast("服务器无响应,请稍后再试!");
		}

		@Override
		public void onSuccess(int i, Header[] headers, String s) {
			ApiConfig.log("weixx", "获取发布班级:"+s);
			RecipientListJson json = RecipientListJson.instance(RecipientAcitivity.this);
			ArrayList<RecipientModle> recipientList = json.getRecipientList(s);
			// Each response replaces the whole list rather than appending; the adapter is
			// refreshed in onFinish on success and failure.
			data.clear();
			data.addAll(recipientList);
		}

		@Override
		public void onFinish() {
			super.onFinish();
			adapter.notifyDataSetChanged();
		}
	};




	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.iv_select:
				// When all are selected the tap clears every item; otherwise, even with some
				// selected, it selects all.
				if(isSelectAll){
					iv_select.setImageResource(R.drawable.btn_recipient);
					adapter.unSelectAll();
				}else{
					iv_select.setImageResource(R.drawable.btn_recipient_f);
					adapter.selectAll();
				}
				isSelectAll = !isSelectAll;
				break;
			case R.id.bar_img_left:
				List<RecipientModle> selectModle = adapter.getSelectModle();
				// With no selection the screen closes without setting a result.
				if(selectModle==null||selectModle.size()==0) finish();
				else {
					makeSure(selectModle);
				}
				break;
			case R.id.bar_txt_right:
				List<RecipientModle> selectModle1 = adapter.getSelectModle();
				if(selectModle1==null||selectModle1.size()==0) {
					showShortToast("请至少选择一个发布对象");
					return;
				}
				ApiConfig.log("weixx", "发出数据："+selectModle1.toString());
				Intent intent = new Intent();
				// The cast only succeeds if the list returned by getSelectModle is itself
				// Serializable.
				intent.putExtra("List", (Serializable)selectModle1);
				setResult(RESULT_OK,intent);
				finish();
				break;
		}

	}
	private void makeSure(final List<RecipientModle> list) {
		final AlertMasterDialog alert = new AlertMasterDialog(new DialogBuilder(this)
				.setOnItemClickListener(new OnItemClickListener() {

					@Override
					public void onItemClick(MasterDialog dialog, View view, int whichItem) {
						// whichItem 0 closes without a result, discarding the selection; 1 returns
						// the selection the same way the right bar button does.
						switch (whichItem) {
							case 0:
								finish();
								break;
							case 1:
								ApiConfig.log("weixx", "发出数据："+list.toString());
								Intent intent = new Intent();
								intent.putExtra("List", (Serializable)list);
								setResult(RESULT_OK,intent);
								finish();
								break;
						}
						dialog.cancel();
					}
				})
				.setAnimation(R.anim.da_fade_in_center, R.anim.da_fade_out_center)
				.setGravity(DialogBuilder.GRAVITY_CENTER));
		alert.setTitle("温馨提示");
		alert.setButton1("是");
		alert.setButton2("否");
		alert.setContent("是否放弃选择对象?");
		alert.show();
	}

}
