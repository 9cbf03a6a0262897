/*
 * Fills CommonAdapter rows with class videos labelled as free. The title is rendered from HTML
 * with a red label in front, and the preview image is loaded with rounded corners and its own
 * placeholder drawable.
 */
package com.elneria.hxs.famliy.adapter;

import android.content.Context;
import android.text.Html;
import android.text.Spanned;
import android.util.Log;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.libs.bean.ClassVideoModle;
import com.app.libs.comm.ApiConfig;
import com.elneria.hxs.famliy.R;
import com.net.abblibrary.adapter.CommonAdapter;
import com.net.abblibrary.adapter.ViewHolder;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import java.util.List;

public class ExpClassAdapter extends CommonAdapter<ClassVideoModle> {
	ImageLoader imageLoader = ImageLoader.getInstance();
	DisplayImageOptions   imgLoaderOptions = new DisplayImageOptions.Builder()
			.showImageOnLoading(R.drawable.bg_classroome_exp)
			.showImageForEmptyUri(R.drawable.bg_classroome_exp)
			.showImageOnFail(R.drawable.bg_classroome_exp)
			.cacheInMemory(true).cacheOnDisk(true)
			.displayer(new RoundedBitmapDisplayer(10)).build();



	public ExpClassAdapter(Context context, List<ClassVideoModle> list, int ciLayoutId) {
		super(context, list, ciLayoutId);
	}

	@Override
	public void convert(ViewHolder viewHolder, ClassVideoModle t) {
		((TextView)viewHolder.getView(R.id.tv_classroom_title)).setText(getSpanned(t.getTitle())); //标题
		ImageView imageView=(ImageView)viewHolder.getView(R.id.iv_classroom_pic);
		String str=t.getPreviewImg();
		// A non-null path is logged and, unless it starts with "http", prefixed with the media
		// host. A null path still reaches displayImage, which shows the empty-URI placeholder.
		if(str!=null){
			Log.e("devtag", str);
			if(!str.startsWith("http")){
				str=ApiConfig.HTML_MEDIA_HOST+str;
			}

		}
		imageLoader.displayImage(str, imageView,imgLoaderOptions);

        
    }

	/**
	 * Puts the red "免费#" label before the title and parses the whole string with Html.fromHtml, so
	 * the title is read as HTML too. A title of "Math" shows the red label followed by "Math".
	 */
	private Spanned getSpanned(String title) {
        Spanned spanned = null;
        String  str="<font color=\"#FF0000\">免费#</font>"+title;
		spanned = Html.fromHtml(str);
        return spanned;
    }
}
