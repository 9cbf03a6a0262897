// Stand-in for the Alipay SDK's PayTask (not served by any registry): a billing stand-in that never pays —
// every order is answered as cancelled by the user (resultStatus 6001), whatever it holds.
package com.alipay.sdk.app;

import android.app.Activity;

public class PayTask {

    public PayTask(Activity activity) {
    }

    public String pay(String orderInfo, boolean showLoading) {
        return "resultStatus={6001};memo={用户取消};result={}";
    }
}
