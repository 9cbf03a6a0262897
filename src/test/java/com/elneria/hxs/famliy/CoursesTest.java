/*
 * Drives the course screens in Robolectric against a test server whose data the tests change and
 * then restore. It covers the classroom grid with its three filter menus, the home screen's
 * classroom segment, the trial-course screen and the video player. The helpers read the UI by
 * walking view trees by child index. state reads the empty-view overlay, titles reads the grid's
 * adapter, and tabs and menu dig into the filter menu, while pick, clickItem and switchChild
 * simulate taps. Any test that replaces a server value keeps the old one from put and puts it back
 * in a finally block, so later tests see the original data.
 */
package com.elneria.hxs.famliy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.VideoView;

import com.app.libs.bean.ClassVideoModle;
import com.elneria.hxs.famliy.activity.ClassRoomHomeActivity;
import com.elneria.hxs.famliy.activity.ClassroomPlayerActivity;
import com.elneria.hxs.famliy.activity.ExperienceClassActivity;
import com.elneria.hxs.famliy.activity.MainActivity;

import java.util.concurrent.Callable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowVideoView;

@RunWith(RobolectricTestRunner.class)
public class CoursesTest extends AppTestBase {

    /** What the EmptyView over the grid shows: "content" when hidden, else the text of its visible state. */
    private static String state(View root) {
        // The overlay is found by the platform id android.R.id.empty, so every screen passed in
        // must contain it; otherwise the next line throws a NullPointerException.
        ViewGroup empty = (ViewGroup) root.findViewById(android.R.id.empty);
        if (empty.getVisibility() != View.VISIBLE) {
            return "content";
        }
        // Only the first visible child counts. A plain view is read directly. For a group, its
        // first child is read if that child is a TextView and its second child otherwise, so an
        // icon placed before the label is skipped. For example, a group of [ImageView, TextView
        // "加载失败"] gives "加载失败".
        for (int i = 0; i < empty.getChildCount(); i++) {
            View c = empty.getChildAt(i);
            if (c.getVisibility() == View.VISIBLE) {
                ViewGroup g = c instanceof ViewGroup ? (ViewGroup) c : null;
                return ((TextView) (g == null ? c : g.getChildAt(g.getChildAt(0) instanceof TextView ? 0 : 1))).getText().toString();
            }
        }
        // A visible overlay with no visible child gives "". That is neither "content" nor a
        // loading text, so waitLoaded accepts it.
        return "";
    }

