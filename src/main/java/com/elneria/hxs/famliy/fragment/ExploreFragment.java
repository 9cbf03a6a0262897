/*
 * Explore tab that shows server ads, either as one image or as a rotating banner, along with gift
 * and VIP entries. Both entries need a login. Without one, LoginActivity is started for result
 * with request code 1 for VIP or 2 for gift, and onActivityResult continues to the same
 * destination after RESULT_OK. Relative ad URLs get ApiConfig.HTML_MEDIA_HOST added in front
 * before they are displayed.
 */
package com.elneria.hxs.famliy.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.alibaba.fastjson.JSONObject;
import com.app.libs.bean.AdModle;
import com.app.libs.bean.ErrorModle;
import com.app.libs.comm.ApiConfig;
import com.app.libs.comm.MainTabBaseFragment;
import com.app.libs.http.PPTApi;
import com.elneria.hxs.famliy.PPTGApplication;
import com.elneria.hxs.famliy.R;
import com.elneria.hxs.famliy.activity.LoginActivity;
import com.elneria.hxs.famliy.activity.OpenVipActivity;
import com.elneria.hxs.famliy.activity.WebPageActivity;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.TextHttpResponseHandler;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.youth.banner.Banner;

import cz.msebera.android.httpclient.Header;

public class ExploreFragment extends MainTabBaseFragment implements View.OnClickListener {
    private ImageView imgAd;
    private Banner mBanner;
    /**
     * banner_1 is shown while loading, for an empty URI and on failure; images are cached in
     * memory and on disk as RGB_565.
     */
    DisplayImageOptions imgLoaderOptions;

    @SuppressLint("ValidFragment")
    public static ExploreFragment newInstance(int index) {
        ExploreFragment fragment = new ExploreFragment();
        Bundle args = new Bundle();
        args.putInt("index", index);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int onPreLoadContentView() {
        return R.layout.fragment_explore;
    }

    @Override
    protected void onPreInitFragment() {

    }

    @Override
    protected void onLoadContentView(View view) {
        imgLoaderOptions = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.banner_1)
                .showImageForEmptyUri(R.drawable.banner_1)
                .showImageOnFail(R.drawable.banner_1).cacheInMemory(true)
                .cacheOnDisk(true).bitmapConfig(Bitmap.Config.RGB_565).build();

        view.findViewById(R.id.layout_gift).setOnClickListener(this);
        view.findViewById(R.id.layout_vip).setOnClickListener(this);
        imgAd = (ImageView)view.findViewById(R.id.image_ad);
        mBanner = (Banner)view.findViewById(R.id.ad_banner);
        // Sends whatever student id the application holds when this view loads.
        PPTApi.getAD(3, PPTGApplication.getInstance().getStudentId(), handlerAd);
    }

    @Override
    protected void onPostLoadContentView(View view, Bundle savedInstanceState) {

    }

    @Override
    public void onHostTabChanged(int position) {

    }

    @Override
    public void onHostPageScrollStateChanged(int state) {

    }

    /**
     * Description：异步方式获取广告
     */
    private final AsyncHttpResponseHandler handlerAd = new TextHttpResponseHandler() {
        @Override
        public void onSuccess(int statusCode, Header[] headers,
                              String responseString) {
            ApiConfig.log("weixx","探索Banner广告："+responseString);
            JSONObject jsonObject = JSONObject.parseObject(responseString);
            int status = jsonObject.getInteger("status");
            // With status 0 the error object is read but nothing is shown, so the ad views keep
            // their layout defaults.
            if (status == 0) {
                ErrorModle errorModle = jsonObject.getObject("error",
                        ErrorModle.class);
            } else {
                AdModle[] modles = jsonObject.getObject("serviceResponse", AdModle[].class);
                setBannerAd(modles);
            }
        }

        @Override
        public void onFailure(int statusCode, Header[] headers,
                              String responseString, Throwable throwable) {

        }
    };

    /**
     * 设置Banner广告：一张图时单独显示，多张时轮播
     */
    private void setBannerAd(AdModle[] modles) {
        // A null array changes nothing; a length of 0 falls into default, where size>1 is false,
        // so both views are left as they are.
        if (modles != null) {
            int size=modles.length;
            switch (size) {
                case 1:
                    imgAd.setVisibility(View.VISIBLE);
                    mBanner.setVisibility(View.GONE);
                    String advUrl = modles[0].getAdvUrl();
                    // A relative path gets the media host added in front, while a full "http" URL
                    // or null passes through unchanged, and the loader shows banner_1 for null.
                    if (advUrl != null && !advUrl.startsWith("http")) {
                        advUrl = ApiConfig.HTML_MEDIA_HOST + advUrl;
                    }
                    ImageLoader.getInstance().displayImage(advUrl, imgAd, imgLoaderOptions);
                    break;
                default:
                    if (size>1) {
                        imgAd.setVisibility(View.GONE);
                        mBanner.setVisibility(View.VISIBLE);
                        //设置banner样式
                        mBanner.setBannerStyle(6);
                        // Every ad image goes to the banner in response order.
                        mBanner.setImages(getImgUrls(modles));
                    }
                    break;
            }
        }

    }

    /**
     * Applies the same host-prefix rule as the single-image case, keeping each URL at its ad's
     * index.
     */
    private String[] getImgUrls(AdModle[] modles) {
        String[] imgUrls = new String[modles.length];
        for (int i = 0; i < modles.length; i++) {
            imgUrls[i] = modles[i].getAdvUrl();
            if (imgUrls[i] != null && !imgUrls[i].startsWith("http")) {
                imgUrls[i] = ApiConfig.HTML_MEDIA_HOST + imgUrls[i];
            }
        }
        return imgUrls;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.layout_vip:
                // Logged-in users go straight to OpenVipActivity; others log in first under
                // request code 1.
                if (PPTGApplication.getInstance().isLogin()) {
                    loadNextActivity(OpenVipActivity.class);
                } else {
                    Intent loginIntent = new Intent(getActivity(), LoginActivity.class);
                    startActivityForResult(loginIntent,
                            1);
                }
                break;

            case R.id.layout_gift:
                if (PPTGApplication.getInstance().isLogin()) {
                    String sid = PPTGApplication.getInstance().getSid();
                    // The gift list page receives the session id as its sid query parameter.
                    loadNextActivity(WebPageActivity.class, ApiConfig.URL_GIFT_LIST + "?sid="+sid );
                } else {
                    Intent loginIntent = new Intent(getActivity(), LoginActivity.class);
                    startActivityForResult(loginIntent,
                            2);
                }
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only RESULT_OK with code 1 or 2 continues, so a cancelled login leaves the user on this
        // tab.
        if (requestCode == 1 && resultCode == Activity.RESULT_OK) {
            Intent openVipIntent = new Intent(getActivity(), OpenVipActivity.class);
            startActivity(openVipIntent);
        }else if (requestCode == 2 && resultCode == Activity.RESULT_OK) {
            String sid = PPTGApplication.getInstance().getSid();
            // Reads sid after the login result returns, so the URL uses the session from the new
            // login.
            loadNextActivity(WebPageActivity.class, ApiConfig.URL_GIFT_LIST + "?sid="+sid );
        }

    }
}
