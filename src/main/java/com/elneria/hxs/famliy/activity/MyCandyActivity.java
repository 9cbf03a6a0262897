/*
 * Shows the candy page. The title bar's right-hand text opens CandyInfoListActivity, and onClick
 * routes the four registered buttons by view id.
 */
package com.elneria.hxs.famliy.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.app.libs.comm.ApiConfig;
import com.app.libs.comm.BaseActivity;
import com.elneria.hxs.famliy.R;

/**
 * 我的糖果
 */
public class MyCandyActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_candy);
        setTitle("我的糖果");

        // bar_txt_right is part of the title bar; it is made visible and relabelled here so it
        // works as a link to the income and expense list.
        TextView tvRight = (TextView) findViewById(R.id.bar_txt_right);
        tvRight.setVisibility(View.VISIBLE);
        tvRight.setText("收支明细");
        tvRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(MyCandyActivity.this, CandyInfoListActivity.class);
                MyCandyActivity.this.startActivity(intent);
            }
        });

        findViewById(R.id.btn_exchange).setOnClickListener(this);
        findViewById(R.id.btn_pickup_cash).setOnClickListener(this);
        findViewById(R.id.btn_recharge).setOnClickListener(this);
        findViewById(R.id.btn_about_candy).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {

        // Only the cash pickup and about buttons open a page; clicks from the exchange and
        // recharge buttons match no case and reach the default branch.
        switch (v.getId()) {


            case R.id.btn_pickup_cash: {

                loadNextActivity(PickupCashActivity.class);

                break;
            }
            case R.id.btn_about_candy: {

                // Opens WebPageActivity with a title and ApiConfig.URL_INSTR as its two extra
                // arguments.
                loadNextActivity(WebPageActivity.class, "关于和校视", ApiConfig.URL_INSTR);

                break;
            }
            default:
                break;
        }
    }
}
