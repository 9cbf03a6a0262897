/*
 * Renders a member's owned gifts, one VipOwnGiftModle per row, showing title, price text and
 * expiry text. Each row has two click targets that lead to different screens: the background area
 * opens GiftQRCodeActivity only for redeemable gifts, and the left area opens WebPageActivity with
 * a gift detail page. Both start activities from the Context kept in a field, because the
 * listeners run later than the bind.
 */
package com.elneria.hxs.famliy.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.app.libs.bean.VipOwnGiftModle;
import com.elneria.hxs.famliy.R;
import com.elneria.hxs.famliy.activity.GiftQRCodeActivity;
import com.elneria.hxs.famliy.activity.WebPageActivity;
import com.net.abblibrary.adapter.CommonAdapter;
import com.net.abblibrary.adapter.ViewHolder;

import java.util.List;

public class GiftAdapter extends CommonAdapter<VipOwnGiftModle>{
    /**
     * Stored separately so the click listeners created in convert can start activities from it.
     */
    Context context;
    public GiftAdapter(Context context, List<VipOwnGiftModle> datas, int layoutId) {
        super(context, datas, layoutId);
        this.context = context;
    }

    @Override
    public void convert(ViewHolder holder, final VipOwnGiftModle giftModle) {
        holder.setText(R.id.tv_gift_title,giftModle.getTitle());
        holder.setText(R.id.tv_gift_price,"价值"+giftModle.getPrice()+"元");
        holder.setText(R.id.tv_gift_validity,giftModle.getExpireTimeStr());

        View  layout_bg = holder.getView(R.id.layout_bg);

        int  status = giftModle.getStatus();//2：未生效/1 已生效/0 已失效
        int isUsed = giftModle.getIsUsed();   //1 已经使用/0 未使用
        // Only an effective (status 1) and unused (isUsed 0) gift gets the active background and a
        // listener that opens its QR code by getId(). Every other combination gets the invalid
        // background and no listener (a recycled row may carry one).
        if(status == 1 && isUsed == 0) {
            layout_bg.setBackgroundResource(R.drawable.bg_gift);
            layout_bg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context,GiftQRCodeActivity.class);
                    intent.putExtra("id",giftModle.getId());
                    context.startActivity(intent);
                }
            });

        }else{
            layout_bg.setBackgroundResource(R.drawable.bg_gift_invalid);
            layout_bg.setOnClickListener(null);
        }


        // This listener is set on every bind whatever the status, so the detail page stays
        // reachable for expired or used gifts too. It passes getGiftId() in the page URL rather
        // than the owned record's getId(), and sends the title under "Title".
        View layout_left = holder.getView(R.id.layout_left);
        layout_left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //点击进入礼品详情
                Intent intent = new Intent(context, WebPageActivity.class);
                // The gift id is appended as the id query parameter, so a gift id of 7 gives a URL
                // ending in "giftDetail.html?id=7".
                intent.putExtra("Url","http://203.0.113.1:5000/koala/h5/gift/giftDetail.html?id="+giftModle.getGiftId());
                intent.putExtra("Title",giftModle.getTitle());
                context.startActivity(intent);
            }
        });

    }

}
