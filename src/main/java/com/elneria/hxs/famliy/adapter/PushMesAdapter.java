/*
 * Binds each PushModle message to a row, filling its title, content, sender nickname and time, and
 * chooses an icon from the message type.
 */
package com.elneria.hxs.famliy.adapter;

import android.content.Context;

import com.app.libs.bean.PushModle;
import com.elneria.hxs.famliy.R;
import com.net.abblibrary.adapter.CommonAdapter;
import com.net.abblibrary.adapter.ViewHolder;

import java.util.List;

public class PushMesAdapter  extends CommonAdapter<PushModle>{
    public PushMesAdapter(Context context, List<PushModle> datas, int layoutId) {
        super(context, datas, layoutId);
    }

    @Override
    public void convert(ViewHolder holder, PushModle modle) {
        holder.setText(R.id.tv_push_title,modle.getTitle());
        // Types 1, 2 and 3 each set their own tag drawable; any other type sets no image, so a
        // recycled row keeps the icon from the message it last showed.
        switch (modle.getMessageType()){
            case 1:holder.setImage(R.id.iv_push_pic, R.drawable.tag_push_notify);
                break;
            case 2:holder.setImage(R.id.iv_push_pic, R.drawable.tag_push_work);
                break;
            case 3:holder.setImage(R.id.iv_push_pic, R.drawable.tag_push_os);
                break;
        }

        holder.setText(R.id.tv_intro,modle.getMessageContent());
        holder.setText(R.id.tv_from,modle.getUserNickName());
        holder.setText(R.id.tv_time,modle.getTime());
    }

}
