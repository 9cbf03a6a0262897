/*
 * Adapts a list of strings to a list view, one plain TextView per row. A recycled view is reused
 * when it is already a TextView; otherwise a new one is made with the stored context and default
 * styling.
 */
package com.app.libs.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

/**
 * 阅读状态列表: one line of text per entry (ReadStatusActivity only declares it).
 */
public class ReadStatusAdapter extends BaseAdapter {

    private final Context context;
    private final List<String> list;

    public ReadStatusAdapter(Context context, List<String> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the list view asks for no rows.
        return list == null ? 0 : list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView tv = convertView instanceof TextView ? (TextView) convertView : new TextView(context);
        tv.setText(list.get(position));
        return tv;
    }
}
