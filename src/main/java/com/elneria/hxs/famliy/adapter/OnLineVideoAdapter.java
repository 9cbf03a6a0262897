/*
 * Shows online class videos, one ClassVideoModle per row, with a title, a teacher label and a
 * rounded preview picture loaded by Universal Image Loader. The constructor prepares shared
 * display options once, and convert runs for each bound row, turning relative image paths into
 * absolute URLs before handing them to the loader.
 */
package com.elneria.hxs.famliy.adapter;

import android.content.Context;
import android.widget.ImageView;

import com.app.libs.bean.ClassVideoModle;
import com.elneria.hxs.famliy.R;
import com.net.abblibrary.adapter.CommonAdapter;
import com.net.abblibrary.adapter.ViewHolder;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import java.util.List;

public class OnLineVideoAdapter extends CommonAdapter<ClassVideoModle> {
    ImageLoader imageLoader;
    DisplayImageOptions imgLoaderOptions;
    public OnLineVideoAdapter(Context context, List<ClassVideoModle> datas, int layoutId) {
        super(context, datas, layoutId);
        imageLoader = ImageLoader.getInstance();
        // The same square drawable is shown while loading, for an empty URI and on failure; images
        // are cached in memory and on disk and drawn with corners rounded by 10 pixels.
        imgLoaderOptions = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.pic_square_default)
                .showImageForEmptyUri(R.drawable.pic_square_default)
                .showImageOnFail(R.drawable.pic_square_default)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .displayer(new RoundedBitmapDisplayer(10)).build();
    }

    @Override
    public void convert(ViewHolder holder, ClassVideoModle modle) {

        holder.setText(R.id.tv_classroom_title,modle.getTitle());
        holder.setText(R.id.tv_classroom_teacher,"主讲:"+modle.getTeachers());

        String picStr = modle.getPreviewImg();
        // Relative paths get the host prefix; a null path shows the empty-URI image.
        if(picStr != null && !picStr.startsWith("http")) picStr = "http://203.0.113.1:81"+picStr;
        imageLoader.displayImage(picStr, (ImageView) holder.getView(R.id.iv_classroom_pic), imgLoaderOptions);
    }

}
