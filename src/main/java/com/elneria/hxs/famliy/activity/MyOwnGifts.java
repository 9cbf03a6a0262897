/*
 * Hosts the gift pages. initSegmentView builds three GiftFragment instances for indices 0 to 2,
 * and the segment control's callback passes the tapped index to switchToPage. switchToPage hands
 * the index to switchContent, which hides the current fragment and adds or shows the chosen one,
 * while mCurIndex and mCurContent record the page on screen. tempView, doLoadingData and handler
 * form a separate list path: tempView sets another layout with a ListView and an EmptyView, and
 * handler fills data from PPTApi.getMyBuyGift.
 */
package com.elneria.hxs.famliy.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.widget.ListView;

import com.alibaba.fastjson.JSONObject;
import com.app.libs.bean.ErrorModle;
import com.app.libs.bean.GiftModle;
import com.app.libs.comm.ApiConfig;
import com.app.libs.comm.BaseActivity;
import com.app.libs.http.PPTApi;
import com.app.libs.wedgets.emptyview.EmptyView;
import com.app.libs.wedgets.segment.SegmentField;
import com.elneria.hxs.famliy.R;
import com.elneria.hxs.famliy.adapter.GiftInfoAdapter;
import com.elneria.hxs.famliy.fragment.GiftFragment;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.TextHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;
import java.util.List;

/**
 * 大礼包（分段切换的礼包页面）
 */
public class MyOwnGifts extends BaseActivity {


    private ListView mListView;
    private EmptyView emptyView;
    private GiftInfoAdapter adapter;
    private ArrayList<GiftModle> data = new ArrayList<GiftModle>();
    private SegmentField mSegmentField;
    /**
     * -1 matches no page, so the first switchToPage(0) call always goes through.
     */
    private int mCurIndex = -1;
    /**
     * An entry's position in this list equals its segment index; switchContent casts entries back
     * to Fragment.
     */
    private List mContentList = new ArrayList();
    private Fragment mCurContent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initSegmentView();

    }

    private void tempView() {
        setContentView(R.layout.activity_my_buy_gifts);
        setTitle("大礼包");
        emptyView = (EmptyView) findViewById(android.R.id.empty);
        mListView = (ListView) findViewById(R.id.listview);
        adapter = new GiftInfoAdapter(this, data, R.layout.item_gift_info);
        mListView.setAdapter(adapter);

        doLoadingData();
    }

    private void doLoadingData() {
        emptyView.showLoading();
        PPTApi.getMyBuyGift(handler);
    }

    private void initSegmentView() {
        setContentView(R.layout.activity_my_own_gifts);
        setTitle("大礼包");
        mSegmentField = (SegmentField) findViewById(R.id.segment_control);
        mSegmentField.setOnSegmentControlClickListener(new SegmentField.OnSegmentControlClickListener() {
            @Override
            public void onSegmentControlClick(int index) {
                switchToPage(index);
            }
        });
        // There are three entries, so only indices 0, 1 and 2 are valid; any other index makes
        // mContentList.get throw.
        mContentList.add(GiftFragment.newInstance(0));
        mContentList.add(GiftFragment.newInstance(1));
        mContentList.add(GiftFragment.newInstance(2));
        switchToPage(0);

    }

    private void switchToPage(int pos) {
        if (mCurIndex == pos) {
            return;
        }
        switchContent(pos);


    }

    private void switchContent(int tabId) {
        if (this.mCurIndex != tabId) {
            mCurIndex = tabId;
            FragmentManager fm = getSupportFragmentManager();
            FragmentTransaction ft = fm.beginTransaction();
            // Fragments are hidden rather than replaced, so each keeps its view and state while
            // another page is shown.
            Fragment from = mCurContent;
            Fragment next = (Fragment) mContentList.get(tabId);
            mCurContent = next;

            if (from != null) {
                ft.hide(from);
            }
            if (!next.isAdded()) {
                // The first visit adds the fragment to the container with its index as the tag,
                // for example "1"; later visits only show it.
                ft.add(R.id.publish_content_container, next, "" + tabId);
            } else {
                ft.show(next);
            }
            ft.commit();
        }
    }


    /**
     * Uses the emptyView, adapter and data that tempView sets up.
     */
    private final AsyncHttpResponseHandler handler = new TextHttpResponseHandler() {

        @Override
        public void onFailure(int i, Header[] headers, String s,
                              Throwable throwable) {
            emptyView.showError();
        }

        @Override
        public void onSuccess(int i, Header[] headers, String s) {
            ApiConfig.log("weixx", "我购买的大礼包：" + s);
            JSONObject obj = JSONObject.parseObject(s);
            // Status 0 carries an error object; it is read, but nothing is shown and the view
            // stays in its loading state.
            if (obj.getInteger("status") == 0) {
                ErrorModle errorModle = obj.getObject("error", ErrorModle.class);
                return;
            } else {
                // Content is shown before the array is checked, then switched to the empty view
                // when the array has no items.
                emptyView.showContent();
                GiftModle[] list = obj.getObject("serviceResponse", GiftModle[].class);
                int len = list.length;
                if (len != 0) {
                    for (GiftModle modle : list) {
                        // New items are appended to data without clearing it first, so a repeated
                        // load adds them after the existing entries.
                        data.add(modle);
                    }
                    adapter.notifyDataSetChanged();
                } else {
                    emptyView.showEmpty();
                }

            }
        }

    };
}
