/*
 * Lists the children whose membership is already active. Each onResume requests them with
 * PPTApi.getVIPChildInfo(2, mHandler), and the handler refills list and refreshes ChildVipAdapter.
 * Tapping a row opens SudentsMessage with that row's ChildVipModle.
 */
package com.elneria.hxs.famliy.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.app.libs.bean.ChildVipModle;
import com.app.libs.bean.ErrorModle;
import com.app.libs.comm.ApiConfig;
import com.app.libs.comm.BaseActivity;
import com.app.libs.http.PPTApi;
import com.elneria.hxs.famliy.R;
import com.elneria.hxs.famliy.activity.StudentMessage.SudentsMessage;
import com.elneria.hxs.famliy.adapter.ChildVipAdapter;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.TextHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;

/**
 * 已开通会员信息
 */
public class OpenVipInfoActivity extends BaseActivity {

    private ListView mListView;
    private ArrayList<ChildVipModle> list = new ArrayList<>();
    private ChildVipAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_open_vip_info);
        setTitle("已开通学生",true);
        mListView = (ListView) findViewById(R.id.list_child);
        RelativeLayout layout = (RelativeLayout) findViewById(R.id.empty_view);
        // The ListView shows this layout whenever the adapter has no rows.
        mListView.setEmptyView(layout);

        adapter = new ChildVipAdapter(this, list, R.layout.students_message_item);
        mListView.setAdapter(adapter);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                ChildVipModle modle = list.get(position);
                Intent intent = new Intent(OpenVipInfoActivity.this, SudentsMessage.class);
                // Passing the model as an extra requires ChildVipModle to be Serializable or
                // Parcelable.
                intent.putExtra("vipModle", modle);
                startActivity(intent);
            }
        });

    }

    @Override
    public void onResume() {
        super.onResume();
        // Requesting in onResume rather than onCreate reloads the list each time the screen comes
        // back, for example after returning from the detail page.
        PPTApi.getVIPChildInfo(2, mHandler);
    }

    private final AsyncHttpResponseHandler mHandler = new TextHttpResponseHandler() {

        @Override
        public void onFailure(int i, Header[] headers, String s,
                              Throwable throwable) {
            // Every failure shows the same message, and the list keeps its previous rows.
            showShortToast("服务器无响应,请稍后再试!");
        }

        @Override
        public void onSuccess(int i, Header[] headers, String s) {
            ApiConfig.log("weixx", "已开通vip信息:" + s);
            JSONObject obj = JSONObject.parseObject(s);
            // Status 0 carries an error object whose message is shown; the list is left unchanged.
            if (obj.getInteger("status") == 0) {
                ErrorModle errorModle = obj.getObject("error", ErrorModle.class);
                Toast.makeText(OpenVipInfoActivity.this, "" + errorModle.getMessage(), Toast.LENGTH_SHORT).show();
                return;
            }
            ChildVipModle[] array = obj.getObject("serviceResponse", ChildVipModle[].class);
            // list is cleared only when the new array has items, so an empty response keeps the
            // rows from the previous load instead of showing the empty view.
            if (array.length != 0) {
                list.clear();

                for (ChildVipModle temp : array) {
                    list.add(temp);
                }
                adapter.notifyDataSetChanged();
            }

        }

    };

}
