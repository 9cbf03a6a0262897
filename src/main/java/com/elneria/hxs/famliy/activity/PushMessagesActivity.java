/*
 * Lists push messages page by page in a pull-to-refresh list, starting at page 0 with 20 per page.
 * pageIndex is shared by refresh, load-more and the response handler: load-more raises it before
 * requesting, a failed later page lowers it again, and refresh resets it and clears the data. Each
 * successful page is appended to data, and the handler's onFinish refreshes the adapter and stops
 * both list indicators. Tapping a type 1 or 2 message opens PublishActivity with that publishType,
 * and type 3 shows the message text in a dialog. Opening the screen also cancels every shown
 * notification.
 */
package com.elneria.hxs.famliy.activity;

import android.app.NotificationManager;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.app.libs.bean.ErrorModle;
import com.app.libs.bean.PushModle;
import com.app.libs.comm.ApiConfig;
import com.app.libs.comm.BaseActivity;
import com.app.libs.http.PPTApi;
import com.app.libs.wedgets.dialogbuilder.DialogBuilder;
import com.app.libs.wedgets.dialogbuilder.MasterDialog;
import com.app.libs.wedgets.dialogbuilder.OnItemClickListener;
import com.app.libs.wedgets.dialogbuilder.dialog.AlertMasterDialog;
import com.app.libs.wedgets.emptyview.EmptyView;
import com.app.libs.wedgets.plistview.PListView;
import com.elneria.hxs.famliy.R;
import com.elneria.hxs.famliy.adapter.PushMesAdapter;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.TextHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;

public class PushMessagesActivity extends BaseActivity implements PListView.IPListViewListener{
	private PListView mPListView;
	private PushMesAdapter adapter;
	private EmptyView emptyView;

	/**
	 * Zero-based page number of the last requested page.
	 */
	private int pageIndex = 0;
	private int pageSize = 20;
	private ArrayList<PushModle> data = new ArrayList<PushModle>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_push_messages);
		setTitle("推送消息管理", true);
		emptyView = (EmptyView) findViewById(android.R.id.empty);
		mPListView = (PListView) findViewById(R.id.list_info_view);
		mPListView.setXListViewListener(this);
		mPListView.setPullLoadEnable(true);
		mPListView.setPullRefreshEnable(true);
		adapter = new PushMesAdapter(this, data, R.layout.item_push_message);
		mPListView.setAdapter(adapter);
		mPListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// List positions run one ahead of adapter indices, so position 3 reads item 2;
				// position 0 is kept as 0.
				position = position > 0 ? position - 1 : position;
				final PushModle pushModle = adapter.getItem(position);
				// Message types other than 1 to 3 do nothing on tap.
				switch (pushModle.getMessageType()) {
					case 1:
						Intent intent = new Intent(PushMessagesActivity.this,
								PublishActivity.class);
						intent.putExtra("publishType", 1);
						startActivity(intent);
						break;
					case 2:
						Intent intent2 = new Intent(PushMessagesActivity.this,
								PublishActivity.class);
						intent2.putExtra("publishType", 2);
						startActivity(intent2);
						break;
					case 3:
						makeSure(pushModle.getMessageContent());
						break;
				}
			}
		});
		PPTApi.getPushMessages(pageIndex, pageSize, handler);
		NotificationManager nm = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
		nm.cancelAll();
	}

	private void makeSure(final String content) {
		final AlertMasterDialog alert = new AlertMasterDialog(new DialogBuilder(this)
				.setOnItemClickListener(new OnItemClickListener() {

					@Override
					public void onItemClick(MasterDialog dialog, View view, int whichItem) {
						dialog.cancel();
					}
				}).setAnimation(R.anim.da_fade_in_center, R.anim.da_fade_out_center).setGravity(DialogBuilder.GRAVITY_CENTER));
		alert.setTitle("系统提示");
		alert.setButton1("确定");
		alert.setContent(content);
		alert.show();
	}

	// 网络请求回调
	private final AsyncHttpResponseHandler handler = new TextHttpResponseHandler() {

		@Override
		public void onFailure(int statusCode, Header[] headers,
				String responseString, Throwable throwable) {
			// A failed first page shows the error view; a failed page 2 drops pageIndex back to 1,
			// so the next load-more asks for page 2 again.
			if (pageIndex == 0)
				emptyView.showError();
			else
				pageIndex--;// 下次加载更多重新请求这一页
		}

		@Override
		public void onSuccess(int statusCode, Header[] headers, String content) {
			ApiConfig.log("weixx", "推送列表:"+content);

			try {
				JSONObject jsonObject = JSONObject.parseObject(content);
				int status = jsonObject.getInteger("status");
				// A zero status shows the server's error message and returns early, leaving data
				// unchanged; onFinish still stops the indicators.
				if (status == 0) {
					ErrorModle errorModle = jsonObject.getObject("error", ErrorModle.class);
					Toast.makeText(PushMessagesActivity.this, errorModle.getMessage(), Toast.LENGTH_LONG).show();
					return;
				}
				PushModle[] pushModles = jsonObject.getObject("serviceResponse",PushModle[].class);
				// Only an empty first page counts as "no messages"; an empty later page leaves the
				// list as it is.
				if (pushModles != null && pushModles.length == 0
						&& pageIndex == 0) {
					emptyView.showEmpty();
				}

				// A short page means no more pages: 7 results with pageSize 20 disables load-more,
				// while exactly 20 keeps it on and the next page may come back empty.
				if (pushModles != null && pushModles.length < pageSize) {
					mPListView.setPullLoadEnable(false);
				}
				if (pushModles != null&&pushModles.length > 0) {
					for (PushModle pushModle : pushModles) {
						data.add(pushModle);
					}
				}
			} catch (Exception e) {
				// Any exception during parsing, including an absent status field, ends here with a
				// toast and no change to data.
				Toast.makeText(PushMessagesActivity.this,"服务器下发非法数据",Toast.LENGTH_LONG).show();
			}
		}

		@Override
		public void onFinish() {
			super.onFinish();
			adapter.notifyDataSetChanged();
			mPListView.stopRefresh();
			mPListView.stopLoadMore();
		}

	};
	
	@Override
	public void onRefresh() {
		pageIndex = 0;
		mPListView.setPullLoadEnable(true);
		// The list is emptied and redrawn before the request, so old rows disappear at once and
		// page 0 refills it.
		data.clear();
		adapter.notifyDataSetChanged();
		PPTApi.getPushMessages(pageIndex, pageSize , handler);
	}

	@Override
	public void onLoadMore() {
		pageIndex++;
		PPTApi.getPushMessages(pageIndex, pageSize , handler);
	}

}
