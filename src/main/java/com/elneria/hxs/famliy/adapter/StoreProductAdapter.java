/*
 * Shows store products, one ProductModle per row, with name, price, sales count and a thumbnail
 * loaded by Universal Image Loader. Display options are built once and shared by all rows, and
 * relative thumbnail paths get a fixed host prefix before loading.
 */
package com.elneria.hxs.famliy.adapter;

import android.content.Context;
import android.widget.ImageView;

import com.app.libs.bean.ProductModle;
import com.elneria.hxs.famliy.R;
import com.net.abblibrary.adapter.CommonAdapter;
import com.net.abblibrary.adapter.ViewHolder;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class StoreProductAdapter extends CommonAdapter<ProductModle> {
    ImageLoader imageLoader;
    DisplayImageOptions imgLoaderOptions;
    public StoreProductAdapter(Context context, List<ProductModle> datas, int layoutId) {
        super(context, datas, layoutId);

        imageLoader = ImageLoader.getInstance();
        // Only cacheInMemory is enabled here, so unlike the other image adapters, thumbnails are
        // not written to the disk cache.
        imgLoaderOptions = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.pic_square_default)
                .showImageForEmptyUri(R.drawable.pic_square_default)
                .showImageOnFail(R.drawable.pic_square_default)
                .cacheInMemory(true)
                .build();
    }
    @Override
    public void convert(ViewHolder holder, ProductModle modle) {

        holder.setText(R.id.tv_product_name,modle.getProductName());
        // The price follows a currency sign, so a price of 12.5 shows as "¥12.5", and the sales
        // count sits between two fixed words.
        holder.setText(R.id.tv_product_price,"¥"+modle.getPrice());
        holder.setText(R.id.tv_seal_num,"已售"+modle.getSalesCount()+"件");

        String pic = modle.getProductThumbnailUrl();
        // A path not starting with "http" gets the fixed host prefix, so "/p/1.jpg" becomes the
        // host URL followed by "/p/1.jpg".
        if(!pic.startsWith("http")) pic = "http://203.0.113.1:81"+pic;

        imageLoader.displayImage(pic, (ImageView) holder.getView(R.id.iv_product_pic), imgLoaderOptions);
    }
}
