/*
 * Binds one notice or homework entry into a list row. The title and the preformatted time are
 * copied across unchanged, and publisher() builds the publisher line. The read-state label takes
 * one of two texts and one of two colours depending on isRead(). Both branches set the text and
 * the colour, so a recycled row never keeps the previous entry's state.
 */
package com.app.libs.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.widget.TextView;

import com.app.libs.bean.PublishModle;
import com.elneria.hxs.famliy.R;
import com.net.abblibrary.adapter.CommonAdapter;
import com.net.abblibrary.adapter.ViewHolder;

import java.util.ArrayList;

/**
 * 通知/作业列表: title, time, publisher (label + name) and read state
 * ("未读" red / "已读" grey). Layout: item_publish_info.
 */
public class PublishAdapter extends CommonAdapter<PublishModle> {

    public PublishAdapter(Context context, ArrayList<PublishModle> datas, int layoutId) {
        super(context, datas, layoutId);
    }

    @Override
    public void convert(ViewHolder holder, PublishModle modle) {
        holder.setText(R.id.tv_publish_title, modle.getNoticeTitle());
        holder.setText(R.id.tv_publish_time, modle.getFormatTime());
        holder.setText(R.id.tv_publisher, publisher(modle));

        TextView readState = holder.getView(R.id.tv_read_state);
        if (modle.isRead()) {
            readState.setText("已读");
            readState.setTextColor(Color.parseColor("#999999"));
        } else {
            readState.setText("未读");
            readState.setTextColor(Color.parseColor("#f44336"));
        }
    }

    /** "发布人: 班主任 张老师", skipping an empty or "null" part */
    private String publisher(PublishModle modle) {
        // Example: label "班主任" and name "张老师" give "发布人: 班主任 张老师". With only a label, trim() drops
        // the trailing space. With neither part, only "发布人:" remains.
        StringBuilder sb = new StringBuilder("发布人: ");
        String label = modle.getPublishUserLabel();
        String name = modle.getPublishUserName();
        if (!TextUtils.isEmpty(label) && !"null".equals(label)) {
            sb.append(label).append(' ');
        }
        if (!TextUtils.isEmpty(name) && !"null".equals(name)) {
            sb.append(name);
        }
        return sb.toString().trim();
    }
}
