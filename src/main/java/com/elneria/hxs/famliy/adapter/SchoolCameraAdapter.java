/*
 * Binds each HKCameraModle to a row by putting its getTitle() text into tv_camera_title through
 * CommonAdapter's convert callback; nothing else in the row is touched.
 */
package com.elneria.hxs.famliy.adapter;

import android.content.Context;

import com.app.libs.bean.HKCameraModle;
import com.elneria.hxs.famliy.R;
import com.net.abblibrary.adapter.CommonAdapter;
import com.net.abblibrary.adapter.ViewHolder;

import java.util.List;

public class SchoolCameraAdapter  extends CommonAdapter<HKCameraModle>{
    public SchoolCameraAdapter(Context context, List<HKCameraModle> datas, int layoutId) {
        super(context, datas, layoutId);
    }

    @Override
    public void convert(ViewHolder holder, HKCameraModle modle) {
        holder.setText(R.id.tv_camera_title,modle.getTitle());
    }

}
