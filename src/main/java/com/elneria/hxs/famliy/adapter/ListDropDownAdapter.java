/*
 * Backs a drop-down menu that lists ClassifyModle names and highlights the row at a checked
 * position. setCheckItem stores that position and calls notifyDataSetChanged, which makes getView
 * rebind the visible rows; fillValue then colors each row by comparing its position with the
 * stored one. Rows are recycled through a ViewHolder kept in the view's tag.
 */
package com.elneria.hxs.famliy.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.app.libs.bean.ClassifyModle;
import com.elneria.hxs.famliy.R;

import java.util.List;

/**
 * default dropdown adapter
 */
public class ListDropDownAdapter extends BaseAdapter {

  private Context context;
  private List<ClassifyModle> list;

  public ListDropDownAdapter(Context context, List<ClassifyModle> list) {
    this.context = context;
    this.list = list;
  }

  /**
   * Starts at 0, so the first item is drawn as selected before any call to setCheckItem.
   */
  private int checkItemPosition = 0;

  public void setCheckItem(int position) {
    checkItemPosition = position;
    notifyDataSetChanged();
  }

  @Override
  public int getCount() {
    return list.size();
  }

  @Override
  public Object getItem(int position) {
    return null;
  }

  @Override
  public long getItemId(int position) {
    return position;
  }

  @Override
  public View getView(int position, View convertView, ViewGroup parent) {
    ViewHolder holder;
    if (convertView != null) {
      holder = (ViewHolder) convertView.getTag();
    } else {
      convertView = LayoutInflater.from(context).inflate(R.layout.item_default_drop_down, null);
      holder = new ViewHolder();
      holder.mText = (TextView) convertView.findViewById(R.id.text);
      convertView.setTag(holder);
    }
    fillValue(position, holder);
    return convertView;
  }

  private void fillValue(int position, ViewHolder holder) {
    holder.mText.setText(list.get(position).getName());
    // With -1 neither branch runs, so this bind sets no text color or background and the row keeps
    // what it already had.
    if(checkItemPosition != -1){
      if(checkItemPosition == position){
        holder.mText.setTextColor(context.getResources().getColor(R.color.drop_down_selected));
        holder.mText.setBackgroundResource(R.color.check_bg);
      }else{
        holder.mText.setTextColor(context.getResources().getColor(R.color.drop_down_unselected));
        holder.mText.setBackgroundResource(R.color.white);
      }
    }
  }

  static class ViewHolder {
    public TextView mText;
  }

}
