/*
 * Shows one notice passed in as a serialized PublishModle extra and fetches its full detail from
 * the server. The JSON "serviceResponse" object fills the title, content, time, sender rows and an
 * image grid. Image URLs go into the list shared with PicAdapter, and the grid is refreshed when
 * the request finishes; tapping an image opens PicViewActivity with its URL. An unread notice's
 * button sends a confirmation, and success disables the button, marks the model read and sets
 * RESULT_OK. Without the extra, no request is sent and the views stay unfilled.
 */
package com.elneria.hxs.famliy.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.app.libs.bean.PublishModle;
import com.app.libs.comm.ApiConfig;
import com.app.libs.comm.BaseActivity;
import com.app.libs.http.PPTApi;
import com.app.libs.utils.TimeZoneUtil;
import com.app.libs.wedgets.GridInScrollView;
import com.elneria.hxs.famliy.R;
import com.elneria.hxs.famliy.views.RoundedCPImageView;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.TextHttpResponseHandler;
import com.net.abblibrary.adapter.CommonAdapter;
import com.net.abblibrary.adapter.ViewHolder;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import cz.msebera.android.httpclient.Header;
import cz.msebera.android.httpclient.util.TextUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PublishDetailsActivity extends BaseActivity {
	private TextView tvTitle,tvTime,tvContent, btnOk,tvSender,tvFrom;
	private RoundedCPImageView iv_avatar;
	private GridInScrollView mListView;
	private PicAdapter adapter;
	private ScrollView scrollView;
	private Intent intent;
	private PublishModle mPublishModle;
	/**
	 * Image URLs shared by the detail handler, which appends to it, PicAdapter, which renders it,
	 * and the item click listener, which reads it by grid position.
	 */
	private ArrayList<String> list = new ArrayList<String>();
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_publish_details);
		setTitle("详情", true);
		btnOk = (TextView) findViewById(R.id.btn_make_sure);
		tvTitle = (TextView) findViewById(R.id.tv_publish_title);
		tvTime = (TextView) findViewById(R.id.tv_time);
		tvFrom = (TextView) findViewById(R.id.tv_from);
		tvSender = (TextView) findViewById(R.id.tv_sender);
		tvContent = (TextView) findViewById(R.id.tv_content);
		iv_avatar = (RoundedCPImageView) findViewById(R.id.iv_avatar);
		mListView = (GridInScrollView) findViewById(R.id.lv_pic_list);
		adapter = new PicAdapter(this, list, R.layout.item_pic);
		mListView.setAdapter(adapter);
		intent = getIntent();
		// May be null when the extra is absent, so each later use in onCreate is guarded; doSure
		// is only reachable through the listener set while it is non-null.
		mPublishModle = (PublishModle) intent.getSerializableExtra("PublishModle");
		scrollView = (ScrollView) findViewById(R.id.scrollView);
		if (mPublishModle != null) {
			PPTApi.getDetailNotify(mPublishModle.getNoticeId(), mHandler);
			// Types 1 and 2 get a specific title; any other type keeps the generic title set just
			// above.
			switch (mPublishModle.getNoticeType()) {
				case 1:
					setTitle("通知详情");
					break;
				case 2:
					setTitle("作业详情");
					break;
			}
		}
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				String pic_url = list.get(position);
				Intent intent = new Intent(PublishDetailsActivity.this, PicViewActivity.class);
				intent.putExtra("pic_url", pic_url);
				startActivity(intent);
			}
		});
		if (mPublishModle != null) {
			// An unread notice gets a working confirm button, while a read one shows the confirmed
			// state straight away with no listener.
			if (!mPublishModle.isRead()) {
				btnOk.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						doSure();
					}
				});
			} else  {
				setHasSure();
			}
		}
		if (mPublishModle != null) {
			ImageLoader.getInstance().displayImage(mPublishModle.getHeadPortraitUrl(), iv_avatar);
		}
	}

	/**
	 * Clearing the listener stops a second confirmation request from being sent for the same
	 * notice.
	 */
	private void setHasSure() {
		btnOk.setText("已确认");
		btnOk.setBackgroundColor(Color.parseColor("#b0d3f8"));
		btnOk.setOnClickListener(null);
	}

	/**
	 * The wait dialog shown here is hidden in handlerMakeSure.onFinish, which also closes the
	 * screen.
	 */
	private void doSure() {
		showWaitDialog("请求中...");
		PPTApi.doMakeSure(this, mPublishModle.getNoticeId(), handlerMakeSure);
	}

	// 网络请求回调
	private final AsyncHttpResponseHandler mHandler = new TextHttpResponseHandler() {

		@Override
		public void onFailure(int statusCode, Header[] headers,
				String responseString, Throwable throwable) {
			showShortToast("服务器无响应,请稍后再试!");
		}

		@Override
		public void onSuccess(int statusCode, Header[] headers, String content) {
			ApiConfig.log("weixx", "通知详情:"+content);
			// The body is parsed only when isGoOn accepts it; otherwise the views keep their
			// layout defaults.
			if (isGoOn(content)) {
				try {
					// A missing "serviceResponse" key throws JSONException, caught below, so none
					// of the fields are set.
					JSONObject jsonObject = new JSONObject(content).getJSONObject("serviceResponse");
					if(jsonObject!=null) {
						String title = jsonObject.optString("noticeTitle");
						tvTitle.setText(title);
						String noticeContent = jsonObject.optString("noticeContent");
						// Empty content and the literal text "null" both fall back to a
						// placeholder message.
						if(TextUtils.isEmpty(noticeContent)||"null".equals(noticeContent)) noticeContent="未获取到通知内容";
						tvContent.setText(noticeContent);
						// optLong yields 0 when the field is missing, and that 0 is still
						// formatted and shown.
						long publishTime = jsonObject.optLong("publishTime");
						tvTime.setText(TimeZoneUtil.getFormatDateTime(publishTime));
						String publishUserLabel = jsonObject.optString("publishUserLabel");
						// The label and name rows are shown only with real text; empty or "null"
						// values hide them entirely with GONE.
						if(!TextUtils.isEmpty(publishUserLabel)&&!"null".equals(publishUserLabel)) {
							tvFrom.setVisibility(View.VISIBLE);
							tvFrom.setText(publishUserLabel);
						}else{
							tvFrom.setVisibility(View.GONE);
						}
						String publishUserName = jsonObject.optString("publishUserName");
						if(!TextUtils.isEmpty(publishUserName)&&!"null".equals(publishUserName)){
							tvSender.setVisibility(View.VISIBLE);
							tvSender.setText(publishUserName);
						}else{
							tvSender.setVisibility(View.GONE);
						}
						JSONArray noticeImgUrls = jsonObject.optJSONArray("noticeImgUrls");
						if(noticeImgUrls!=null){
							// Each element is turned into text with toString and appended; the
							// grid only sees them after notifyDataSetChanged in onFinish.
							for(int i = 0;i<noticeImgUrls.length();i++) {
								list.add(noticeImgUrls.get(i).toString());
							}
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}

			}
		}

		@Override
		public void onFinish() {
			super.onFinish();
			hideWaitDialog();
			// Runs after success and failure alike, so the grid reflects whatever URLs were added.
			adapter.notifyDataSetChanged();
		}

	};


	// 网络请求回调
	private final AsyncHttpResponseHandler handlerMakeSure = new TextHttpResponseHandler() {

		@Override
		public void onFailure(int statusCode, Header[] headers,
							  String responseString, Throwable throwable) {
		}

		@Override
		public void onSuccess(int statusCode, Header[] headers, String content) {
			ApiConfig.log("weixx", "确认信息:"+content);
			if (isGoOn(content)) {
                setHasSure();
                // Only a confirmed notice is marked read, and only then the caller gets RESULT_OK.
                mPublishModle.setRead(true);
                // The result carries the same intent that launched this screen.
                setResult(RESULT_OK,intent);
			}
		}

		@Override
		public void onFinish() {
            // The screen closes whether or not the confirm request succeeded.
            super.onFinish();
			hideWaitDialog();
			finish();
		}

	};


	public class PicAdapter extends CommonAdapter<String> {
		ImageLoader imageLoader = null;
		DisplayImageOptions imgLoaderOptions;
		public PicAdapter(Context context, List<String> list, int itemLayoutResId) {
			super(context, list, itemLayoutResId);
			imageLoader = ImageLoader.getInstance();
			imgLoaderOptions = new DisplayImageOptions.Builder()
					.showImageOnLoading(R.drawable.pic_square_default)
					.showImageForEmptyUri(R.drawable.pic_square_default)
					.showImageOnFail(R.drawable.pic_square_default)
					.cacheInMemory(true).cacheOnDisk(true).build();
		}

		@Override
		public void convert(ViewHolder helper, String t) {
			// Each bound cell loads its URL into iv_pic, then scrolls the outer ScrollView back to
			// the top, so the page stays at the top while the grid inside it grows.
			ImageView mImageView = (ImageView) helper.getView(R.id.iv_pic);
			imageLoader.displayImage(t, mImageView);
			scrollView.fullScroll(ScrollView.FOCUS_UP);
		}

	}

}
