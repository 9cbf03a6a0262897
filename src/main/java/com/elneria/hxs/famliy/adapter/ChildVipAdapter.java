/*
 * Fills each CommonAdapter row with one child's record: a portrait loaded asynchronously by
 * Universal Image Loader, plus the name, student id, class name and parent phone as text.
 */
package com.elneria.hxs.famliy.adapter;

import android.content.Context;
import android.widget.ImageView;

import com.app.libs.bean.ChildVipModle;
import com.elneria.hxs.famliy.R;
import com.net.abblibrary.adapter.CommonAdapter;
import com.net.abblibrary.adapter.ViewHolder;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class ChildVipAdapter extends CommonAdapter<ChildVipModle> {

    public ChildVipAdapter(Context context, List<ChildVipModle> list, int ciLayoutId) {
        super(context, list, ciLayoutId);
    }

    @Override
    public void convert(ViewHolder viewHolder, ChildVipModle t) {
        // Options are rebuilt on every call. One default user drawable covers loading, an empty
        // URI and failure, and images are cached in memory and on disk.
        ImageLoader imageLoader = ImageLoader.getInstance();
        DisplayImageOptions   imgLoaderOptions = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.img_my_user)
                .showImageForEmptyUri(R.drawable.img_my_user)
                .showImageOnFail(R.drawable.img_my_user)
                .cacheInMemory(true).cacheOnDisk(true).build();

        ImageView imageView=(ImageView)viewHolder.getView(R.id.user_icon);
        // The portrait URL is passed as is, with no media host prefix added.
        imageLoader.displayImage(t.getPortraitUrl(), imageView,imgLoaderOptions);
        viewHolder.setText(R.id.children_name, t.getStudentName()); //孩子名
        viewHolder.setText(R.id.child_code,t.getStudentId()); //孩子编号
        viewHolder.setText(R.id.class_name,t.getClassName());
        viewHolder.setText(R.id.parent_name,t.getParentPhone());

        
    }

}
