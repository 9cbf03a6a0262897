/*
 * Fills CommonAdapter rows with a class video's title and preview image. The rounded-corner
 * display options are fields built once and shared by every row of this adapter.
 */
package com.elneria.hxs.famliy.adapter;

import android.content.Context;
import android.widget.ImageView;

import com.app.libs.bean.ClassVideoModle;
import com.app.libs.comm.ApiConfig;
import com.elneria.hxs.famliy.R;
import com.net.abblibrary.adapter.CommonAdapter;
import com.net.abblibrary.adapter.ViewHolder;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import java.util.List;

public class ClassRoomHomeAdapter extends CommonAdapter<ClassVideoModle> {
	ImageLoader imageLoader = ImageLoader.getInstance();
	DisplayImageOptions   imgLoaderOptions = new DisplayImageOptions.Builder()
			.showImageOnLoading(R.drawable.pic_rectangle_default)
			.showImageForEmptyUri(R.drawable.pic_rectangle_default)
			.showImageOnFail(R.drawable.pic_rectangle_default)
			.cacheInMemory(true).cacheOnDisk(true)
			.displayer(new RoundedBitmapDisplayer(10)).build();

	public ClassRoomHomeAdapter(Context context, List<ClassVideoModle> list, int ciLayoutId) {
		super(context, list, ciLayoutId);
	}
	@Override
	public void convert(ViewHolder viewHolder, ClassVideoModle t) {
		viewHolder.setText(R.id.tv_classroom_title, t.getTitle()); //标题
		ImageView imageView=(ImageView)viewHolder.getView(R.id.iv_classroom_pic);
		String str=t.getPreviewImg();
		// When the preview path is null, no image load is started for this row. Otherwise a
		// relative path gets the media host prefix: "p/1.png", for example, becomes
		// HTML_MEDIA_HOST plus "p/1.png", while a path starting with "http" is used as is.
		if(str!=null){
			if(!str.startsWith("http")){
				str=ApiConfig.HTML_MEDIA_HOST+str;
			}
			imageLoader.displayImage(str, imageView,imgLoaderOptions);
		}
	}

}
