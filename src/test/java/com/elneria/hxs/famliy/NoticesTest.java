/*
 * Robolectric tests that drive the parent's notice, push message, article, recipient and
 * read-status screens through their views and check what they show, start and return. Most tests
 * log a parent in first; the helpers build each row afresh from the adapter, wait for a list to
 * hold an exact number of data rows, and simulate taps, footer clicks and pull-to-refresh drags.
 * Tests that edit the server's JSON data put the old value back in a finally block, so later tests
 * see the seed again. Started intents are read in start order with nextStarted and answered with
 * receiveResult, as if the user returned.
 */
package com.elneria.hxs.famliy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.app.libs.bean.PublishModle;
import com.app.libs.bean.RecipientModle;
import com.app.libs.comm.ApiConfig;
import com.app.libs.utils.TimeZoneUtil;
import com.elneria.hxs.famliy.activity.InfoListActivity;
import com.elneria.hxs.famliy.activity.PicViewActivity;
import com.elneria.hxs.famliy.activity.PublishActivity;
import com.elneria.hxs.famliy.activity.PublishDetailsActivity;
import com.elneria.hxs.famliy.activity.PushMessagesActivity;
import com.elneria.hxs.famliy.activity.ReadStatusActivity;
import com.elneria.hxs.famliy.activity.RecipientAcitivity;
import com.elneria.hxs.famliy.activity.WebPageActivity;
import com.elneria.hxs.famliy.services.PushService;

