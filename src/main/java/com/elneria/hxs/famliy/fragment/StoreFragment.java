/*
 * Shows the store tab as a product grid. When the view is built, a product-list request is sent,
 * and its text answer is parsed into the list that the grid's adapter shows. Tapping a cell opens
 * ProductDetailsActivity with that product. The list object is created once and shared with the
 * adapter, so it is only ever cleared and refilled, never replaced.
 */
package com.elneria.hxs.famliy.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import com.alibaba.fastjson.JSONObject;
import com.app.libs.bean.ProductModle;
import com.app.libs.comm.ApiConfig;
import com.app.libs.comm.MainTabBaseFragment;
import com.app.libs.http.PPTApi;
import com.app.libs.json.ProductListJson;
import com.elneria.hxs.famliy.R;
import com.elneria.hxs.famliy.activity.ProductDetailsActivity;
import com.elneria.hxs.famliy.adapter.StoreProductAdapter;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.TextHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;

@SuppressLint("ValidFragment")
public class StoreFragment extends MainTabBaseFragment {

    private GridView gridView;
    private StoreProductAdapter adapter;

    /**
     * The same instance is passed to the adapter, so the adapter sees changes to it only after
     * notifyDataSetChanged.
     */
    private ArrayList<ProductModle> list = new ArrayList<ProductModle>();


    public static StoreFragment newInstance(int index) {
        StoreFragment fragment = new StoreFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("index", index);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected int onPreLoadContentView() {
        return R.layout.fragment_store;
    }

    @Override
    protected void onPreInitFragment() {

    }

    @Override
    protected void onLoadContentView(View contentView) {
        gridView = (GridView) contentView.findViewById(R.id.gridView);
        // Every grid cell is inflated from item_store_product and filled from the shared list.
        adapter = new StoreProductAdapter(getActivity(),list, R.layout.item_store_product);
        gridView.setAdapter(adapter);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(getActivity(), ProductDetailsActivity.class);
                Bundle bundle = new Bundle();
                // ProductModle is Serializable (through BaseModle). ProductDetailsActivity receives it
                // under the key "ProductModle".
                bundle.putSerializable("ProductModle", adapter.getItem(position));
                intent.putExtras(bundle);
                startActivity(intent);
            }
        });
        // Sent each time the content view loads. The handler field is already set here because
        // field initializers run when the fragment is constructed.
        PPTApi.getProductsList(handler);
    }

    @Override
    protected void onPostLoadContentView(View contentView, Bundle savedInstanceStat) {

    }

    /**
     * Text-based handler: the answer body arrives as a string that is parsed into ProductListJson.
     */
    private final AsyncHttpResponseHandler handler = new TextHttpResponseHandler() {
        @Override
        public void onSuccess(int i, Header[] headers, String s) {
            ApiConfig.log("appdev", "商城列表:" + s);
            // The raw answer is logged before parsing, so the body can still be seen when parsing
            // yields nothing.
            ProductListJson json = JSONObject.parseObject(s, ProductListJson.class);
            // Each parsed answer replaces the list (an error answer carries no products). An
            // unparseable body leaves the list as it was, but the grid is still notified.
            if (json != null) {
                list.clear();
                list.addAll(json.getServiceResponse());
            }
            adapter.notifyDataSetChanged();
        }

        @Override
        public void onFailure(int i, Header[] headers, String s, Throwable throwable) {

        }
    };

    @Override
    public void onHostPageScrollStateChanged(int state) {

    }

    @Override
    public void onHostTabChanged(int newTabIndex) {

    }
}
