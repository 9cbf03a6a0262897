/*
 * Binds class video items to a RecyclerView, each card showing a title and a rounded-corner
 * preview image loaded by Universal Image Loader. Relative preview paths are turned into full URLs
 * by prepending the media host before loading. One set of display options is built in the
 * constructor and shared by every row. Clicks go to an optional listener with the bound position.
 */
package com.elneria.hxs.famliy.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.libs.bean.ClassVideoModle;
import com.app.libs.comm.ApiConfig;
import com.elneria.hxs.famliy.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import java.util.List;

public class ClassRoomAdapter extends RecyclerView.Adapter<ClassRoomAdapter.ViewHolder> {

	private LayoutInflater mInflater;
	private List<ClassVideoModle> mDatas;// 数据
	ImageLoader imageLoader;//异步加载图片
	DisplayImageOptions imgLoaderOptions;
	public interface OnItemClickLitener {
		void onItemClick(View view, int position);
	}

	private OnItemClickLitener mOnItemClickLitener;

	/**
	 * Set this before rows are bound: onBindViewHolder attaches a click handler only when a
	 * listener is present at that moment.
	 */
	public void setOnItemClickLitener(
			OnItemClickLitener mOnItemClickLitener) {
		this.mOnItemClickLitener = mOnItemClickLitener;
	}

	// 构造器
	public ClassRoomAdapter(Context context, List<ClassVideoModle> mDatas) {
		mInflater = LayoutInflater.from(context);
		this.mDatas = mDatas;
		imageLoader = ImageLoader.getInstance();
		// Built once here rather than on each bind. The same placeholder covers loading, an empty
		// URI and failure, and the displayer rounds bitmap corners with a 10-pixel radius.
		imgLoaderOptions = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.pic_rectangle_default) //加载中要显示的图片
				.showImageForEmptyUri(R.drawable.pic_rectangle_default) //uri为空时要显示的图片
				.showImageOnFail(R.drawable.pic_rectangle_default) //加载出错时要显示的图片，
				.cacheInMemory(true)
				.cacheOnDisk(true)
				.displayer(new RoundedBitmapDisplayer(10)).build();
	}


	@Override
	public int getItemCount() {
		return mDatas == null ? 0 : mDatas.size();
	}

	/** 自定义方法 */
	public ClassVideoModle getItem(int position) {
		// Returns null when no list was given; an out-of-range position still throws from
		// List.get.
		return mDatas == null ? null : mDatas.get(position);
	}

	/** 创建ViewHolder */
	@Override
	public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
		View view = mInflater.inflate(R.layout.item_classroom_video_h,
				viewGroup, false);
		ViewHolder viewHolder = new ViewHolder(view);
		viewHolder.ivPic = (ImageView) view.findViewById(R.id.iv_classroom_pic);
		viewHolder.tvTitle = (TextView) view.findViewById(R.id.tv_classroom_title);
		return viewHolder;
	}

	/** 设置值，onBindViewHolder中对每个item中View赋值*/
	@Override
	public void onBindViewHolder(final ViewHolder viewHolder, final int i) {
		viewHolder.tvTitle.setText(mDatas.get(i).getTitle()); //标题

		// A null preview path goes to displayImage as is, so the empty-URI image is shown.
		String imageUrl=mDatas.get(i).getPreviewImg();
		// Any path starting with "http", which includes "https", is used unchanged. Otherwise
		// "video/a.jpg", for example, becomes HTML_MEDIA_HOST followed directly by "video/a.jpg",
		// with no slash inserted.
		if(imageUrl!=null&&!imageUrl.startsWith("http")){
			imageUrl= ApiConfig.HTML_MEDIA_HOST+imageUrl;
		}

		imageLoader.displayImage(imageUrl, viewHolder.ivPic,imgLoaderOptions);//显示图片

		// 如果设置了回调，则设置点击事件
		if (mOnItemClickLitener != null) {
			viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					mOnItemClickLitener.onItemClick(viewHolder.itemView, i);
				}
			});

		}

	}


	/**  自定义ViewHolder*/
	public  static  class  ViewHolder extends RecyclerView.ViewHolder {
		ImageView ivPic;
		TextView tvTitle;

		public ViewHolder(View arg0) {
			super(arg0);
		}

	}

}
