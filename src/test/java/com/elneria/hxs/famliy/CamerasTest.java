/*
 * Exercises camera browsing and playback against the in-process server. It covers the class
 * screen's expandable camera list and child switcher, the home screen's organisation tree and
 * camera rows, and the live and playback players. Helpers simulate taps on adapter-built views,
 * wait in real time while advancing the main looper, and read started intents rather than
 * launching the next screen, except where a screen is built from such an intent. Timing checks
 * advance the looper clock by fixed steps with idle, so countdowns and auto-hide delays can be
 * checked at exact offsets. In the seed data, student 101 has three cameras starting with cam-1,
 * and student 102 has only cam-4.
 */
package com.elneria.hxs.famliy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.TextView;

import com.app.libs.bean.HKCameraModle;
import com.elneria.hxs.famliy.activity.CameraList2Activity;
import com.elneria.hxs.famliy.activity.ChatMainActivity;
import com.elneria.hxs.famliy.activity.HKPlayerActivity;
import com.elneria.hxs.famliy.activity.HKPlayerBackActivity;
import com.elneria.hxs.famliy.activity.InfoListActivity;
import com.elneria.hxs.famliy.activity.MainActivity;
import com.elneria.hxs.famliy.activity.PPClassActivity;
import com.elneria.hxs.famliy.activity.PublishActivity;
import com.hikvision.vmsnetsdk.VMSNetSDK;

