/*
 * Buys a membership for a child and pays for it with Alipay. onCreate requests the children
 * through PPTApi.getVIPChildInfo(1, handler); that handler fills childNames and list and
 * preselects the first child, and the action sheet callback can change studentId later. The gift
 * selection comes back from SelectGiftsActivity in onActivityResult as the comma-separated param
 * string. doBuyVip sends studentId and param with PPTApi.buyVip, and mHandler stores the returned
 * alipayParams and runs payRunnable on a new thread, which passes the SDK result to osHandler on
 * the main thread.
 */
package com.elneria.hxs.famliy.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.alipay.sdk.app.PayTask;
import com.app.libs.alipay.PayResult;
import com.app.libs.bean.ChildModle;
import com.app.libs.bean.ErrorModle;
import com.app.libs.comm.ApiConfig;
import com.app.libs.comm.BaseActivity;
import com.app.libs.http.PPTApi;
import com.app.libs.json.BuyVipView;
import com.app.libs.utils.TimeZoneUtil;
import com.baoyz.actionsheet.ActionSheet;
import com.elneria.hxs.famliy.R;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.TextHttpResponseHandler;

import cz.msebera.android.httpclient.Header;
import cz.msebera.android.httpclient.util.TextUtils;

import java.util.ArrayList;

/**
 * 开通会员
 */
public class OpenVipActivity extends BaseActivity implements ActionSheet.ActionSheetListener {

    /**
     * Holds the loaded children in server order; an action sheet index maps straight to an entry
     * here.
     */
    private ArrayList<ChildModle> list = new ArrayList<>();
    /**
     * Names in the same order as list, used as the action sheet buttons; stays null until the
     * child request succeeds with entries.
     */
    private String[] childNames;

