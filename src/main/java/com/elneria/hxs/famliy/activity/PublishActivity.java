/*
 * Shows a paged, pull-to-refresh list of notices (type 1) or homework (type 2) for the student id
 * stored in the application. A refresh resets to page 0. Load-more raises pageIndex, and the
 * shared handler replaces the data on page 0 or appends to it on later pages. Tapping an item
 * opens its details for a result, and RESULT_OK marks that item read.
 */
package com.elneria.hxs.famliy.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.RelativeLayout;

import com.app.libs.adapter.PublishAdapter;
import com.app.libs.bean.PublishModle;
import com.app.libs.comm.ApiConfig;
import com.app.libs.comm.BaseActivity;
import com.app.libs.http.PPTApi;
import com.app.libs.json.PublishListJson;
import com.app.libs.wedgets.plistview.PListView;
import com.elneria.hxs.famliy.PPTGApplication;
import com.elneria.hxs.famliy.R;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.TextHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;
import java.util.List;

public class PublishActivity extends BaseActivity implements
        PListView.IPListViewListener {

    private PListView mPListView;
    private PublishAdapter adapter;
    /**
     * Zero-based page number sent with each request. It is reset by refresh, raised by load-more
     * and lowered again after a failed load-more.
     */
    private int pageIndex = 0;
    private int pageSize = 20;

    private ArrayList<PublishModle> data = new ArrayList<>();

    private PublishModle currentPublishModle;
    /**
     * Being static, this value is shared by all instances, and each onCreate overwrites it.
     */
    public static int publishType = 1;//1-通知，2-作业

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_publish);
        // Falls back to 1 when the extra is missing. Only 1 and 2 set a title.
        publishType = getIntent().getIntExtra("publishType", 1);
        switch (publishType) {
            case 1:
                setTitle("通知", true);
                break;
            case 2:
                setTitle("作业", true);
                break;
        }
        mPListView = (PListView) findViewById(R.id.list_info_view);
        mPListView.setXListViewListener(this);
        mPListView.setPullLoadEnable(true);
        mPListView.setPullRefreshEnable(true);

        RelativeLayout layoutEmpty = (RelativeLayout) findViewById(R.id.empty_view);
        // The list shows this layout whenever the adapter is empty.
        mPListView.setEmptyView(layoutEmpty);

        adapter = new PublishAdapter(this, data, R.layout.item_publish_info);
        mPListView.setAdapter(adapter);
        mPListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (data.size() == 0) {
                    return;
                }
                // Positions are shifted down by one, and position 0 also maps to index 0. For
                // example, position 3 opens data item 2.
                int index = position > 0 ? position - 1 : position;
                currentPublishModle = data.get(index);
                Intent intent = new Intent(PublishActivity.this, PublishDetailsActivity.class);
                Bundle bundle = new Bundle();
                bundle.putSerializable("PublishModle", currentPublishModle);
                intent.putExtras(bundle);
                // Request code 1 is the one onActivityResult checks for.
                startActivityForResult(intent, 1);
            }
        });
        doLoadData();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only RESULT_OK marks an item read, and the item is the one from the most recent tap.
        if (requestCode == 1 && resultCode == Activity.RESULT_OK) {
            currentPublishModle.setRead(true);
            adapter.notifyDataSetInvalidated();
        }
    }

    private void doLoadData() {
        long studentId = PPTGApplication.getInstance().getStudentId();
        ApiConfig.log("weixx", "studentId:" + studentId);
        // Sends student, type, page index and page size with each request.
        PPTApi.getNotifyList(studentId, publishType, 1, pageIndex, pageSize, handler);
    }

    private final AsyncHttpResponseHandler handler = new TextHttpResponseHandler() {

        @Override
        public void onSuccess(int statusCode, Header[] headers,
                              String responseString) {
            ApiConfig.log("weixx", "获取通知:" + responseString);
            List<PublishModle> list = PublishListJson.instance(
                    PublishActivity.this).readJson2PublishModle(
                    responseString);
            if (list != null) {
                // A page shorter than pageSize ends paging. For example, 7 items turn load-more
                // off. A full page of 20 keeps it on, and the next load returns fewer items and
                // turns it off.
                if (list.size() < pageSize) {
                    mPListView.setPullLoadEnable(false);
                }
            }
            // Page 0 replaces the list, while any later page is appended.
            if (pageIndex == 0) {
                data.clear();
            }
            if (list != null) {
                data.addAll(list);
            }
        }

        @Override
        public void onFailure(int statusCode, Header[] headers,
                              String responseString, Throwable throwable) {
            showShortToast("服务器无响应,请稍后再试!");
            // 下次加载更多重新请求这一页
            if (pageIndex > 0) {
                pageIndex--;
            }
        }

        @Override
        public void onFinish() {
            // Runs after success and failure, so the list is redrawn and both the refresh and
            // load-more indicators always stop.
            super.onFinish();
            adapter.notifyDataSetChanged();
            mPListView.stopRefresh();
            mPListView.stopLoadMore();
        }
    };

    @Override
    public void onRefresh() {
        // Clears the list at once and turns load-more back on, since an earlier short page may
        // have turned it off.
        pageIndex = 0;
        mPListView.setPullLoadEnable(true);
        data.clear();
        adapter.notifyDataSetChanged();
        doLoadData();
    }

    @Override
    public void onLoadMore() {
        // The page is raised before the request. On failure the handler lowers it again.
        pageIndex++;
        doLoadData();
    }

    @Override
    protected void onRestart() {
        // Redraws the list when the screen comes back to the front.
        super.onRestart();
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }
}
