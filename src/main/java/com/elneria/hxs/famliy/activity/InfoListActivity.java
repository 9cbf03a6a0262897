/*
 * Lists the parenting articles of one type in a ListView. The int extra "articleType" (0 when
 * missing) selects the type for the request. The response handler parses "serviceResponse" with
 * org.json into InfoModle rows, and InfoAdapter binds each row's texts and preview image. A tapped
 * row opens WebPageActivity with the article title and ApiConfig.URL_ARTICLE_DETAIL followed by
 * the article id.
 */
package com.elneria.hxs.famliy.activity;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;

import com.app.libs.bean.InfoModle;
import com.app.libs.comm.ApiConfig;
import com.app.libs.comm.BaseActivity;
import com.app.libs.comm.FriendLibHelper;
import com.app.libs.http.PPTApi;
import com.elneria.hxs.famliy.R;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.TextHttpResponseHandler;
import com.net.abblibrary.adapter.CommonAdapter;
import com.net.abblibrary.adapter.ViewHolder;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;
import java.util.List;

/**
 * 育儿文章: the articles of the int extra "articleType"; an article opens its page in WebPageActivity.
 */
public class InfoListActivity extends BaseActivity {

    private ArrayList<InfoModle> data = new ArrayList<>();
    private InfoAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_info_list);
        setTitle("育儿文章", true);
        int articleType = getIntent().getIntExtra("articleType", 0);

        ListView listView = (ListView) findViewById(R.id.info_list);
        adapter = new InfoAdapter(this, data, R.layout.item_info);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position maps directly into data because the list has no header rows.
                InfoModle modle = data.get(position);
                loadNextActivity(WebPageActivity.class, modle.getTitle(),
                        ApiConfig.URL_ARTICLE_DETAIL + modle.getArticleId());
            }
        });
        PPTApi.getArticles(articleType, handler);
    }

    private final AsyncHttpResponseHandler handler = new TextHttpResponseHandler() {

        @Override
        public void onSuccess(int statusCode, Header[] headers, String responseString) {
            ApiConfig.log("weixx", "文章列表:" + responseString);
            if (isGoOn(responseString)) {
                try {
                    JSONArray array = new JSONObject(responseString).optJSONArray("serviceResponse");
                    // Cleared only when the reply passes isGoOn, so a rejected reply leaves the
                    // previous articles on screen.
                    data.clear();
                    if (array != null) {
                        for (int i = 0; i < array.length(); i++) {
                            // Each element is handed to InfoModle's JSONObject constructor.
                            data.add(new InfoModle(array.getJSONObject(i)));
                        }
                    }
                    adapter.notifyDataSetChanged();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }

        @Override
        public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
            showShortToast("数据获取失败");
        }
    };

    private static class InfoAdapter extends CommonAdapter<InfoModle> {

        /**
         * Built once per adapter and reused for every row's image.
         */
        private final DisplayImageOptions options =
                FriendLibHelper.buildImageLoaderOptions(R.drawable.pic_square_default);

        InfoAdapter(Context context, List<InfoModle> datas, int layoutId) {
            super(context, datas, layoutId);
        }

        @Override
        public void convert(ViewHolder holder, InfoModle modle) {
            holder.setText(R.id.tv_info_title, modle.getTitle());
            holder.setText(R.id.tv_info_intro, modle.getIntro());
            holder.setText(R.id.tv_info_time, modle.getTime());
            String uri = modle.getPreImage();
            if (TextUtils.isEmpty(uri)) {
                // An empty path becomes null so ImageLoader gets no URI for this row.
                uri = null;
            } else if (!uri.startsWith("http")) {
                // relative image paths are resolved against the image server
                uri = ApiConfig.HTML_MEDIA_HOST + uri;
            }
            ImageLoader.getInstance().displayImage(uri, (ImageView) holder.getView(R.id.iv_info_img), options);
        }
    }
}
