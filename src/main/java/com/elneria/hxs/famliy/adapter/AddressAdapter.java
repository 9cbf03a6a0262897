/*
 * List adapter for shipping addresses: each row's receiver, phone and address views are filled
 * from one AddressModle.
 */
package com.elneria.hxs.famliy.adapter;

import android.content.Context;

import com.app.libs.bean.AddressModle;
import com.elneria.hxs.famliy.R;
import com.net.abblibrary.adapter.CommonAdapter;
import com.net.abblibrary.adapter.ViewHolder;

import java.util.List;

/**
 * Shipping address rows: receiver, phone and address.
 */
public class AddressAdapter extends CommonAdapter<AddressModle> {

    public AddressAdapter(Context context, List<AddressModle> datas, int layoutId) {
        super(context, datas, layoutId);
    }

    /**
     * Binds the row by view id, so these ids must exist in the layout passed to the constructor.
     */
    @Override
    public void convert(ViewHolder holder, AddressModle modle) {
        holder.setText(R.id.tv_receiver, modle.getReceiver());
        holder.setText(R.id.tv_phone, modle.getPhone());
        holder.setText(R.id.tv_address, modle.getAddress());
    }
}
