/*
 * Shows a grid of free trial class videos and opens the player for the one tapped. onCreate wires
 * the grid to an adapter over the shared data list, then starts an asynchronous request whose
 * reply goes to handler. handler refills that list, tells the adapter, and then shows a notice
 * dialog. A header icon opens an explanatory web page.
 */
package com.elneria.hxs.famliy.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.app.libs.bean.ClassVideoModle;
import com.app.libs.bean.ErrorModle;
import com.app.libs.comm.ApiConfig;
import com.app.libs.comm.BaseActivity;
import com.app.libs.http.PPTApi;
import com.app.libs.wedgets.dialogbuilder.DialogBuilder;
import com.app.libs.wedgets.dialogbuilder.MasterDialog;
import com.app.libs.wedgets.dialogbuilder.OnItemClickListener;
import com.app.libs.wedgets.dialogbuilder.dialog.AlertMasterDialog;
import com.app.libs.wedgets.emptyview.EmptyView;
import com.elneria.hxs.famliy.R;
import com.elneria.hxs.famliy.adapter.ExpClassAdapter;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.TextHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;

public class ExperienceClassActivity extends BaseActivity{
	private EmptyView emptyView;
	
	private GridView mGridView;
	
	/**
	 * Backing list shared with adapter; it is changed only in place, so the adapter must be
	 * notified after each change.
	 */
	private ArrayList<ClassVideoModle> data = new ArrayList<ClassVideoModle>();
	
	private ExpClassAdapter adapter;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_experience_class);
		setTitle("体验课");
		ImageView bar_img_right = (ImageView) findViewById(R.id.bar_img_right);
		bar_img_right.setImageResource(R.drawable.tag_statement);
		bar_img_right.setVisibility(View.VISIBLE);
		bar_img_right.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				loadNextActivity(WebPageActivity.class, "版权引导", "http://203.0.113.1:5000/koala/h5/mySelf/videoExplain.html");
			}
		});
		emptyView = (EmptyView) findViewById(android.R.id.empty);
		mGridView = (GridView) findViewById(R.id.video_grid);
		adapter = new ExpClassAdapter(this, data, R.layout.item_classroom_exp);
		mGridView.setAdapter(adapter);
		mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent intent = new Intent(ExperienceClassActivity.this, ClassroomPlayerActivity.class);
				Bundle bundle = new Bundle();
				// The tapped model is passed as a Serializable under the key "ClassVideoModle";
				// the receiving screen must read the same key.
				bundle.putSerializable("ClassVideoModle", adapter.getItem(position));
				intent.putExtras(bundle);
				startActivity(intent);
			}
		});
		
		// handler is a field initialised at construction, so it already exists here; the reply
		// arrives later on the callback.
		PPTApi.getPublicCourses(this, handler);
		
	}
	
	//测试
	private void testData(){
		for(int i=0; i<10; i++){
			ClassVideoModle circle = new ClassVideoModle();
			circle.setTitle("测试数据"+i);
			data.add(circle);
		}
	}
	
	private final AsyncHttpResponseHandler handler = new TextHttpResponseHandler() {

		@Override
		public void onSuccess(int statusCode, Header[] headers,
				String responseString) {
			ApiConfig.log("weixx", "体验课:"+responseString);
			try {
				JSONObject response = JSONObject.parseObject(responseString);
				// status 0 marks an error reply and any other value success; a missing status
				// makes the unboxing throw, which lands in the catch below.
				int status = response.getInteger("status");
				if(status == 0){
					ErrorModle error = response.getObject("error", ErrorModle.class);
					Toast.makeText(ExperienceClassActivity.this, error.getMessage(), Toast.LENGTH_LONG).show();
				}else{
					ClassVideoModle[] datas = response.getObject("serviceResponse", ClassVideoModle[].class);
					// A null list changes nothing. An empty one shows the empty state and keeps
					// any earlier items.
					if(datas != null){
						if(datas.length == 0){
							emptyView.showEmpty();
							return;
						}
						// Clearing first makes a repeat reply replace the grid instead of
						// appending to it.
						data.clear();
						emptyView.showContent();
						for(int i=0; i<datas.length; i++){
							data.add(datas[i]);
						}
						adapter.notifyDataSetChanged();
						// The notice appears only after a non-empty list has loaded.
						makeSure();
					}
				}
			} catch (Exception e) {
				// Any exception while parsing or filling the list, such as malformed JSON, ends
				// here with a toast.
				Toast.makeText(ExperienceClassActivity.this, "服务器下发了非法数据", Toast.LENGTH_LONG).show();
			}
		}

		@Override
		public void onFailure(int statusCode, Header[] headers,
				String responseString, Throwable throwable) {
			// Network or HTTP failures switch the empty view to its error state.
			emptyView.showError();
		}
		
	};
	
	/**
	 * Builds a centred, fading alert with one button; a click on any item just cancels the dialog.
	 */
	private void makeSure(){
		DialogBuilder builder = new DialogBuilder(this).setOnItemClickListener(new OnItemClickListener() {
			
			@Override
			public void onItemClick(MasterDialog dialog, View v, int position) {
				dialog.cancel();
			}
		}).setAnimation(R.anim.da_fade_in_center, R.anim.da_fade_out_center).setGravity(DialogBuilder.GRAVITY_CENTER);
		AlertMasterDialog dialog =new AlertMasterDialog(builder);
		dialog.setTitle("温馨提示");
		dialog.setButton1("确定");
		dialog.setContent("该课程为免费的体验课程，如果需享受更多课程，请购买vip");
		dialog.show();
	}


}
