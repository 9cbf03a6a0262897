/*
 * A multi-select list of gift packs. Selection is kept as a set of ids in selectIds, seeded from
 * the "param" extra. A row tap toggles its id, and GiftSelectAdapter highlights the rows whose ids
 * are in the set. Confirming joins the selected ids of the listed packs in list order and returns
 * them as "param". The list loads once behind a wait dialog, and the redraw happens in onFinish.
 */
package com.elneria.hxs.famliy.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.alibaba.fastjson.JSONObject;
import com.app.libs.bean.GiftModle;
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
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * 选择大礼包: multi-select of the gift packs. Returns RESULT_OK with "param" = the chosen ids joined by ",".
 * The optional "param" extra pre-selects ids.
 */
public class SelectGiftsActivity extends BaseActivity {

    private ArrayList<GiftModle> data = new ArrayList<>();
    /**
     * Ids of the selected gift packs; kept apart from the rows so it survives reloads.
     */
    private Set<Long> selectIds = new HashSet<>();
    private GiftSelectAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_gifts);
        setTitle("选择大礼包", true);

        String param = getIntent().getStringExtra("param");
        if (!TextUtils.isEmpty(param)) {
            for (String s : param.split(",")) {
                try {
                    // Each piece is trimmed before parsing: "3, 5,x" selects 3 and 5, while "x" is
                    // printed and skipped.
                    selectIds.add(Long.parseLong(s.trim()));
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
            }
        }

        ListView listView = (ListView) findViewById(R.id.gift_list);
        adapter = new GiftSelectAdapter(this, data, R.layout.item_select_gift);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                long giftId = data.get(position).getId();
                // remove returns false when the id was absent, so one call both unselects a
                // selected pack and, failing that, selects it.
                if (!selectIds.remove(giftId)) {
                    selectIds.add(giftId);
                }
                adapter.notifyDataSetChanged();
            }
        });
        // The activity itself is the click listener, so clicks land in onClick below.
        findViewById(R.id.btn_confirm).setOnClickListener(this);

        showWaitDialog();
        PPTApi.getGiftPacks(handler);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_confirm) {
            String param = getSelectParam();
            // With nothing selected, the screen shows a toast and stays open without setting a
            // result.
            if (TextUtils.isEmpty(param)) {
                showShortToast("请选择大礼包");
                return;
            }
            Intent intent = new Intent();
            intent.putExtra("param", param);
            setResult(RESULT_OK, intent);
            finish();
        }
    }

    /**
     * The selected ids of the listed gift packs, in list order, joined by ",".
     */
    private String getSelectParam() {
        StringBuilder sb = new StringBuilder();
        // Walks data rather than the set, so ids that match no listed pack are left out. Example:
        // selectIds {9, 5, 3} with packs 3, 5, 7 listed gives "3,5".
        for (GiftModle modle : data) {
            if (selectIds.contains(modle.getId())) {
                if (sb.length() > 0) {
                    sb.append(",");
                }
                sb.append(modle.getId());
            }
        }
        return sb.toString();
    }

    private final AsyncHttpResponseHandler handler = new TextHttpResponseHandler() {

        @Override
        public void onSuccess(int statusCode, Header[] headers, String responseString) {
            ApiConfig.log("weixx", "大礼包列表:" + responseString);
            if (isGoOn(responseString)) {
                GiftModle[] array = JSONObject.parseObject(responseString)
                        .getObject("serviceResponse", GiftModle[].class);
                // Cleared only on an accepted reply; the adapter is notified in onFinish, not
                // here.
                data.clear();
                if (array != null) {
                    for (GiftModle modle : array) {
                        data.add(modle);
                    }
                }
            }
        }

        @Override
        public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
            showShortToast("数据获取失败");
        }

        @Override
        public void onFinish() {
            super.onFinish();
            hideWaitDialog();
            // Redrawing here covers success and failure alike, and this is when the pre-selected
            // ids from "param" first appear highlighted.
            adapter.notifyDataSetChanged();
        }
    };

    /**
     * Not static, so convert can read the activity's selectIds.
     */
    private class GiftSelectAdapter extends CommonAdapter<GiftModle> {

        GiftSelectAdapter(Context context, List<GiftModle> datas, int layoutId) {
            super(context, datas, layoutId);
        }

        @Override
        public void convert(ViewHolder holder, GiftModle modle) {
            holder.setText(R.id.tv_gift_title, modle.getTitle());
            holder.setText(R.id.tv_gift_price, "￥" + modle.getPrice());
            View layout = holder.getView(R.id.select_item_layout);
            if (selectIds.contains(modle.getId())) {
                // A light fill marks selected rows; the others are painted white, so recycled row
                // views never keep an old highlight.
                layout.setBackgroundColor(Color.parseColor("#e5efff"));
            } else {
                layout.setBackgroundColor(Color.WHITE);
            }
        }
    }
}
