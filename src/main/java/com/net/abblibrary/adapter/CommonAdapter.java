package com.net.abblibrary.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;

/**
 * 通用适配器: one row layout per item; subclasses only bind a row in convert. The list is kept
 * by reference, so callers change it and then call notifyDataSetChanged.
 */
public abstract class CommonAdapter<T> extends BaseAdapter {

    private final Context mContext;
    private final List<T> mDatas;
    private final int mItemLayoutId;

    public CommonAdapter(Context context, List<T> datas, int itemLayoutId) {
        this.mContext = context;
        this.mDatas = datas;
        this.mItemLayoutId = itemLayoutId;
    }

    @Override
    public int getCount() {
        return mDatas == null ? 0 : mDatas.size();
    }

    @Override
    public T getItem(int position) {
        return mDatas.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = ViewHolder.get(mContext, convertView, parent, mItemLayoutId, position);
        convert(holder, getItem(position));
        return holder.getConvertView();
    }

    /**
     * 绑定一行的数据
     */
    public abstract void convert(ViewHolder holder, T item);
}
