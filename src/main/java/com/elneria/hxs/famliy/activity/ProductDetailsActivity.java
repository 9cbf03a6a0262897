/*
 * Fills a product detail screen from a ProductModle passed as a serializable extra under
 * "ProductModle": name, price (shown twice), stock, sales count, recommendation text and
 * thumbnail. When the extra is absent, every view keeps its layout default.
 */
package com.elneria.hxs.famliy.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.libs.bean.ProductModle;
import com.app.libs.comm.BaseActivity;
import com.elneria.hxs.famliy.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

public class ProductDetailsActivity extends BaseActivity {

    private ImageView imgPic;
    private TextView tvTitle;
    private TextView tvPrice;
    private TextView tvBottomPrice;
    private TextView tvLeft;
    private TextView tvSealNum;
    private TextView tvInfo;
    private TextView tvBuy;

    private ProductModle modle;//当前商品模型

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_product_details);
        setTitle("商品详情");
        imgPic = (ImageView) findViewById(R.id.iv_pic);
        tvTitle = (TextView) findViewById(R.id.tv_product_name);
        tvPrice = (TextView) findViewById(R.id.tv_product_price);
        tvBottomPrice = (TextView) findViewById(R.id.tv_bottom_product_price);
        tvLeft = (TextView) findViewById(R.id.tv_left_num);
        tvSealNum = (TextView) findViewById(R.id.tv_has_seal);
        tvInfo = (TextView) findViewById(R.id.tv_recommend_info);
        tvBuy = (TextView) findViewById(R.id.btn_buy);
        tvBuy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        ImageLoader imageLoader = ImageLoader.getInstance();
        // Uses the same placeholder for loading, an empty URI and failure. Images are cached only
        // in memory, not on disk.
        DisplayImageOptions options = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.pic_square_default) // 设置图片下载期间显示的图片
                .showImageForEmptyUri(R.drawable.pic_square_default) // 设置图片Uri为空或是错误的时候显示的图片
                .showImageOnFail(R.drawable.pic_square_default) // 设置图片加载或解码过程中发生错误显示的图片
                .cacheInMemory(true) // 设置下载的图片是否缓存在内存中
                .build();
        modle = (ProductModle) getIntent().getSerializableExtra("ProductModle");
        if (modle != null) {
            tvTitle.setText(modle.getProductName());
            // Appending "" turns the price into text after the "¥ " prefix. The top and bottom
            // price views get the same string.
            tvPrice.setText("¥ " + modle.getPrice() + "");
            tvBottomPrice.setText("¥ " + modle.getPrice() + "");
            // The stock value is turned into text with toString and shown after the "库存" label.
            tvLeft.setText("库存" + modle.getInventory().toString());
            tvSealNum.setText("已售" + modle.getSalesCount() + "");
            tvInfo.setText(modle.getRecommendedReason());
            // A relative thumbnail path is resolved against the fixed host.
            String pic = modle.getProductThumbnailUrl();
            imageLoader.displayImage(pic != null && pic.startsWith("http") ? pic : "http://203.0.113.1:81" + pic, imgPic, options);
        }
    }
}