    /** Waits for the grid's answer and, on the classroom screen, for the filter menus. */
    private static void waitLoaded(final View root) throws Exception {
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The condition needs both parts. First, no loading text is shown. Second, either
                // the screen has no filter menu or the subject menu (tab 1) holds its four
                // entries. The second part keeps a test from picking from menus whose data has not
                // arrived yet.
                return !state(root).startsWith("加载中") && (root.findViewById(R.id.filtrate_menu) == null || menu(root, 1).getCount() == 4);
            }
        });
    }

    /** For screens that show no loading state: waits until the empty view shows something. */
    private static void waitShown(final View root) throws Exception {
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The wait ends as soon as the overlay is visible. A screen that never shows it
                // leaves the condition false.
                return !state(root).equals("content");
            }
        });
    }

    /**
     * Reads the adapter, not the drawn rows, so items scrolled off screen still count. Titles are
     * joined by commas with none before the first, and an empty grid gives "". Each item must be a
     * ClassVideoModle, or the cast throws.
     */
    private static String titles(View root) {
        AdapterView<?> grid = (AdapterView<?>) root.findViewById(R.id.video_grid);
        StringBuilder s = new StringBuilder();
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            s.append(i == 0 ? "" : ",").append(((ClassVideoModle) grid.getAdapter().getItem(i)).getTitle());
        }
        return s.toString();
    }

    private static ViewGroup tabs(View root) {
        // Child 0 of the filter menu holds the tab headers, one per filter, at indexes 0 to 2.
        return (ViewGroup) ((ViewGroup) root.findViewById(R.id.filtrate_menu)).getChildAt(0);
    }

    private static ListView menu(View root, int tab) {
        // The dropdown lists sit two levels down, at child 2 and then child 2 again. Each list has
        // the same index as its tab, so any change to the layout's child order breaks these
        // lookups.
        ViewGroup container = (ViewGroup) ((ViewGroup) root.findViewById(R.id.filtrate_menu)).getChildAt(2);
        return (ListView) ((ViewGroup) container.getChildAt(2)).getChildAt(tab);
    }

    /** Opens a filter tab and picks an entry, then waits for the grid to reload. */
    private static void pick(View root, int tab, int position) throws Exception {
        tabs(root).getChildAt(tab).performClick();
        ListView list = menu(root, tab);
        // The two visibility asserts check that the menu opens on the tab tap and closes once an
        // entry is picked, not only that the grid changed.
        assertEquals(View.VISIBLE, list.getVisibility());
        // The row view comes fresh from the adapter, and the position is also passed as the item
        // id.
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
        assertEquals(View.GONE, list.getVisibility());
        waitLoaded(root);
    }

    private static void clickItem(View root, int id, int position) {
        AdapterView<?> view = (AdapterView<?>) root.findViewById(id);
        view.performItemClick(view.getAdapter().getView(position, null, view), position, position);
        // Idling the main looper runs any posted click work before the caller checks the started
        // intent or the toast.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void switchChild(View root, int position) {
        RecyclerView rv = (RecyclerView) root.findViewById(R.id.rv_change_child);
        // Nothing lays this RecyclerView out during the test, so it is measured and laid out by
        // hand. Without a layout it holds no view holders, findViewHolderForAdapterPosition
        // returns null, and the click throws.
        rv.measure(0, 0);
        rv.layout(0, 0, 1000, 100);
        rv.findViewHolderForAdapterPosition(position).itemView.performClick();
    }

    /** The server forgets the session; the next login makes a new one. */
    private static void expireSession() {
        // Emptying the server's sessions object makes the client's current session unknown to the
        // server.
        server.data().getJSONObject("sessions").clear();
    }

    @Test
    public void classroomFiltersReloadGridAndCourseOpensPlayer() throws Exception {
        loginParent();
        Activity a = open(ClassRoomHomeActivity.class);
        View root = a.getWindow().getDecorView();
        waitLoaded(root);
        // Unfiltered, the grid holds 10 courses, and the first and third menus hold 3 entries
        // each.
        assertEquals(10, ((AdapterView<?>) a.findViewById(R.id.video_grid)).getCount());
        assertEquals(3, menu(root, 0).getCount());
        assertEquals(3, menu(root, 2).getCount());

        // Each pick narrows the grid on top of the other tabs' choices. Subject entry 2 sets the
        // label "数学" and leaves four maths titles. Term entry 2 ("下学期") and entry 2 on tab 0 then
        // leave only "乘法口诀". Resetting the subject to entry 0 restores the label "学科" and widens
        // the grid to two titles.
        pick(root, 1, 2);
        assertEquals("数学", ((TextView) tabs(root).getChildAt(1)).getText().toString());
        assertEquals("20以内加法,认识钟表,图形与位置,乘法口诀", titles(root));
        pick(root, 2, 2);
        assertEquals("下学期", ((TextView) tabs(root).getChildAt(2)).getText().toString());
        pick(root, 0, 2);
        assertEquals("乘法口诀", titles(root));
        pick(root, 1, 0);
        assertEquals("学科", ((TextView) tabs(root).getChildAt(1)).getText().toString());
        assertEquals("乘法口诀,日常对话", titles(root));
        assertEquals("content", state(root));

        // Position 1 of the filtered grid is "日常对话". It reaches the player as a serializable extra
        // under the key "ClassVideoModle".
        clickItem(root, R.id.video_grid, 1);
        Intent next = nextStarted(a);
        assertEquals(ClassroomPlayerActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("日常对话", ((ClassVideoModle) next.getSerializableExtra("ClassVideoModle")).getTitle());
    }

    @Test
    public void classroomShowsEmptyErrorAndKeepsFiltersOnChildSwitch() throws Exception {
        loginParent();
        Activity a = open(ClassRoomHomeActivity.class);
        View root = a.getWindow().getDecorView();
        waitLoaded(root);
        assertEquals(View.VISIBLE, a.findViewById(R.id.layout_change_child).getVisibility());
        pick(root, 1, 3);
        pick(root, 2, 1);
        assertEquals("字母歌", titles(root));
        // Switching to the child at position 1 shows the loading state at once. The current
        // filters are kept, so the new child's list is reloaded under them.
        switchChild(root, 1);
        assertEquals("加载中...", state(root));
        waitLoaded(root);
        // the other child's own courses, under the same filters
        assertEquals("暂无数据", state(root));
        assertEquals("", titles(root));
        pick(root, 1, 0);
        assertEquals("阅读理解,图形与位置", titles(root));

        // Replacing the course list with a number makes the next load end in the error state
        // instead of "暂无数据".
        Object courses = server.data().put("courses", 1);
        try {
            pick(root, 0, 1);
            assertEquals("加载失败", state(root));
        } finally {
            server.data().put("courses", courses);
        }
        // an error answer (the session expired) shows the error state too
        expireSession();
        pick(root, 0, 2);
        assertEquals("加载失败", state(root));

        // With the active network cleared, picking a filter gives the no-network toast.
        shadowOf((ConnectivityManager) a.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        pick(root, 0, 0);
        assertEquals("当前无网络", toast());
    }

    @Test
    public void homeClassroomSegmentOpensPlayerOnlyForVipChild() throws Exception {
        loginParent();
        Activity main = open(MainActivity.class);
        ((ViewGroup) main.findViewById(R.id.home_segment)).getChildAt(1).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The classroom view lives inside MainActivity's home fragment, so its root is reached
        // through the filter menu.
        View root = main.findViewById(R.id.filtrate_menu).getRootView();
        waitLoaded(root);
        assertEquals(10, ((AdapterView<?>) root.findViewById(R.id.video_grid)).getCount());

        clickItem(root, R.id.video_grid, 0);
        // The first child (the default) may open the player.
        assertEquals(ClassroomPlayerActivity.class.getName(), nextStartedClass(main));

        switchChild(root, 1);
        // Switching to position 1 makes student 102 the current child. For that child a course tap
        // starts nothing and shows the VIP toast instead.
        assertEquals(102, PPTGApplication.getInstance().getStudentId());
        waitLoaded(root);
        clickItem(root, R.id.video_grid, 0);
        assertNull(nextStarted(main));
        assertEquals("VIP用户可免费享有该功能，您暂无此权限，请到探索页面了解更多信息", toast());

        // With the session gone, reloading for the first child ends in the error state.
        expireSession();
        switchChild(root, 0);
        waitLoaded(root);
        assertEquals("加载失败", state(root));
    }

    @Test
    public void trialCoursesShowFreeLabelNoticeAndOpenPlayer() throws Exception {
        loginParent();
        Activity a = open(ExperienceClassActivity.class);
        View root = a.getWindow().getDecorView();
        final AdapterView<?> grid = (AdapterView<?>) a.findViewById(R.id.video_grid);
        // this screen shows no loading state: wait for the courses themselves
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // waitLoaded cannot be used here, because the overlay is hidden while loading and
                // "content" would already pass.
                return grid.getCount() > 0;
            }
        });
        assertEquals(3, grid.getCount());
        View item = grid.getAdapter().getView(0, null, grid);
        // The title shown in a row carries a "免费#" prefix in front of the course title.
        assertEquals("免费#体验课：趣味识字", text(item, R.id.tv_classroom_title));

        // Loading the courses shows a notice dialog. In its content, child 1 is the message and
        // child 2 holds the buttons, and the first button dismisses it.
        Dialog notice = ShadowDialog.getLatestDialog();
        assertTrue(notice.isShowing());
        ViewGroup box = (ViewGroup) notice.findViewById(android.R.id.content);
        ViewGroup content = (ViewGroup) box.getChildAt(0);
        assertEquals("该课程为免费的体验课程，如果需享受更多课程，请购买vip", ((TextView) content.getChildAt(1)).getText().toString());
        ((ViewGroup) content.getChildAt(2)).getChildAt(0).performClick();
        assertFalse(notice.isShowing());

        clickItem(root, R.id.video_grid, 2);
        Intent next = nextStarted(a);
        assertEquals(ClassroomPlayerActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("体验课：英文儿歌", ((ClassVideoModle) next.getSerializableExtra("ClassVideoModle")).getTitle());
    }

    @Test
    public void trialCoursesEmptyAndErrorShowNoNotice() throws Exception {
        loginParent();
        // An empty array gives the "暂无数据" state. The previous value is kept so it can be restored.
        Object courses = server.data().put("publicCourses", new com.alibaba.fastjson.JSONArray());
        try {
            Activity a = open(ExperienceClassActivity.class);
            waitShown(a.getWindow().getDecorView());
            assertEquals("暂无数据", state(a.getWindow().getDecorView()));
            server.data().put("publicCourses", 1);
            // A second screen is opened because the first one has already loaded. With a non-list
            // value that load fails, and the null dialog shows that neither the empty case nor the
            // error case showed the notice.
            Activity b = open(ExperienceClassActivity.class);
            waitShown(b.getWindow().getDecorView());
            assertEquals("加载失败", state(b.getWindow().getDecorView()));
            assertNull(ShadowDialog.getLatestDialog());
        } finally {
            server.data().put("publicCourses", courses);
        }
    }

    @Test
    public void playerPlaysCourseVideoAndClosesAtEnd() throws Exception {
        // The player test needs no login. A course is built locally with only a video address.
        ClassVideoModle course = new ClassVideoModle();
        course.setVideo("http://203.0.113.1:81/video/course5.mp4");
        Intent intent = new Intent().putExtra("ClassVideoModle", course);
        ClassroomPlayerActivity a = open(ClassroomPlayerActivity.class, intent);
        VideoView video = (VideoView) ((ViewGroup) a.findViewById(R.id.video_player)).getChildAt(0);
        ShadowVideoView shadow = shadowOf(video);
        assertEquals(course.getVideo(), shadow.getVideoURIString());
        // Firing the completion listener directly, with no player, is enough to make the activity
        // finish.
        shadow.getOnCompletionListener().onCompletion(null);
        assertTrue(a.isFinishing());
    }
}