import java.time.Duration;
import java.util.concurrent.Callable;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class CamerasTest extends AppTestBase {

    /**
     * Advances only the looper's virtual clock. No real time passes, so pending server answers are
     * not waited for here.
     */
    private static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    private static void waitGroups(final ExpandableListView lv, final int n) throws Exception {
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return lv.getExpandableListAdapter().getGroupCount() == n;
            }
        });
    }

    /** Taps a camera group as a user would. */
    private static void openGroup(ExpandableListView lv, int g) {
        View row = lv.getExpandableListAdapter().getGroupView(g, false, null, lv);
        // Builds a fresh group row and reports a click at that group's flat position. This runs
        // the list's own group-click handling, including any listener that closes other groups.
        lv.performItemClick(row, lv.getFlatListPosition(ExpandableListView.getPackedPositionForGroup(g)), g);
    }

    private static void play(ExpandableListView lv, int g) {
        // Child 0 of the group holds the play control. The child view is built without being
        // attached, but its click listener still runs.
        lv.getExpandableListAdapter().getChildView(g, 0, true, null, lv).findViewById(R.id.tv_play).performClick();
    }

    private static String cameraOf(Intent intent) {
        // The player receives the camera as a serializable extra under this key.
        return ((HKCameraModle) intent.getSerializableExtra("HKCameraModle")).getId();
    }

    @Test
    public void classScreenSwitchesChildAndOpensTheNewChildsCamera() throws Exception {
        loginParent();
        final PPClassActivity a = open(PPClassActivity.class);
        ExpandableListView lv = (ExpandableListView) a.findViewById(R.id.lv_camera);
        waitGroups(lv, 3);
        assertEquals(View.VISIBLE, a.findViewById(R.id.tag_video_list).getVisibility());
        assertEquals(View.VISIBLE, a.findViewById(R.id.layout_change_child).getVisibility());
        assertEquals(101, PPTGApplication.getInstance().getStudentId());
        openGroup(lv, 2);
        RecyclerView rv = (RecyclerView) a.findViewById(R.id.rv_change_child);
        // Adapter position 1 in the switcher is the second child. Tapping it reloads the list with
        // student 102's single camera.
        rv.findViewHolderForAdapterPosition(1).itemView.performClick();
        waitGroups(lv, 1);
        assertEquals(102, PPTGApplication.getInstance().getStudentId());
        assertEquals("cam-4", ((HKCameraModle) lv.getExpandableListAdapter().getGroup(0)).getId());
        // the group opened for the other child is forgotten
        openGroup(lv, 0);
        assertTrue(lv.isGroupExpanded(0));
    }

    @Test
    public void singleChildHasNoSwitcher() throws Exception {
        login("13800000002", "654321");
        PPClassActivity a = open(PPClassActivity.class);
        // the camera answer (none for this child) hides the list's heading
        waitVisible(a.findViewById(R.id.tag_video_list), View.GONE);
        assertEquals(View.GONE, a.findViewById(R.id.layout_change_child).getVisibility());
        // With a single child, that child becomes the current student with no switcher
        // interaction.
        assertEquals(201, PPTGApplication.getInstance().getStudentId());
    }

    @Test
    public void accordionKeepsOneGroupOpenAndPlaysIt() throws Exception {
        loginParent();
        PPClassActivity a = open(PPClassActivity.class);
        ExpandableListView lv = (ExpandableListView) a.findViewById(R.id.lv_camera);
        waitGroups(lv, 3);
        openGroup(lv, 0);
        play(lv, 0);
        Intent next = nextStarted(a);
        assertEquals(HKPlayerActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("cam-1", cameraOf(next));
        // Opening group 1 collapses group 0, so at most one group is open at a time.
        openGroup(lv, 1);
        assertTrue(lv.isGroupExpanded(1));
        assertFalse(lv.isGroupExpanded(0));
        play(lv, 1);
        assertEquals("当前摄像头仅对VIP用户开放", toast());
        // getNextStartedActivity removes the intent it returns. Null here therefore means nothing
        // new was started after the cam-1 intent read above.
        assertEquals(null, nextStarted(a));
        openGroup(lv, 1);
        // A second tap on the open group closes it, leaving no group open.
        assertFalse(lv.isGroupExpanded(1));
    }

    @Test
    public void classButtonsOpenTheirScreens() throws Exception {
        loginParent();
        PPClassActivity a = open(PPClassActivity.class);
        View root = a.getWindow().getDecorView();
        click(root, R.id.btn_notify);
        Intent notices = nextStarted(a);
        assertEquals(PublishActivity.class.getName(), notices.getComponent().getClassName());
        // Both buttons open PublishActivity and differ only in publishType, 1 and then 2. Reading
        // the default 0 would mean the extra was missing.
        assertEquals(1, notices.getIntExtra("publishType", 0));
        click(root, R.id.btn_hwork);
        assertEquals(2, nextStarted(a).getIntExtra("publishType", 0));
        click(root, R.id.btn_comm);
        assertEquals(ChatMainActivity.class.getName(), nextStartedClass(a));
        click(root, R.id.btn_exp);
        Intent info = nextStarted(a);
        assertEquals(InfoListActivity.class.getName(), info.getComponent().getClassName());
        assertEquals(3, info.getIntExtra("articleType", 0));
    }

    private static String node(ListView tree, int pos) {
        // Tree rows are plain TextViews. Their text starts with ▶ for a collapsed node and ▼ for
        // an expanded one.
        return ((TextView) tree.getAdapter().getView(pos, null, tree)).getText().toString();
    }

    /** Taps a class in the tree and opens the camera list it asks for. */
    private static ExpandableListView classCameras(MainActivity main, ListView tree, int pos, String title,
            int cameras) throws Exception {
        // The click is reported with a null view and the position as id, which is enough for an
        // item-click listener that works from positions.
        tree.performItemClick(null, pos, pos);
        // The intent the tree started is replayed to build the camera list screen that would have
        // opened.
        CameraList2Activity list = open(CameraList2Activity.class, nextStarted(main));
        assertEquals(title, text(list.getWindow().getDecorView(), R.id.bar_title_txt));
        ExpandableListView lv = (ExpandableListView) list.findViewById(R.id.camera_list2);
        waitGroups(lv, cameras);
        return lv;
    }

    @Test
    public void homeTreeOpensEachClassWithItsOwnCameras() throws Exception {
        loginParent();
        MainActivity main = open(MainActivity.class);
        ListView tree = (ListView) main.findViewById(R.id.home_org_tree);
        waitRows(tree, 1);
        assertEquals("▶ 实验小学", node(tree, 0));
        // Expanding the school at row 0 shows its grades, with 一年级 at row 1. Expanding 一年级 inserts
        // its class at row 2 and pushes 三年级 down to row 3.
        tree.performItemClick(null, 0, 0);
        tree.performItemClick(null, 1, 1);
        assertEquals("▼ 一年级", node(tree, 1));
        assertEquals("一年级1班", node(tree, 2));
        assertEquals("▶ 三年级", node(tree, 3));
        // Collapsing 一年级 removes its one class, leaving three rows with 三年级 back at row 2.
        tree.performItemClick(null, 1, 1);
        assertEquals(3, tree.getAdapter().getCount());
        assertEquals("▶ 三年级", node(tree, 2));

        // Expanding 三年级 at row 2 puts its class 三年级2班 at row 3, and that class has only cam-4.
        tree.performItemClick(null, 2, 2);
        ExpandableListView third = classCameras(main, tree, 3, "三年级2班", 1);
        assertEquals("cam-4", ((HKCameraModle) third.getExpandableListAdapter().getGroup(0)).getId());
        // Re-expanding 一年级 puts 一年级1班 back at row 2, and its list shows three cameras.
        tree.performItemClick(null, 1, 1);
        ExpandableListView first = classCameras(main, tree, 2, "一年级1班", 3);
        openGroup(first, 2);
        play(first, 2);
        // The list's context is the CameraList2Activity built from the tree's intent, so the
        // player intent is read from that screen.
        assertEquals("cam-3", cameraOf(nextStarted((Activity) first.getContext())));
    }

    private static HKCameraModle seedCamera(int i) throws Exception {
        // Converts the server's fastjson camera record for student 101 to text and back into the
        // org.json type that HKCameraModle's constructor takes.
        return new HKCameraModle(new JSONObject(
                server.data().getJSONObject("cameras").getJSONArray("101").getJSONObject(i).toJSONString()));
    }

    private static ActivityController<? extends HKPlayerActivity> player(Class<? extends HKPlayerActivity> cls,
            HKCameraModle camera) {
        // setup runs the create, start, resume and visible steps, so the player begins connecting
        // right away.
        return Robolectric.buildActivity(cls, new Intent().putExtra("HKCameraModle", camera)).setup();
    }

    private static void waitVisible(final View v, final int visibility) throws Exception {
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return v.getVisibility() == visibility;
            }
        });
    }

    @Test
    public void playerLogsInToPlatformPlaysAndHidesTitle() throws Exception {
        loginParent();
        // Logging the SDK out first means the player must log in to the platform again before it
        // can play.
        VMSNetSDK.getInstance().logout();
        HKPlayerActivity a = player(HKPlayerActivity.class, seedCamera(0)).get();
        View title = a.findViewById(R.id.app_title);
        waitVisible(a.findViewById(R.id.liveProgressBar), View.GONE);
        assertEquals(View.GONE, a.findViewById(R.id.player_btn).getVisibility());
        // Counting looper time from when the progress bar was seen hidden, the title is still
        // shown 4900 ms later and gone after another 200 ms.
        idle(4900);
        assertEquals(View.VISIBLE, title.getVisibility());
        idle(200);
        assertEquals(View.GONE, title.getVisibility());
        // A tap on the video surface shows the title again and restarts its hiding, which happens
        // within the following 5000 ms.
        a.findViewById(R.id.surfaceView).performClick();
        assertEquals(View.VISIBLE, title.getVisibility());
        idle(5000);
        assertEquals(View.GONE, title.getVisibility());
    }

    @Test
    public void playerGivesUpAfterRetriesAndOffersPlayButton() throws Exception {
        loginParent();
        // This camera carries only a title, with no id or stream details, so every connection
        // attempt fails until the player gives up and offers retry.
        HKPlayerActivity a = player(HKPlayerActivity.class, new HKCameraModle(new JSONObject("{\"title\":\"坏\"}"))).get();
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return "连接视频流失败，点击重试".equals(toast());
            }
        });
        View btn = a.findViewById(R.id.player_btn);
        waitVisible(btn, View.VISIBLE);
        click(a.getWindow().getDecorView(), R.id.player_btn);
        // Tapping the offered button starts a new attempt, and the progress bar reappears.
        assertEquals(View.VISIBLE, a.findViewById(R.id.liveProgressBar).getVisibility());
    }

    @Test
    public void playerShowsAdCountdownAndStopsWithSurfaceOrScreen() throws Exception {
        loginParent();
        ActivityController<? extends HKPlayerActivity> c = player(HKPlayerActivity.class, seedCamera(0));
        final HKPlayerActivity a = c.get();
        final TextView left = (TextView) a.findViewById(R.id.tv_left_time);
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                // The countdown is accepted at 5 or 4 seconds because real time passes between
                // polls, and the first tick may already have run.
                return left.getText().toString().matches("广告[45]秒后结束");
            }
        });
        // 5000 ms of looper time runs the countdown out, which hides the ad view and empties its
        // label.
        idle(5000);
        assertEquals(View.GONE, a.findViewById(R.id.ad_view).getVisibility());
        assertEquals("", left.getText().toString());
        View btn = a.findViewById(R.id.player_btn);
        assertEquals(View.GONE, btn.getVisibility());
        SurfaceView surface = (SurfaceView) a.findViewById(R.id.surfaceView);
        // Calls every registered surfaceDestroyed callback as if the surface had gone away.
        // Playback stops and the play button appears.
        for (SurfaceHolder.Callback cb : shadowOf(surface).getFakeSurfaceHolder().getCallbacks()) {
            cb.surfaceDestroyed(surface.getHolder());
        }
        idle(10);
        assertEquals(View.VISIBLE, btn.getVisibility());
        // Tapping the button resumes playback and hides it again. Destroying the screen afterwards
        // stops playback and shows the button once more.
        btn.performClick();
        idle(10);
        assertEquals(View.GONE, btn.getVisibility());
        c.pause().stop().destroy();
        idle(10);
        assertEquals(View.VISIBLE, a.findViewById(R.id.player_btn).getVisibility());
    }

    @Test
    public void playerClosesAtStopTimeAndOneLeftEarlierLeavesTheNextAlone() throws Exception {
        loginParent();
        // Both players get the same tipMessage. The first one, with a 3000 ms stopTime, is
        // destroyed right after it starts.
        Intent lesson = new Intent().putExtra("stopTime", 3000L).putExtra("tipMessage", "本节课已结束");
        Robolectric.buildActivity(HKPlayerActivity.class, new Intent(lesson).putExtra("HKCameraModle", seedCamera(0)))
                .setup().pause().stop().destroy();
        HKPlayerActivity next = Robolectric.buildActivity(HKPlayerActivity.class,
                new Intent(lesson).putExtra("stopTime", 6000L).putExtra("HKCameraModle", seedCamera(1))).setup().get();
        waitVisible(next.findViewById(R.id.liveProgressBar), View.GONE);
        // At 3500 ms the first player's 3000 ms limit has passed, yet the second player stays
        // open, so the destroyed player's timer did not close it.
        idle(3500);
        assertFalse(next.isFinishing());
        assertEquals(View.GONE, next.findViewById(R.id.player_btn).getVisibility());
        // By 6500 ms past loading, the second player's own 6000 ms limit has closed it with the
        // tip toast.
        idle(3000);
        assertTrue(next.isFinishing());
        assertEquals("本节课已结束", toast());
    }

    private static Dialog playDialog(ListView list, int pos) {
        // Tapping a row's iv_tag icon opens the live/playback choice, and the dialog shown most
        // recently is taken from ShadowDialog.
        list.getAdapter().getView(pos, null, list).findViewById(R.id.iv_tag).performClick();
        Dialog d = ShadowDialog.getLatestDialog();
        assertTrue(d.isShowing());
        return d;
    }

    private static View button(Dialog d, int i) {
        // Walks the dialog's views: android.R.id.content holds one LinearLayout, whose child 0 is
        // the live button and child 1 is the playback button, in the order PlayDialog adds them.
        return ((ViewGroup) ((ViewGroup) d.findViewById(android.R.id.content)).getChildAt(0)).getChildAt(i);
    }

    @Test
    public void homeCameraRowOffersLiveAndPlayback() throws Exception {
        loginParent();
        MainActivity main = open(MainActivity.class);
        ListView list = (ListView) main.findViewById(R.id.home_camera_list);
        waitRows(list, 3);
        Dialog d = playDialog(list, 1);
        // Row 1's camera has playback disabled. Choosing live play for it closes the dialog and is
        // refused with the VIP toast.
        assertFalse(button(d, 1).isEnabled());
        button(d, 0).performClick();
        assertFalse(d.isShowing());
        assertEquals("当前摄像头仅对VIP用户开放", toast());
        d = playDialog(list, 0);
        assertTrue(button(d, 1).isEnabled());
        button(d, 1).performClick();
        assertEquals(HKPlayerBackActivity.class.getName(), nextStartedClass(main));
        playDialog(list, 0);
        // The dialog from playDialog is not kept, so the newest one is fetched again before
        // tapping live play.
        button(ShadowDialog.getLatestDialog(), 0).performClick();
        assertEquals(HKPlayerActivity.class.getName(), nextStartedClass(main));

        ActivityController<? extends HKPlayerActivity> c = player(HKPlayerBackActivity.class, seedCamera(0));
        // Waits until the playback player logs its stream address under the weixx tag, then
        // destroys the controller so the player stops.
        waitLog("播放:rtsp://vms/cam-1/playback");
        c.destroy();
    }
}