import java.util.List;
import java.util.concurrent.Callable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class NoticesTest extends AppTestBase {

    /**
     * Expected publish time of the newest notice, in milliseconds; tests compare screens against
     * TimeZoneUtil.getFormatDateTime of it rather than against fixed text, so the expectation
     * follows that formatter's zone handling.
     */
    private static final long TIME_1026 = 1719446400000L;

    /**
     * Asks the adapter for a new view with no recycled view, so the result shows the adapter's
     * current data even if the list has not laid out again. Positions count header views: in the
     * notice and push lists the first data row is 1.
     */
    private static View row(ListView list, int pos) {
        return list.getAdapter().getView(pos, null, list);
    }

    /**
     * Passes the position as the item id too, then idles the main looper so work the click posts,
     * such as starting an activity, is done before the caller asserts.
     */
    private static void tap(ListView list, int pos) {
        list.performItemClick(row(list, pos), pos, pos);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The list once it holds n data rows. */
    private static ListView rows(Activity a, int id, final int n) throws Exception {
        final ListView list = (ListView) a.findViewById(id);
        // Polls until adapter entries minus headers and footers equal n exactly, not at least n,
        // so after a refresh a smaller n only matches once rows were replaced rather than added
        // to.
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount() == n;
            }
        });
        return list;
    }

    /** The "加载更多" footer text. */
    private static View more(ListView list) {
        // The footer is the adapter's last entry; child 0 of its view is the text whose visibility
        // tells whether another page can be loaded.
        return ((ViewGroup) row(list, list.getAdapter().getCount() - 1)).getChildAt(0);
    }

    /** Drags the list down and lets go, then drags it up again before any answer comes. */
    private static void pull(ListView list) {
        // First gesture: DOWN at y 0, MOVE at 100, 150, 300 and 500, UP at 500, events 10 ms apart
        // from time 0 to 50.
        drag(list, 0, 100, 150, 300, 500, 500);
        // The second gesture starts at time 50, the first one's last event, and moves up from 400
        // to 100, so new touches follow the release at once.
        drag(list, 50, 400, 300, 100, 100);
    }

    private static void drag(ListView list, long time, float... ys) {
        for (int i = 0; i < ys.length; i++) {
            // The first value becomes ACTION_DOWN, the last ACTION_UP and every value between
            // ACTION_MOVE; with only two values a gesture is DOWN then UP.
            int action = i == 0 ? MotionEvent.ACTION_DOWN : i == ys.length - 1 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
            // Events of one gesture share its down time and x = 50; event i is stamped time + 10·i
            // ms, so times always increase.
            list.dispatchTouchEvent(MotionEvent.obtain(time, time + i * 10, action, 50, ys[i], 0));
        }
    }

    private static TextView find(View root, String text) {
        // Depth-first search for the first TextView whose whole text equals the given string; a
        // match at this node wins before its children are searched.
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
            return (TextView) root;
        }
        TextView found = null;
        // Stops at the first child subtree holding a match; a view that is not a ViewGroup has no
        // children to search, so null comes back when nothing matches.
        for (int i = 0; found == null && root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            found = find(((ViewGroup) root).getChildAt(i), text);
        }
        return found;
    }

    private static View dialog() {
        // Root view for find inside the most recently shown dialog; callers use it only after a
        // click has shown one.
        return ShadowDialog.getLatestDialog().getWindow().getDecorView();
    }

    private static PublishActivity notices() {
        // Each call opens a new list screen, which loads its rows from the server again.
        return open(PublishActivity.class, new Intent().putExtra("publishType", 1));
    }

    @Test
    public void noticeListShowsRowsAndMarksItemReadOnOk() throws Exception {
        loginParent();
        PublishActivity a = notices();
        ListView list = rows(a, R.id.list_info_view, 20);
        // Position 1 is the newest notice; rows run down from notice 1026, so position 2 is 1025
        // and position 6 is 1021.
        View first = row(list, 1);
        assertEquals("春游安排（26）", text(first, R.id.tv_publish_title));
        assertEquals(TimeZoneUtil.getFormatDateTime(TIME_1026), text(first, R.id.tv_publish_time));
        assertEquals("发布人: 班主任 张老师", text(first, R.id.tv_publisher));
        assertEquals("已读", text(row(list, 6), R.id.tv_read_state));
        assertEquals("未读", text(row(list, 2), R.id.tv_read_state));

        // Tapping the unread row starts the details screen with that row's PublishModle as a
        // serializable extra.
        tap(list, 2);
        Intent details = nextStarted(a);
        assertEquals(PublishDetailsActivity.class.getName(), details.getComponent().getClassName());
        assertEquals(1025L, ((PublishModle) details.getSerializableExtra("PublishModle")).getNoticeId());
        // A RESULT_OK answer to that request makes the list mark row 2 read, which the freshly
        // built row view shows.
        shadowOf(a).receiveResult(details, Activity.RESULT_OK, new Intent());
        assertEquals("已读", text(row(list, 2), R.id.tv_read_state));
    }

    @Test
    public void listLoadsMoreUntilShortPageAndRefreshRestarts() throws Exception {
        loginParent();
        PublishActivity a = notices();
        ListView list = rows(a, R.id.list_info_view, 20);
        // After the first page of 20 the footer offers more.
        assertEquals(View.VISIBLE, more(list).getVisibility());
        more(list).performClick();
        // The second page holds 6 notices, fewer than a full page of 20, so there are 26 rows and
        // the footer is hidden; row 26 is the oldest notice.
        rows(a, R.id.list_info_view, 26);
        assertEquals("家长会通知（1）", text(row(list, 26), R.id.tv_publish_title));
        assertEquals(View.GONE, more(list).getVisibility());

        pull(list);
        // Exactly 20 again: the refresh replaced the 26 rows with the first page, and the footer
        // is shown once more.
        rows(a, R.id.list_info_view, 20);
        assertEquals(View.VISIBLE, more(list).getVisibility());
    }

    @Test
    public void detailsShowImagesAndConfirmMarksReadOnServer() throws Exception {
        loginParent();
        PublishActivity a = notices();
        // Row 1 is notice 1026, unread in the seed.
        tap(rows(a, R.id.list_info_view, 20), 1);
        PublishDetailsActivity d = open(PublishDetailsActivity.class, nextStarted(a));
        View root = root(d);
        // Waits on the title because the details load from the server after the screen opens.
        waitText(root, R.id.tv_publish_title, "春游安排（26）");
        assertEquals("通知详情", text(root, R.id.bar_title_txt));
        assertEquals("请家长查看并确认。", text(root, R.id.tv_content));
        assertEquals(TimeZoneUtil.getFormatDateTime(TIME_1026), text(root, R.id.tv_time));
        assertEquals("班主任", text(root, R.id.tv_from));
        assertEquals("张老师", text(root, R.id.tv_sender));

        GridView grid = (GridView) d.findViewById(R.id.lv_pic_list);
        assertEquals(2, grid.getAdapter().getCount());
        // Clicks the second of the two pictures; its URL reaches the viewer as the pic_url extra.
        grid.performItemClick(grid.getAdapter().getView(1, null, grid), 1, 1);
        Intent pic = nextStarted(d);
        assertEquals("http://203.0.113.1:81/img/notice2.png", pic.getStringExtra("pic_url"));
        PicViewActivity viewer = open(PicViewActivity.class, pic);
        viewer.findViewById(R.id.pic).performClick();
        assertTrue(viewer.isFinishing());

        // A successful confirm changes the button text, sets RESULT_OK and finishes the screen.
        click(root, R.id.btn_make_sure);
        waitFinishing(d);
        assertEquals("已确认", text(root, R.id.btn_make_sure));
        assertEquals(Activity.RESULT_OK, shadowOf(d).getResultCode());
        // The server now holds 1026 in the parent's readNotices, and a new list screen, loaded
        // again, shows row 1 as read.
        assertTrue(server.data().getJSONArray("parents").getJSONObject(0).getJSONArray("readNotices").toJavaList(Long.class).contains(1026L));
        assertEquals("已读", text(row(rows(notices(), R.id.list_info_view, 20), 1), R.id.tv_read_state));
    }

    @Test
    public void failedConfirmLeavesNoticeUnread() throws Exception {
        loginParent();
        PublishActivity a = notices();
        ListView list = rows(a, R.id.list_info_view, 20);
        tap(list, 2);
        Intent details = nextStarted(a);
        PublishDetailsActivity d = open(PublishDetailsActivity.class, details);
        // Row 2 is notice 1025, unread in the seed.
        waitText(root(d), R.id.tv_publish_title, "家长会通知（25）");
        com.alibaba.fastjson.JSONObject parent = server.data().getJSONArray("parents").getJSONObject(0);
        // put returns the old array, so the finally block restores it even when the wait fails.
        Object read = parent.put("readNotices", 1); // the server fails on confirm
        try {
            click(root(d), R.id.btn_make_sure);
            waitFinishing(d);
        } finally {
            parent.put("readNotices", read);
        }
        // Forwards exactly the result code and intent the details screen set, so the list sees the
        // failed confirm; row 2 must stay unread.
        shadowOf(a).receiveResult(details, shadowOf(d).getResultCode(), shadowOf(d).getResultIntent());
        assertEquals("未读", text(row(list, 2), R.id.tv_read_state));
    }

    @Test
    public void detailsOfReadOrEmptyNotice() throws Exception {
        loginParent();
        server.data().getJSONArray("notices").getJSONObject(23).remove("content"); // notice 1024
        PublishActivity a = notices();
        ListView list = rows(a, R.id.list_info_view, 20);
        tap(list, 6); // 1021, read in the seed
        PublishDetailsActivity read = open(PublishDetailsActivity.class, nextStarted(a));
        tap(list, 3); // 1024, no content
        // Both taps start details screens before either is opened; nextStarted hands back each
        // intent in start order.
        Intent empty = nextStarted(a);
        waitText(root(read), R.id.tv_publish_title, "体检通知（21）");
        // A notice read in the seed opens with its button already showing the confirmed text.
        assertEquals("已确认", text(root(read), R.id.btn_make_sure));
        // a confirmed notice cannot be confirmed again
        assertFalse(read.findViewById(R.id.btn_make_sure).hasOnClickListeners());
        // The notice whose content was removed shows a fixed message instead of an empty body.
        waitText(root(open(PublishDetailsActivity.class, empty)), R.id.tv_content, "未获取到通知内容");
    }

    @Test
    public void pushTokenGoesWithLoginAndPushListClearsNotificationsAndOpensByType() throws Exception {
        // The push service is created before login; the device token the application then reports
        // is non-null and is what login stores for the parent on the server.
        Robolectric.buildService(PushService.class).create();
        String token = PPTGApplication.getInstance().getUmengPushDeviceToken();
        assertNotNull(token);
        loginParent();
        assertEquals(token, server.data().getJSONArray("parents").getJSONObject(0).getString("deviceToken"));
        NotificationManager nm = RuntimeEnvironment.getApplication().getSystemService(NotificationManager.class);
        // One notification is posted before the push list opens; opening the list leaves none.
        nm.notify(1, new Notification());
        PushMessagesActivity a = open(PushMessagesActivity.class);
        assertEquals(0, shadowOf(nm).size());
        // Five push messages, less than a page, so the footer stays hidden and a pull-to-refresh
        // brings back the same five.
        ListView list = rows(a, R.id.list_info_view, 5);
        assertEquals(View.GONE, more(list).getVisibility());
        assertEquals("春游安排（26）", text(row(list, 1), R.id.tv_push_title));
        pull(list);
        rows(a, R.id.list_info_view, 5);

        tap(list, 1);
        // Push rows open the publish list with the message's type: 1 for row 1, 2 for row 2.
        assertEquals(1, nextStarted(a).getIntExtra("publishType", 0));
        tap(list, 2);
        assertEquals(2, nextStarted(a).getIntExtra("publishType", 0));
        tap(list, 3);
        // Row 3 starts no screen; its text appears in a dialog instead.
        assertNull(nextStarted(a));
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertNotNull(find(dialog(), "平台将于本周六凌晨2点至4点维护。"));
    }

    @Test
    public void articleOpensItsPage() throws Exception {
        loginParent();
        // articleType 3 opens the article list; it has no header, so position 0 is the first
        // article.
        InfoListActivity a = open(InfoListActivity.class, new Intent().putExtra("articleType", 3));
        ListView list = rows(a, R.id.info_list, 3);
        View first = row(list, 0);
        assertEquals("如何培养孩子的阅读习惯", text(first, R.id.tv_info_title));
        assertEquals("每天二十分钟亲子阅读", text(first, R.id.tv_info_intro));

        // The second article opens a web page titled with the article that loads the detail URL
        // with its id, 2, appended as text.
        tap(list, 1);
        WebPageActivity web = open(WebPageActivity.class, nextStarted(a));
        assertEquals("小学生的作息安排", text(root(web), R.id.bar_title_txt));
        assertEquals(ApiConfig.URL_ARTICLE_DETAIL + 2,
                shadowOf((WebView) web.findViewById(R.id.web_view)).getLastLoadedUrl());
    }

    private static boolean picked(ListView list, int pos) {
        // Reads the selection flag from the model behind the row, not from its icon.
        return ((RecipientModle) list.getAdapter().getItem(pos)).isSelect();
    }

    @Test
    public void recipientsSelectAndReturnList() throws Exception {
        loginParent();
        RecipientAcitivity a = open(RecipientAcitivity.class);
        View root = root(a);
        ListView list = rows(a, R.id.list_view, 4);
        // With nothing picked, the confirm text only shows a toast and the screen stays open.
        click(root, R.id.bar_txt_right);
        assertEquals("请至少选择一个发布对象", toast());
        assertFalse(a.isFinishing());

        // The select-all icon picks every row, checked here at the first and last of the four.
        click(root, R.id.iv_select);
        assertTrue(picked(list, 0) && picked(list, 3));
        // A second click clears them, so each of the four taps below picks one row.
        click(root, R.id.iv_select);
        for (int i = 0; i < 4; i++) {
            tap(list, i);
        }
        // every row picked by hand: the icon now clears all
        click(root, R.id.iv_select);
        assertFalse(picked(list, 0) || picked(list, 3));
        tap(list, 1);
        tap(list, 3);
        // The second tap on row 3 unpicks it, leaving rows 1 and 2.
        tap(list, 3);
        tap(list, 2);
        click(root, R.id.bar_txt_right);
        assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
        List<?> chosen = (List<?>) shadowOf(a).getResultIntent().getSerializableExtra("List");
        assertEquals(2, chosen.size());
        // The returned list keeps list order: entry 1 is row 2.
        assertEquals("3:111", ((RecipientModle) chosen.get(1)).getNetId());
    }

    @Test
    public void recipientBackWithSelectionAsksFirst() throws Exception {
        loginParent();
        RecipientAcitivity a = open(RecipientAcitivity.class);
        tap(rows(a, R.id.list_view, 4), 0);
        click(root(a), R.id.bar_img_left);
        assertFalse(a.isFinishing());
        // With a selection, back shows a dialog instead of closing; its "否" button closes the
        // screen and still returns the one picked row with RESULT_OK.
        find(dialog(), "否").performClick();
        assertTrue(a.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
        assertEquals(1, ((List<?>) shadowOf(a).getResultIntent().getSerializableExtra("List")).size());
    }

    @Test
    public void readStatusOpensWithTitleAndList() throws Exception {
        // Opened without a login; only the title and the presence of the list are checked, not its
        // rows.
        ReadStatusActivity a = open(ReadStatusActivity.class);
        assertEquals("阅读状态", text(root(a), R.id.bar_title_txt));
        assertNotNull(a.findViewById(R.id.list_read_status));
    }
}
