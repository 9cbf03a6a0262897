/*
 * Shows the candy income and expense records in a ListView. onCreate wires CandyAdapter to the
 * data list and requests the records. The response handler refills that same list from the
 * "serviceResponse" array and notifies the adapter, and CandyAdapter.convert writes each record's
 * title, amount and time into its row.
 */
package com.elneria.hxs.famliy.activity;

import android.content.Context;
import android.os.Bundle;
import android.widget.ListView;

import com.alibaba.fastjson.JSONObject;
import com.app.libs.bean.CandyModle;
import com.app.libs.comm.ApiConfig;
import com.app.libs.comm.BaseActivity;
import com.app.libs.http.PPTApi;
import com.elneria.hxs.famliy.R;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.TextHttpResponseHandler;
import com.net.abblibrary.adapter.CommonAdapter;
import com.net.abblibrary.adapter.ViewHolder;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;
import java.util.List;

/**
 * 收支明细: the candy income and expense list.
 */
public class CandyInfoListActivity extends BaseActivity {

    private ArrayList<CandyModle> data = new ArrayList<>();
    private CandyAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_candy_info_list);
        setTitle("收支明细", true);
        ListView listView = (ListView) findViewById(R.id.candy_list);
        adapter = new CandyAdapter(this, data, R.layout.item_candy);
        listView.setAdapter(adapter);
        PPTApi.getCandyList(handler);
    }

    private final AsyncHttpResponseHandler handler = new TextHttpResponseHandler() {

        @Override
        public void onSuccess(int statusCode, Header[] headers, String responseString) {
            ApiConfig.log("weixx", "收支明细:" + responseString);
            if (isGoOn(responseString)) {
                // fastjson maps "serviceResponse" straight to an array and yields null when the
                // key is absent, which leaves the list empty.
                CandyModle[] array = JSONObject.parseObject(responseString)
                        .getObject("serviceResponse", CandyModle[].class);
                // The old rows are cleared only once a reply passes isGoOn, so a rejected or
                // failed request keeps what was shown.
                data.clear();
                if (array != null) {
                    for (CandyModle modle : array) {
                        data.add(modle);
                    }
                }
                adapter.notifyDataSetChanged();
            }
        }

        @Override
        public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
            showShortToast("数据获取失败");
        }
    };

    /**
     * Static, so it holds no reference to the activity; it reads only the record handed to
     * convert.
     */
    private static class CandyAdapter extends CommonAdapter<CandyModle> {

        CandyAdapter(Context context, List<CandyModle> datas, int layoutId) {
            super(context, datas, layoutId);
        }

        @Override
        public void convert(ViewHolder holder, CandyModle modle) {
            holder.setText(R.id.tv_candy_title, modle.getTitle());
            holder.setText(R.id.tv_candy_amount, modle.getAmount());
            holder.setText(R.id.tv_candy_time, modle.getTime());
        }
    }
}
