/*
 * Lists children by name in a RecyclerView and lets the user move a single selection among them,
 * drawing the selected child with a visible underline view and a blue text color and the others in
 * grey with the line hidden. The selection is held in each ChildModle's select flag, not in the
 * adapter, so the caller's list objects are changed directly. A click reports the row to the
 * listener, then moves the selection to that child and redraws all rows.
 */
package com.elneria.hxs.famliy.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.app.libs.bean.ChildModle;
import com.elneria.hxs.famliy.R;

import java.util.List;

public class ChangeChildAdapter extends RecyclerView.Adapter<ChangeChildAdapter.ViewHolder> {


    private LayoutInflater mInflater;
    private List<ChildModle> mDatas;


    public interface OnItemClickLitener {
        void onItemClick(View view, int position);
    }

    private OnItemClickLitener mOnItemClickLitener;

    /**
     * Set this before rows are bound: onBindViewHolder attaches a click handler only if a listener
     * exists at bind time.
     */
    public void setOnItemClickLitener(OnItemClickLitener mOnItemClickLitener) {
        this.mOnItemClickLitener = mOnItemClickLitener;
    }

    public ChangeChildAdapter(Context context, List<ChildModle> list) {
        mInflater = LayoutInflater.from(context);
        this.mDatas = list;
    }


    @Override
    public int getItemCount() {
        return mDatas == null ? 0 : mDatas.size();
    }

    public ChildModle getItem(int position) {
        return mDatas == null ? null : mDatas.get(position);
    }

    /**
     * 创建ViewHolder
     */
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View view = mInflater.inflate(R.layout.item_change_child,
                viewGroup, false);
        ViewHolder viewHolder = new ViewHolder(view);
        viewHolder.textView = (TextView) view.findViewById(R.id.tv_child_name);
        viewHolder.view_line = view.findViewById(R.id.line_select);
        return viewHolder;
    }

    /**
     * 设置值
     */
    @Override
    public void onBindViewHolder(final ViewHolder viewHolder, final int i) {
        final ChildModle childModle = mDatas.get(i);
        viewHolder.textView.setText(childModle.getStudentName());
        // The flag sets both the underline visibility and the text color on every bind, so a
        // recycled row never keeps an old highlight.
        if (childModle.isSelect()) {
            viewHolder.view_line.setVisibility(View.VISIBLE);
            viewHolder.textView.setTextColor(Color.parseColor("#4385f5"));
        } else {
            viewHolder.view_line.setVisibility(View.GONE);
            viewHolder.textView.setTextColor(Color.parseColor("#676767"));
        }


        // 如果设置了回调，则设置点击事件
        if (mOnItemClickLitener != null) {
            viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The listener runs before setSelect, so it still sees the previous flags.
                    // notifyDataSetChanged then rebinds every row so the old highlight clears.
                    mOnItemClickLitener.onItemClick(viewHolder.itemView, i);
                    setSelect(childModle);
                    notifyDataSetChanged();
                }
            });
        }


    }


    /**
     * Turns, for example, [false,true,false] into [true,false,false]. It does not refresh the
     * view, so call it before attaching the adapter or notify afterwards. A null or empty list is
     * left as is.
     */
    public void initSelect() {
        if (mDatas != null && mDatas.size() > 0) {
            ChildModle mTmp = mDatas.get(0);
            mTmp.setSelect(true);
            for (int i = 1; i < mDatas.size(); i++) {
                ChildModle modle = mDatas.get(i);
                modle.setSelect(false);
            }
        }
    }

    /**
     * Clears every flag, then sets the given child's flag, so it becomes the only selected child
     * when it belongs to the list.
     */
    public void setSelect(ChildModle selectModle) {
        for (ChildModle tmp : mDatas) {
            tmp.setSelect(false);
        }
        selectModle.setSelect(true);

    }


    public static class ViewHolder extends RecyclerView.ViewHolder {

        TextView textView;
        View view_line;

        public ViewHolder(View arg0) {
            super(arg0);
        }

    }


}