    private View layoutSelect;
    private TextView giftNum, vipChild, begTime, endTime, vipPrice;
    private Button btnBuy;
    private ImageView btnCheck;
    /**
     * Child id sent with the purchase: the first loaded child, or the one last picked in the
     * action sheet; it is 0 until a child is loaded.
     */
    private long studentId;
    /**
     * Comma-separated gift selection returned by SelectGiftsActivity; it is handed back to that
     * screen on the next visit.
     */
    private String param;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_open_vip);
        setTitle("开通会员");

        layoutSelect = findViewById(R.id.layout_select_gift);
        layoutSelect.setOnClickListener(this);
        findViewById(R.id.layout_select_child).setOnClickListener(this);
        giftNum = (TextView) findViewById(R.id.tv_gift_num);
        vipChild = (TextView) findViewById(R.id.tv_vip_child);//会员
        btnBuy = (Button) findViewById(R.id.btn_buy);
        btnBuy.setOnClickListener(this);
        begTime = (TextView) findViewById(R.id.tv_start_time);//开始时间
        endTime = (TextView) findViewById(R.id.tv_end_time);//结束时间
        vipPrice = (TextView) findViewById(R.id.tv_vip_price);//会员价格

        //支付方式
        findViewById(R.id.layout_select_zfb).setOnClickListener(this);
        findViewById(R.id.layout_select_wx).setOnClickListener(this);

        btnCheck = (ImageView) findViewById(R.id.btn_check);
        btnCheck.setOnClickListener(this);
        findViewById(R.id.btn_agreement).setOnClickListener(this);

        PPTApi.getVIPChildInfo(1, handler);
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.layout_select_child: {
                if (childNames != null && childNames.length > 0) {
                    // setTheme applies ActionSheetStyleiOS7 to this activity's theme before the
                    // sheet is built, so the sheet takes its look from it.
                    setTheme(R.style.ActionSheetStyleiOS7);
                    ActionSheet.createBuilder(this, getSupportFragmentManager())
                            .setCancelButtonTitle("取消")
                            .setOtherButtonTitles(childNames)
                            .setCancelableOnTouchOutside(true)
                            .setListener(this)
                            .show();
                } else {
                    Toast.makeText(this, "暂无需要开通的孩子", Toast.LENGTH_SHORT).show();
                }
                break;
            }
            case R.id.layout_select_gift: {
                Intent intent = new Intent(this, SelectGiftsActivity.class);
                if (param != null) {
                    intent.putExtra("param", param);
                }
                // Request code 1 is not checked in onActivityResult, which handles any RESULT_OK.
                startActivityForResult(intent, 1);
                break;
            }
            case R.id.layout_select_wx: {
                Toast.makeText(this, "当前仅支持支付宝支付", Toast.LENGTH_SHORT).show();
                break;
            }

            // Each tap swaps the check image and flips isAgreement, which doBuyVip checks before
            // buying.
            case R.id.btn_check: {
                if (isAgreement) {
                    btnCheck.setImageResource(R.drawable.btn_check_n);
                } else {
                    btnCheck.setImageResource(R.drawable.btn_check_y);
                }
                isAgreement = !isAgreement;
                break;
            }

            case R.id.btn_agreement: {
                loadNextActivity(WebPageActivity.class, ApiConfig.URL_VIP_DISCLAIMER);
                break;

            }

            case R.id.btn_buy: {
                doBuyVip();
                break;
            }
            default:
                break;
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        if (resultCode == RESULT_OK) {
            param = data.getStringExtra("param");
            // The count is the number of comma-separated entries, so "3,7,9" gives 3; a string of
            // only commas gives 0 and leaves the label unchanged.
            int len = param.split(",").length;
            if (len > 0) {
                giftNum.setText("您选择了" + len + "个大礼包");
            }
        }

    }

    /**
     * Starts true, so the agreement box counts as checked until the user clears it.
     */
    private boolean isAgreement = true;

    private void doBuyVip() {

        // A purchase needs the agreement box checked and a non-empty gift selection; if either is
        // missing, a toast is shown and nothing is sent.
        if (!isAgreement) {
            Toast.makeText(this, "请勾选协议", Toast.LENGTH_LONG).show();
            return;
        }
        if (!TextUtils.isEmpty(param)) {
            PPTApi.buyVip(this, studentId, param, mHandler);
        } else {
            Toast.makeText(this, "请选择大礼包", Toast.LENGTH_SHORT).show();
            return;
        }
    }

    private final AsyncHttpResponseHandler mHandler = new TextHttpResponseHandler() {
        @Override
        public void onFailure(int i, Header[] headers, String s,
                              Throwable throwable) {
        }

        @Override
        public void onSuccess(int i, Header[] headers, String s) {
            ApiConfig.log("weixx", "openVIP:" + s);
            JSONObject obj = JSONObject.parseObject(s);
            ErrorModle errorModle;
            // Status 0 carries an error object; its message is shown, and error code 701 also
            // closes this screen.
            if (obj.getInteger("status") == 0) {
                errorModle = obj.getObject("error", ErrorModle.class);
                Toast.makeText(OpenVipActivity.this, errorModle.getMessage(), Toast.LENGTH_LONG).show();
                if (errorModle.getCode() == 701) {
                    OpenVipActivity.this.finish();
                }
                return;
            }
            BuyVipView buyVipView = obj.getObject("serviceResponse", BuyVipView.class);
            // The purchase response carries the order string for Alipay; when it is empty, no
            // payment starts.
            alipayParams = buyVipView.getAlipayParams();
            if (!TextUtils.isEmpty(alipayParams)) {
                // PayTask.pay blocks until the payment flow ends, so it runs on a worker thread
                // instead of the main thread.
                new Thread(payRunnable).start();
            }

        }

    };

    /**
     * Written by mHandler on the main thread and read by payRunnable on the worker thread that
     * mHandler then starts.
     */
    private String alipayParams;
    Runnable payRunnable = new Runnable() {

        @Override
        public void run() {
            // 构造PayTask 对象
            PayTask alipay = new PayTask(OpenVipActivity.this);
            // 调用支付接口，获取支付结果
            String result = alipay.pay(alipayParams, true);
            ApiConfig.log("weixx", "result:" + result);
            Message msg = new Message();
            msg.what = SDK_PAY_FLAG;
            msg.obj = result;
            // Handing the result to osHandler moves its processing back to the main thread.
            osHandler.sendMessage(msg);
        }
    };
    private static final int SDK_PAY_FLAG = 1;

    /**
     * Created while the activity is built on the main thread, so it is bound to that thread's
     * looper and its messages are handled there.
     */
    private Handler osHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SDK_PAY_FLAG: {
                    // PayResult splits the SDK result string; resultInfo and resultStatus are only
                    // logged here, so the screen shows nothing after payment.
                    PayResult payResult = new PayResult((String) msg.obj);
                    String resultInfo = payResult.getResult();

                    String resultStatus = payResult.getResultStatus();
                    ApiConfig.log("weixx", "resultInfo:" + resultInfo + "||resultStatus:" + resultStatus);
                    break;
                }

                default:
                    break;
            }
        }
    };

    /**
     * 未开通vip的小孩信息
     */
    private final AsyncHttpResponseHandler handler = new TextHttpResponseHandler() {
        @Override
        public void onFailure(int i, Header[] headers, String s,
                              Throwable throwable) {
        }

        @Override
        public void onSuccess(int i, Header[] headers, String s) {
            ApiConfig.log("weixx", "未开通vip信息:" + s);
            JSONObject obj = JSONObject.parseObject(s);
            ErrorModle errorModle;
            // On status 0 the error message is shown and childNames stays null, so the child
            // picker later reports that there is no child.
            if (obj.getInteger("status") == 0) {
                errorModle = obj.getObject("error", ErrorModle.class);
                Toast.makeText(OpenVipActivity.this, "" + errorModle.getMessage(), Toast.LENGTH_SHORT).show();
                return;
            }


            ChildModle[] array = obj.getObject("serviceResponse", ChildModle[].class);
            int len = array.length;
            if (len != 0) {
                childNames = new String[len];
                for (int j = 0; j < len; j++) {
                    ChildModle modle = array[j];
                    childNames[j] = modle.getStudentName();
                    list.add(modle);
                }

                // The first child is preselected so a purchase can go out without opening the
                // picker.
                ChildModle modle = list.get(0);
                vipChild.setText(modle.getStudentName());
                studentId = modle.getStudentId();
                String st = TimeZoneUtil.getFormatDateTime(modle.getStartVipTime());
                String end = TimeZoneUtil.getFormatDateTime(modle.getEndVipTime());
                begTime.setText(st);
                endTime.setText(end);
                vipPrice.setText(modle.getVipPrice() + "元");
            }
        }

    };


    @Override
    public void onDismiss(ActionSheet actionSheet, boolean isCancel) {

    }

    @Override
    public void onOtherButtonClick(ActionSheet actionSheet, int index) {
        // The index matches childNames because both arrays were filled in the same loop; the bound
        // check skips any index beyond the loaded children.
        if (index < list.size()) {
            ChildModle modle = list.get(index);
            if (modle != null) {
                studentId = modle.getStudentId();
                vipChild.setText(modle.getStudentName());
                begTime.setText(TimeZoneUtil.getFormatDateTime(modle.getStartVipTime()));
                endTime.setText(TimeZoneUtil.getFormatDateTime(modle.getEndVipTime()));
                vipPrice.setText(modle.getVipPrice() + "元");
            }
        }
    }
}
