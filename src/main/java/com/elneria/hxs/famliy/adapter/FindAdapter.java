/*
 * Binds each FindModle to a list row through CommonAdapter's convert callback, filling the title
 * and subtitle views and loading the preview picture with Universal Image Loader. The constructor
 * builds one set of display options that every row shares, and convert turns relative image paths
 * into absolute URLs before loading.
 */
package com.elneria.hxs.famliy.adapter;

import android.content.Context;
import android.widget.ImageView;

import com.app.libs.bean.FindModle;
import com.elneria.hxs.famliy.R;
import com.net.abblibrary.adapter.CommonAdapter;
import com.net.abblibrary.adapter.ViewHolder;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import java.util.List;

public class FindAdapter extends CommonAdapter<FindModle>  {

    ImageLoader imageLoader;
    DisplayImageOptions imgLoaderOptions;
    public FindAdapter(Context context, List<FindModle> datas, int layoutId) {
        super(context, datas, layoutId);

        imageLoader = ImageLoader.getInstance();

        // The same find_default_bg drawable covers loading, empty URI and failure; images are
        // cached in memory and on disk and drawn with corners rounded by 15 pixels.
        imgLoaderOptions = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.find_default_bg)
                .showImageForEmptyUri(R.drawable.find_default_bg)
                .showImageOnFail(R.drawable.find_default_bg)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .displayer(new RoundedBitmapDisplayer(15)).build();

    }

    @Override
    public void convert(ViewHolder holder, FindModle modle) {
        holder.setText(R.id.tv_title,modle.getTitle());
        holder.setText(R.id.tv_intro,modle.getSubTitle());

        String picStr = modle.getPreviewImageUrl();
        // A path like "/img/a.png" gets the fixed host prefix, a path starting with "http" (which
        // includes "https") is used as is, and null is passed on so the loader shows the empty-URI
        // drawable.
        if(picStr != null && !picStr.startsWith("http")) picStr = "http://203.0.113.1:81"+picStr;
        imageLoader.displayImage(picStr, (ImageView) holder.getView(R.id.iv_find_img), imgLoaderOptions);
    }

}
