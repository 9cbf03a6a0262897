/*
 * Robolectric tests for buying VIP for a child with chosen gift packs, the VIP child list, the
 * parent's own gifts in three segments, the explore and store tabs of the home screen, and the
 * candy screen. Screens are opened as real activities, and results between them are fed back with
 * receiveResult as if the user returned. Tests that edit the server's JSON data, such as a child's
 * category or the parent's gifts, restore it in a finally block so later tests see the seed. Image
 * checks wait until the drawable no longer comes from the placeholder resource.
 */
package com.elneria.hxs.famliy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.elneria.hxs.famliy.activity.CandyInfoListActivity;
import com.elneria.hxs.famliy.activity.GiftQRCodeActivity;
import com.elneria.hxs.famliy.activity.MainActivity;
import com.elneria.hxs.famliy.activity.MyCandyActivity;
import com.elneria.hxs.famliy.activity.MyOwnGifts;
import com.elneria.hxs.famliy.activity.OpenVipActivity;
import com.elneria.hxs.famliy.activity.OpenVipInfoActivity;
import com.elneria.hxs.famliy.activity.PickupCashActivity;
import com.elneria.hxs.famliy.activity.ProductDetailsActivity;
import com.elneria.hxs.famliy.activity.SelectGiftsActivity;
import com.elneria.hxs.famliy.activity.StudentMessage.SudentsMessage;

