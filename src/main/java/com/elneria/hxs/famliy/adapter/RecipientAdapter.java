/*
 * Shows a selectable list of recipients, one RecipientModle per row, with the selection state kept
 * in each model's select flag rather than in the adapter. convert draws a checked or unchecked
 * icon and background from that flag, while getSelectModle, isAllSelect, selectAll and unSelectAll
 * read or write the flags across the list saved by the constructor.
 */
package com.elneria.hxs.famliy.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;

import com.app.libs.bean.RecipientModle;
import com.elneria.hxs.famliy.R;
import com.net.abblibrary.adapter.CommonAdapter;
import com.net.abblibrary.adapter.ViewHolder;

import java.util.ArrayList;
import java.util.List;

public class RecipientAdapter extends CommonAdapter<RecipientModle> {
    /**
     * The same list object handed to the superclass, kept here so the selection helpers can walk
     * it; flag changes on its models are what convert draws on the next refresh.
     */
    private List<RecipientModle> datas;



    public List<RecipientModle> getSelectModle() {
        List<RecipientModle> list = new ArrayList<>();
        if(datas != null){
            for(RecipientModle m : datas){
                if(m.isSelect()){
                    list.add(m);
                }
            }
        }
        return list;
    }
    /**
     * Returns true for a null or empty list, because no model fails the check.
     */
    public boolean isAllSelect(){
        if(datas != null){
            for(RecipientModle m : datas){
                if(!m.isSelect())
                    return false;
            }
        }
        return true;
    }

    /**
     * Both bulk setters refresh the list only when it is non-null; with a null list they do
     * nothing at all.
     */
    public void  selectAll(){
        if(datas != null){
            for(RecipientModle m : datas){
                m.setSelect(true);
            }
            this.notifyDataSetChanged();
        }
    }
    public void unSelectAll(){
        if(datas != null){
            for(RecipientModle m : datas){
                m.setSelect(false);
            }
            this.notifyDataSetChanged();
        }
    }

    public RecipientAdapter(Context context, List<RecipientModle> datas, int layoutId) {
        super(context, datas, layoutId);
        this.datas = datas;
    }

    @Override
    public void convert(ViewHolder holder, RecipientModle modle) {
        ImageView iv = (ImageView) holder.getView(R.id.iv_select);
        View item_layout = holder.getView(R.id.item_layout);
        if(!modle.isSelect()){
            iv.setImageResource(R.drawable.btn_recipient);
            item_layout.setBackgroundColor(Color.WHITE);
        }else{
            iv.setImageResource(R.drawable.btn_recipient_f);
            item_layout.setBackgroundColor(Color.parseColor("#e5efff"));
        }
        holder.setText(R.id.name,modle.getOrgDisplayName());
    }


}
