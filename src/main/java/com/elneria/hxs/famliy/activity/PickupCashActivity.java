/*
 * Shows the withdrawal screen with its title and a single button, whose click is routed to this
 * activity's onClick.
 */
package com.elneria.hxs.famliy.activity;

import android.os.Bundle;
import android.view.View;

import com.app.libs.comm.BaseActivity;
import com.elneria.hxs.famliy.R;

public class PickupCashActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pickup_cash);
        setTitle("提现");
        findViewById(R.id.btn_pickup_cash).setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_pickup_cash:
                break;
        }
    }
}