import java.util.concurrent.Callable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class VipGiftsTest extends AppTestBase {

    /**
     * Polls until the ImageView's drawable was created from some other resource id than the
     * placeholder, meaning something, such as a loaded picture, replaced it.
     */
    private static void waitLoaded(final View image, final int placeholder) throws Exception {
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return shadowOf(((ImageView) image).getDrawable()).getCreatedFromResId() != placeholder;
            }
        });
    }

    /**
     * Builds a fresh row from the adapter with no recycled view; positions include header views.
     */
    private static View row(AdapterView<?> list, int pos) {
        return list.getAdapter().getView(pos, null, list);
    }

    private static void clickRow(AdapterView<?> list, int pos) {
        // Passes 0 as the item id and leaves the main looper as it is.
        list.performItemClick(row(list, pos), pos, 0);
    }

    @Test
    public void buyVipForPickedChildWithChosenGiftsCreatesUnpaidOrder() throws Exception {
        loginParent();
        JSONObject xiaoming = server.data().getJSONArray("children").getJSONObject(0);
        xiaoming.put("category", 1); // both children without VIP: the picker lists two names
        OpenVipActivity vip = open(OpenVipActivity.class);
        View root = root(vip);
        try {
            // Waits for the first child's price; the finally block restores the category only
            // after the screen loaded both children as non-VIP.
            waitText(root, R.id.tv_vip_price, "168元");
        } finally {
            xiaoming.put("category", 2);
        }
        assertEquals("王小明", text(root, R.id.tv_vip_child));
        click(root, R.id.layout_select_child);
        // Content root of the child picker dialog; its child 1 is the second name.
        ViewGroup sheet = (ViewGroup) ((ViewGroup) ShadowDialog.getLatestDialog()
                .findViewById(android.R.id.content)).getChildAt(0);
        sheet.getChildAt(1).performClick();
        assertEquals("王小红", text(root, R.id.tv_vip_child));
        // Picking the second child changes the price too, from 168元 to 88元.
        assertEquals("88元", text(root, R.id.tv_vip_price));

        click(root, R.id.layout_select_gift);
        Intent pick = nextStarted(vip);
        SelectGiftsActivity select = open(SelectGiftsActivity.class, pick);
        ListView gifts = (ListView) select.findViewById(R.id.gift_list);
        waitRows(gifts, 4);
        // Picks rows 0 and 2; confirm returns their ids joined by a comma in the "param" extra.
        clickRow(gifts, 0);
        clickRow(gifts, 2);
        click(root(select), R.id.btn_confirm);
        Intent result = shadowOf(select).getResultIntent();
        assertEquals("1,3", result.getStringExtra("param"));
        // Hands the picker's result back to the VIP screen, which then counts two packs.
        shadowOf(vip).receiveResult(pick, Activity.RESULT_OK, result);
        assertEquals("您选择了2个大礼包", text(root, R.id.tv_gift_num));

        click(root, R.id.btn_buy);
        // the stand-in's unpaid answer, parsed by PayResult
        assertTrue(waitLog("resultInfo:").endsWith("||resultStatus:6001"));
        JSONArray orders = server.data().getJSONArray("orders");
        // The last order is the one just made: for child 102, packs 1 and 3, at the 88 price,
        // still unpaid.
        JSONObject order = orders.getJSONObject(orders.size() - 1);
        assertEquals(102L, order.getLongValue("studentId"));
        assertEquals("1,3", order.getString("giftIds"));
        assertEquals(88, order.getIntValue("amount"));
        assertEquals("WAIT_PAY", order.getString("status"));
        // An unpaid answer leaves the VIP screen open.
        assertFalse(vip.isFinishing());
    }

    @Test
    public void buyRefusedWithoutGiftOrAgreementAndClosedOnExpiredLogin() throws Exception {
        loginParent();
        OpenVipActivity vip = open(OpenVipActivity.class);
        View root = root(vip);
        waitText(root, R.id.tv_vip_child, "王小红");
        // Order count before any buy, to show that no refused attempt adds one.
        int before = server.data().getJSONArray("orders").size();
        click(root, R.id.btn_buy);
        assertEquals("请选择大礼包", toast());

        ImageView check = (ImageView) root.findViewById(R.id.btn_check);
        // The agreement box starts ticked, so one click unticks it.
        click(root, R.id.btn_check);
        assertEquals(R.drawable.btn_check_n, shadowOf(check.getDrawable()).getCreatedFromResId());
        click(root, R.id.layout_select_gift);
        // Any RESULT_OK intent with a "param" extra counts as a chosen gift, leaving the agreement
        // as the only thing missing.
        shadowOf(vip).receiveResult(nextStarted(vip), Activity.RESULT_OK, new Intent().putExtra("param", "2"));
        click(root, R.id.btn_buy);
        assertEquals("请勾选协议", toast());

        click(root, R.id.btn_check);
        assertEquals(R.drawable.btn_check_y, shadowOf(check.getDrawable()).getCreatedFromResId());
        // With the server's sessions cleared, the buy is answered with an expired login, which
        // closes the screen and creates no order.
        server.data().getJSONObject("sessions").clear();
        click(root, R.id.btn_buy);
        waitText(root, 0, "登录已失效,请重新登录");
        assertTrue(vip.isFinishing());
        assertEquals(before, server.data().getJSONArray("orders").size());
    }

    @Test
    public void vipChildRowOpensStudentDetailsAndListReloadsOnResume() throws Exception {
        loginParent();
        // Built through a controller so the test can later pause and resume the activity.
        ActivityController<OpenVipInfoActivity> controller = Robolectric.buildActivity(OpenVipInfoActivity.class).setup();
        ListView list = (ListView) controller.get().findViewById(R.id.list_child);
        // Only the child with category 2 is listed.
        waitRows(list, 1);
        clickRow(list, 0);
        View student = root(open(SudentsMessage.class, nextStarted(controller.get())));
        assertEquals("王小明", text(student, R.id.tv_student_name));
        assertEquals("一年级1班", text(student, R.id.tv_student_class));

        JSONObject xiaohong = server.data().getJSONArray("children").getJSONObject(1);
        xiaohong.put("category", 2);
        try {
            // Pause and resume make the screen load the list again, now with both children at
            // category 2.
            controller.pause().resume();
            waitRows(list, 2);
        } finally {
            xiaohong.put("category", 1);
        }
    }

    /**
     * Selects a segment by index, idles so its fragment is attached, and finds that fragment by
     * the index as a tag.
     */
    private static ListView giftList(MyOwnGifts gifts, int segment) {
        ((ViewGroup) gifts.findViewById(R.id.segment_control)).getChildAt(segment).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return (ListView) gifts.getSupportFragmentManager().findFragmentByTag("" + segment).getView()
                .findViewById(R.id.list_gifts);
    }

    @Test
    public void usableGiftOpensServerQrCodeAndLeftPartOpensDetail() throws Exception {
        loginParent();
        MainActivity main = open(MainActivity.class);
        click(root(main), R.id.main_tab_my);
        click(root(main), R.id.view_my_sugar);
        MyOwnGifts gifts = open(MyOwnGifts.class, nextStarted(main));
        ListView list = giftList(gifts, 0);
        waitRows(list, 4); // header, two usable gifts, footer
        // The row background opens the QR code screen with id 11; the left part opens the detail
        // page with id=1.
        row(list, 1).findViewById(R.id.layout_bg).performClick();
        Intent qr = nextStarted(gifts);
        assertEquals(11L, qr.getLongExtra("id", 0));
        row(list, 1).findViewById(R.id.layout_left).performClick();
        assertTrue(nextStarted(gifts).getStringExtra("Url").endsWith("/gift/giftDetail.html?id=1"));

        final ImageView image = (ImageView) open(GiftQRCodeActivity.class, qr).findViewById(R.id.iv_qr_code);
        // The QR code counts as shown once it is a BitmapDrawable whose bitmap has a width above
        // 0.
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return image.getDrawable() instanceof BitmapDrawable
                        && ((BitmapDrawable) image.getDrawable()).getBitmap().getWidth() > 0;
            }
        });
    }

    @Test
    public void segmentsLoadTheirGiftsAndPagingStopsOnShortPage() throws Exception {
        loginParent();
        JSONArray own = server.data().getJSONArray("parents").getJSONObject(0).getJSONArray("gifts");
        // Adds 20 usable gifts with ids 100 to 119, giving 22 usable gifts against pages of 20.
        for (int i = 0; i < 20; i++) {
            own.add(JSONObject.parseObject("{id:" + (100 + i) + ",giftId:2,expireTimeStr:'',status:1,isUsed:0}"));
        }
        ActivityController<MyOwnGifts> controller = Robolectric.buildActivity(MyOwnGifts.class).setup();
        MyOwnGifts gifts = controller.get();
        ListView usable = giftList(gifts, 0);
        try {
            // Header, the first 20 gifts and the footer make 22 entries; the footer is entry 21.
            waitRows(usable, 22);
            View more = ((ViewGroup) row(usable, 21)).getChildAt(0);
            assertEquals(View.VISIBLE, more.getVisibility());
            more.performClick();
            // The second page holds 2 gifts, a short page: 24 entries and the footer hidden.
            waitRows(usable, 24);
            assertEquals(View.GONE, more.getVisibility());
        } finally {
            // Keeps the 5 seed gifts and drops the 20 added ones.
            own.subList(5, own.size()).clear();
        }

        ListView used = giftList(gifts, 1);
        // Segment 1 holds one used gift between header and footer.
        waitRows(used, 3);
        // the used gift, shown in a row that showed a usable one, opens nothing
        used.getAdapter().getView(1, row(usable, 1), used).findViewById(R.id.layout_bg).performClick();
        // Nothing was started, so the rebound row has no QR click left from its usable gift.
        assertNull(nextStarted(gifts));
        // Segment 2 holds two gifts between header and footer.
        waitRows(giftList(gifts, 2), 4);

        // made again by the system, each segment still lists its own gifts
        controller.recreate();
        // The first three fragments are the segments; tag "1" is the used segment with one gift,
        // the others hold two.
        for (Fragment f : controller.get().getSupportFragmentManager().getFragments().subList(0, 3)) {
            waitRows(f.getView().findViewById(R.id.list_gifts), Integer.parseInt(f.getTag()) == 1 ? 3 : 4);
        }
    }

    /**
     * Opens the home screen on the given segment and drops activities started so far, so
     * nextStarted only sees what later clicks start.
     */
    private static MainActivity home(int segment) {
        MainActivity main = open(MainActivity.class);
        ((ViewGroup) main.findViewById(R.id.home_segment)).getChildAt(segment).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        shadowOf(main).clearNextStartedActivities();
        return main;
    }

    @Test
    public void exploreShowsAdsInBannerAndOpensVipAndGiftList() throws Exception {
        loginParent();
        MainActivity main = home(2);
        // Logged in with the seeded ads, the banner becomes visible and the single ad image stays
        // hidden.
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return main.findViewById(R.id.ad_banner).getVisibility() == View.VISIBLE;
            }
        });
        assertEquals(View.GONE, main.findViewById(R.id.image_ad).getVisibility());
        click(root(main), R.id.layout_vip);
        assertEquals(OpenVipActivity.class.getName(), nextStartedClass(main));
        // The gift entry opens a page whose URL carries the current session id.
        click(root(main), R.id.layout_gift);
        assertTrue(nextStarted(main).getStringExtra("Url").endsWith("/gift/giftList.html?sid=" + PPTGApplication.getInstance().getSid()));
    }

    @Test
    public void exploreLoggedOutShowsOneAdAndLogsInFirst() throws Exception {
        PPTGApplication.getInstance().cleanLoginInfo();
        JSONArray ads = server.data().getJSONArray("ads");
        // Leaves one ad; the removed one is put back once the image has loaded or the wait fails.
        Object second = ads.remove(ads.size() - 1);
        MainActivity main = home(2);
        try {
            // With one ad, the single image replaces its placeholder and the banner stays hidden.
            waitLoaded(main.findViewById(R.id.image_ad), R.drawable.banner_1);
        } finally {
            ads.add(second);
        }
        assertEquals(View.GONE, main.findViewById(R.id.ad_banner).getVisibility());

        click(root(main), R.id.layout_vip);
        // Logged out, the VIP entry first starts a login screen; a RESULT_OK answer, even without
        // data, then opens the VIP screen.
        shadowOf(main).receiveResult(nextStarted(main), Activity.RESULT_OK, null);
        assertEquals(OpenVipActivity.class.getName(), nextStartedClass(main));

        click(root(main), R.id.layout_gift);
        Intent login = nextStarted(main);
        // Logs in while the login screen is out, so the gift URL carries the session id read after
        // this login.
        loginParent();
        shadowOf(main).receiveResult(login, Activity.RESULT_OK, null);
        assertTrue(nextStarted(main).getStringExtra("Url").endsWith("?sid=" + PPTGApplication.getInstance().getSid()));
    }

    @Test
    public void storeProductOpensItsDetails() throws Exception {
        loginParent();
        MainActivity main = home(3);
        GridView grid = (GridView) main.findViewById(R.id.gridView);
        // Four products in the store grid.
        waitRows(grid, 4);
        clickRow(grid, 0);
        View details = root(open(ProductDetailsActivity.class, nextStarted(main)));
        assertEquals("儿童护眼台灯", text(details, R.id.tv_product_name));
        assertEquals("¥ 199", text(details, R.id.tv_product_price));
        assertEquals("库存50", text(details, R.id.tv_left_num));
        assertEquals("已售120", text(details, R.id.tv_has_seal));
        assertEquals("无频闪，护眼", text(details, R.id.tv_recommend_info));
        waitLoaded(details.findViewById(R.id.iv_pic), R.drawable.pic_square_default);

        // its view made again (detached and attached), the store lists each product once
        FragmentManager fm = main.getSupportFragmentManager().getFragments().get(0).getChildFragmentManager();
        // The store is the child fragment tagged "3" of the home screen's first fragment;
        // detaching and attaching it makes its view again.
        Fragment store = fm.findFragmentByTag("3");
        fm.beginTransaction().detach(store).commitNow();
        fm.beginTransaction().attach(store).commitNow();
        // Waits for exactly two entries under the "appdev" log tag before reading the count; the
        // grid must still hold four products, not a second copy of them.
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return ShadowLog.getLogsForTag("appdev").size() == 2;
            }
        });
        assertEquals(4, ((GridView) store.getView().findViewById(R.id.gridView)).getCount());
    }

    @Test
    public void myCandyOpensIncomeListWithdrawalAndAbout() throws Exception {
        loginParent();
        MyCandyActivity candy = open(MyCandyActivity.class);
        // The right bar text opens the income list, which holds three entries.
        click(root(candy), R.id.bar_txt_right);
        ListView list = (ListView) open(CandyInfoListActivity.class, nextStarted(candy)).findViewById(R.id.candy_list);
        waitRows(list, 3);
        assertEquals("兑换礼品", text(row(list, 2), R.id.tv_candy_title));
        click(root(candy), R.id.btn_pickup_cash);
        assertEquals(PickupCashActivity.class.getName(), nextStartedClass(candy));
        // The about button opens the instructions page by URL.
        click(root(candy), R.id.btn_about_candy);
        assertTrue(nextStarted(candy).getStringExtra("Url").endsWith("/koala/h5/mySelf/Instructions.html"));
    }
}
