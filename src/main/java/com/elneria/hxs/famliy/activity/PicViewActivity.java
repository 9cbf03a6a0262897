/*
 * Shows one image in a pinch-zoom view. The image is named by the "pic_url" extra, and a relative
 * path is prefixed with a fixed host. A tap on the image plays the click sound and closes the
 * screen.
 */
package com.elneria.hxs.famliy.activity;

import android.os.Bundle;
import android.view.SoundEffectConstants;
import android.view.View;

import com.app.libs.comm.BaseActivity;
import com.app.libs.wedgets.PinchImageView;
import com.elneria.hxs.famliy.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

public class PicViewActivity extends BaseActivity {

    private PinchImageView mPinchImageView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pic_view);
        mPinchImageView = (PinchImageView) findViewById(R.id.pic);
        ImageLoader imageLoader = ImageLoader.getInstance();
        // The same default picture covers loading, an empty URI and a failed load. Results are
        // cached in memory and on disk.
        DisplayImageOptions options = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.pic_square_default) // 设置图片下载期间显示的图片
                .showImageForEmptyUri(R.drawable.pic_square_default) // 设置图片Uri为空或是错误的时候显示的图片
                .showImageOnFail(R.drawable.pic_square_default) // 设置图片加载或解码过程中发生错误显示的图片
                .cacheInMemory(true) // 设置下载的图片是否缓存在内存中
                .cacheOnDisk(true) // 设置下载的图片是否缓存在SD卡中
                .build();
        String pic_url = getIntent().getStringExtra("pic_url");
        String url = "";
        // The check also matches "https", so such URLs pass through unchanged. A value like
        // "/a.jpg" becomes the fixed host followed by "/a.jpg".
        if (!pic_url.startsWith("http")) {
            url = "http://203.0.113.1:81" + pic_url;
        } else {
            url = pic_url;
        }
        imageLoader.displayImage(url, mPinchImageView, options);
        mPinchImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The sound is played explicitly before the screen closes.
                mPinchImageView.playSoundEffect(SoundEffectConstants.CLICK);
                finish();
            }
        });
    }
}
