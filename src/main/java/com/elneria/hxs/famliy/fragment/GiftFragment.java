/*
 * Shows one tab of the user's purchased gift packs as a paged, pull-to-refresh list with an
 * empty-state view. The tab index passed to newInstance sets the valid and used flags that go with
 * every request. onCreateView builds the list and loads page 0. onRefresh clears the data and
 * restarts at page 0, and onLoadMore asks for the next page. A shared response handler appends
 * each page and ends the pull indicators.
 */
package com.elneria.hxs.famliy.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.alibaba.fastjson.JSONObject;
import com.app.libs.bean.ErrorModle;
import com.app.libs.bean.VipOwnGiftModle;
import com.app.libs.comm.ApiConfig;
import com.app.libs.http.PPTApi;
import com.app.libs.wedgets.plistview.PListView;
import com.elneria.hxs.famliy.R;
import com.elneria.hxs.famliy.adapter.GiftAdapter;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.TextHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;

public class GiftFragment extends Fragment implements PListView.IPListViewListener{

	protected static final String ARG_INDEX = "index";

	private PListView mPListView;

	private GiftAdapter adapter;

	private ArrayList<VipOwnGiftModle> data = new ArrayList<VipOwnGiftModle>();

	private RelativeLayout empty_view;


	/**
	 * Query flags set in setArguments from the tab index and sent unchanged with every request.
	 */
	private boolean isValid;
	private boolean isUsed;
	private int pageIndex = 0;
	private int pageSize = 20;

	public static GiftFragment newInstance(int index) {
		GiftFragment fragment = new GiftFragment();
		Bundle args = new Bundle();
		args.putInt(ARG_INDEX, index);
		fragment.setArguments(args);
		return fragment;
	}
	
	/**
	 * Maps the tab index in the arguments to query flags: 0 is valid and unused, 1 is valid and
	 * used, 2 is expired. Any other index leaves both false, the same as 2. The arguments are set
	 * by newInstance and again when the system re-creates the fragment.
	 */
	@Override
	public void setArguments(Bundle args){
		super.setArguments(args);
		switch (args.getInt(ARG_INDEX)) {
		case 0:
			isValid = true;
			isUsed = false;
			break;

		case 1:
			isValid = true;
			isUsed = true;
			break;
		case 2://已经过期
			isValid = false;
			isUsed = false;
			break;
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_gifts, container, false);
		empty_view = (RelativeLayout) view.findViewById(R.id.empty_view);
		mPListView = (PListView) view.findViewById(R.id.list_gifts);
		mPListView.setXListViewListener(this);
		mPListView.setPullLoadEnable(true);
		mPListView.setPullRefreshEnable(true);
		adapter = new GiftAdapter(getActivity(), data, R.layout.item_gift);
		mPListView.setAdapter(adapter);
		// The empty view shows while the adapter has no items, such as before the first page
		// arrives or right after a refresh clears the data.
		mPListView.setEmptyView(empty_view);
		doLoadData();
		return view;
	}

	private void doLoadData(){
		// Sends the current pageIndex together with the flags chosen in setArguments.
		PPTApi.getMyVipGift(getActivity(),pageIndex,pageSize, isValid, isUsed, handler);
	}
	private final AsyncHttpResponseHandler handler = new TextHttpResponseHandler() {

		@Override
		public void onSuccess(int arg0, Header[] arg1, String responseBody) {
			ApiConfig.log("weixx", "我购买的大礼包："+responseBody);
			JSONObject jsonData = JSONObject.parseObject(responseBody);
			// Status 0 means the call failed; the error is read but nothing is shown, and the list
			// keeps its current items.
			if(jsonData.getInteger("status")==0){
				ErrorModle errorModle = jsonData.getObject("error", ErrorModle.class);
				return ;
			}
			// The items sit in the content array inside serviceResponse, not directly under it.
			JSONObject serverRes = jsonData.getJSONObject("serviceResponse");
			VipOwnGiftModle[] mData = serverRes.getObject("content", VipOwnGiftModle[].class);
			if(null != mData && mData.length > 0) {
				for (VipOwnGiftModle modle : mData) {
					data.add(modle);
				}		
				adapter.notifyDataSetChanged();
			}
			// A missing or short page, for example 7 of 20, is treated as the last one, so
			// pull-to-load stays off until the next refresh.
			if(mData==null||mData.length<pageSize){mPListView.setPullLoadEnable(false);}
		}

		@Override
		public void onFinish() {
			super.onFinish();
			// Called after both success and failure, so the indicators stop even when a request
			// fails.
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
	public void onRefresh() {
		pageIndex = 0;
		// Turns loading more back on, since a short earlier page may have turned it off.
		mPListView.setPullLoadEnable(true);
		data.clear();
		adapter.notifyDataSetChanged();
		doLoadData();
	}
	@Override
	public void onLoadMore() {
		// Incremented before the request; onFailure undoes it so that a failed page is requested
		// again.
		pageIndex += 1;
		doLoadData();
	}
}
