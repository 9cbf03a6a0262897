/*
 * Binds each GiftModle to a row with a price label, a title and a square picture loaded through
 * Universal Image Loader. Display options are built once in the constructor and shared by all
 * rows, and relative image paths get a fixed host prefix before loading.
 */
package com.elneria.hxs.famliy.adapter;

import android.content.Context;
import android.widget.ImageView;

import com.app.libs.bean.GiftModle;
import com.elneria.hxs.famliy.R;
import com.net.abblibrary.adapter.CommonAdapter;
import com.net.abblibrary.adapter.ViewHolder;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class GiftInfoAdapter extends CommonAdapter<GiftModle> {

    ImageLoader imageLoader;
    DisplayImageOptions imgLoaderOptions;
    public GiftInfoAdapter(Context context, List<GiftModle> datas, int layoutId) {
        super(context, datas, layoutId);

        imageLoader = ImageLoader.getInstance();
        // One square placeholder covers loading, empty URI and failure; no rounding displayer is
        // set, so pictures keep square corners, and they are cached in memory and on disk.
        imgLoaderOptions = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.pic_square_default)
                .showImageForEmptyUri(R.drawable.pic_square_default)
                .showImageOnFail(R.drawable.pic_square_default)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .build();
    }

    @Override
    public void convert(ViewHolder holder, GiftModle modle) {
        holder.setText(R.id.tv_value,"价值:"+modle.getPrice()+"元");
        holder.setText(R.id.tv_title,modle.getTitle());
        String picStr = modle.getImgUrl();
        if(picStr != null && !picStr.startsWith("http")) picStr = "http://203.0.113.1:81"+picStr;
        imageLoader.displayImage(picStr, (ImageView) holder.getView(R.id.iv_pic), imgLoaderOptions);
    }

}
