/*
 * Shows a paged, pull-to-refresh list of items fetched from the server, and opens link items in a
 * web page screen. onLoadContentView builds the list and requests page 0. onRefresh clears the
 * data and restarts at page 0, and onLoadMore asks for the next page. All three requests go
 * through one shared response handler, which appends each page to the list the adapter reads.
 * pageIndex is the only paging state, and it is stepped back when a request fails.
 */
package com.elneria.hxs.famliy.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.app.libs.bean.ErrorModle;
import com.app.libs.bean.FindModle;
import com.app.libs.comm.ApiConfig;
import com.app.libs.comm.MainTabBaseFragment;
import com.app.libs.http.PPTApi;
import com.app.libs.wedgets.plistview.PListView;
import com.elneria.hxs.famliy.R;
import com.elneria.hxs.famliy.activity.WebPageActivity;
import com.elneria.hxs.famliy.adapter.FindAdapter;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.TextHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;

public class FindFragment extends MainTabBaseFragment implements PListView.IPListViewListener {
	private FindAdapter  adapter;
	private PListView mPListView;
	private int pageIndex = 0;
	private int pageSize = 20; 
	/**
	 * Backing list shared with the adapter; responses append to it and a refresh clears it.
	 */
	private ArrayList<FindModle> data = new ArrayList<FindModle>();
	
	@SuppressLint("ValidFragment")
	public static FindFragment newInstance(int index) {
		FindFragment fragment = new FindFragment();
		Bundle args = new Bundle();
		args.putInt("index", index);
		fragment.setArguments(args);	
		return fragment;
	}
	@Override
	protected int onPreLoadContentView() {	
		return R.layout.fragment_find;
	}
	@Override
	protected void onLoadContentView(View v) {
		TextView titleTxt = (TextView) v.findViewById(R.id.bar_title_txt);
		titleTxt.setText("探索");
		
		mPListView = (PListView) v.findViewById(R.id.list_view);
		mPListView.setXListViewListener(this);
		mPListView.setPullLoadEnable(true);
		mPListView.setPullRefreshEnable(true);
		adapter = new FindAdapter(getActivity(), data, R.layout.item_find_info);
		mPListView.setAdapter(adapter);
		mPListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// List positions run one ahead of data indices, so position 3 reads data.get(2),
				// while position 0 stays at index 0.
				int pos = position>0 ? position-1 : position;
				FindModle modle = data.get(pos);
				if(modle==null){return ;}
				// Only item type 1 opens a page; a click on any other type does nothing.
				if(modle.getItemType()==1){//链接
					Intent intent = new Intent(getActivity(), WebPageActivity.class);
					intent.putExtra("Url", modle.getLinkUrl());
					intent.putExtra("Title", modle.getTitle());
					startActivity(intent);
				}			
			}
		});
		
		// Loads the first page; the results arrive later in the handler, not here.
		PPTApi.getBusinessItems(pageIndex, pageSize, handler);
	}
	
	//测试数据
	private void testData(){
		
		for (int i = 0; i<4; i++) {
			FindModle modle = new FindModle();
			data.add(modle);
		}
	}
	
	/**
	 * One handler serves the first load, refresh and load more, so every successful response
	 * appends its items to the end of data.
	 */
	private final AsyncHttpResponseHandler handler = new TextHttpResponseHandler() {
		
		@Override
		public void onSuccess(int arg0, Header[] arg1, String responseBody) {
			ApiConfig.log("weixx", "推送列表:"+responseBody);
			try {
				JSONObject jsonData = JSONObject.parseObject(responseBody);
				// A status of 0 marks a failed call, so its error message is shown and no items
				// are added.
				if(jsonData.getInteger("status")==0){
					ErrorModle errorModle = jsonData.getObject("error", ErrorModle.class);
					Toast.makeText(getActivity(), errorModle.getMessage(), Toast.LENGTH_LONG).show();
					return ;
				}
				FindModle[] mData = jsonData.getObject("serviceResponse", FindModle[].class);
				// A page shorter than pageSize, for example 12 of 20, is taken as the last one, so
				// pull-to-load is turned off. A missing list leaves it on.
				if(mData!=null&&mData.length<pageSize){mPListView.setPullLoadEnable(false);}
				if(null != mData && mData.length > 0) {
					for (FindModle modle : mData) {
						data.add(modle);
					}
				}
			} catch (Exception e) {
				// Any parse failure lands here, including a response with no status field, and
				// shows a toast instead of crashing.
				Toast.makeText(getActivity(), "服务器下发非法数据", Toast.LENGTH_LONG).show();
			}
		}
		
		@Override
		public void onFinish() {
			super.onFinish();
			// Runs after both success and failure, so the list is redrawn and both pull indicators
			// stop either way.
			adapter.notifyDataSetChanged();
			mPListView.stopRefresh();
			mPListView.stopLoadMore();
		}
		
		@Override
		public void onFailure(int arg0, Header[] arg1, String arg2, Throwable arg3) {
			// 下次加载更多重新请求这一页
			if (pageIndex > 0) {
				pageIndex--;
			}
		}
	};
	@Override
	protected void onPostLoadContentView(View v, Bundle savedInstanceState) {
		
	}
	@Override
	protected void onPreInitFragment() {
		
	}
	@Override
	public void onHostTabChanged(int position) {
		
	}
	@Override
	public void onHostPageScrollStateChanged(int state) {
		
	}
	@Override
	public void onRefresh() {
		// Turns loading more back on, since an earlier short page may have turned it off, and
		// clears the old items before page 0 arrives.
		pageIndex = 0;
		mPListView.setPullLoadEnable(true);
		data.clear();
		adapter.notifyDataSetChanged();
		PPTApi.getBusinessItems(pageIndex, pageSize, handler);
	}
	@Override
	public void onLoadMore() {
		// Advanced before the request is sent, so onFailure can step it back and the same page is
		// asked for again next time.
		pageIndex += 1;
		PPTApi.getBusinessItems(pageIndex, pageSize, handler);
	}
}
