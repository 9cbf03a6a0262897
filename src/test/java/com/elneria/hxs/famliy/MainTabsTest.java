/*
 * Exercises the main screen: the bottom tabs and their fragments, the start-up connections, the
 * upgrade dialog and back-press exit. It also covers the home, contacts, find and my tabs, plus
 * settings logout and the web-page screens. Local helpers wrap the base class. click and text take
 * an activity and use its decor view, tab opens MainActivity and taps one tab, and is turns a
 * value supplier plus an expected value into a condition for waitFor. Tests that change server
 * data, saved passwords or static lists either restore or clear them, so each test starts from
 * known state.
 */
package com.elneria.hxs.famliy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ExpandableListView;
import android.widget.ListView;

import com.app.libs.comm.ApiConfig;
import com.app.libs.wedgets.segment.SegmentField;
import com.elneria.hxs.famliy.activity.AboutActivity;
import com.elneria.hxs.famliy.activity.ChatMainActivity;
import com.elneria.hxs.famliy.activity.FeedBackActivity;
import com.elneria.hxs.famliy.activity.LoginActivity;
import com.elneria.hxs.famliy.activity.MainActivity;
import com.elneria.hxs.famliy.activity.ManagerAddressActivity;
import com.elneria.hxs.famliy.activity.ModifyPasswordActivity;
import com.elneria.hxs.famliy.activity.MyOwnGifts;
import com.elneria.hxs.famliy.activity.OpenVipInfoActivity;
import com.elneria.hxs.famliy.activity.PushMessagesActivity;
import com.elneria.hxs.famliy.activity.SettingsActivity;
import com.elneria.hxs.famliy.activity.WebPageActivity;
import com.elneria.hxs.famliy.activity.user.Person_main_activity;
import com.elneria.hxs.famliy.config.AppDBConfig;
import com.elneria.hxs.famliy.fragment.ClassRoomFragment;
import com.elneria.hxs.famliy.fragment.HomePageFragment;
import com.elneria.hxs.famliy.services.PushService;

import java.util.List;
import java.util.concurrent.Callable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowDialog;

import io.rong.imkit.RongIM;

@RunWith(RobolectricTestRunner.class)
public class MainTabsTest extends AppTestBase {

    private static void click(Activity activity, int id) {
        click(activity.getWindow().getDecorView(), id);
    }

    private static String text(Activity activity, int id) {
        return text(activity.getWindow().getDecorView(), id);
    }

    private static MainActivity tab(int id) throws Exception {
        MainActivity main = open(MainActivity.class);
        click(main, id);
        return main;
    }

    /**
     * The comparison calls expected.equals, so expected must not be null. A supplier that returns
     * null just keeps the condition false.
     */
    private static Callable<Boolean> is(final Callable<Object> value, final Object expected) {
        return new Callable<Boolean>() {
            @Override
            public Boolean call() throws Exception {
                return expected.equals(value.call());
            }
        };
    }

    @Test
    public void tabsCreateEachFragmentOnceThenHideAndShow() throws Exception {
        loginParent();
        // The tabs are visited in the order category, convenience, my, home, my. Each of the four
        // tabs is created once, so exactly four fragments exist. Only the last one selected,
        // MyFragment, is not hidden.
        MainActivity main = tab(R.id.main_tab_category);
        click(main, R.id.main_tab_convenience);
        click(main, R.id.main_tab_my);
        click(main, R.id.main_tab_home);
        click(main, R.id.main_tab_my);
        List<Fragment> fragments = main.getSupportFragmentManager().getFragments();
        assertEquals(4, fragments.size());
        for (Fragment f : fragments) {
            // The assert message is the fragment's simple name. The fragment must be shown exactly
            // when it is MyFragment.
            assertEquals(f.getClass().getSimpleName(), f.getClass().getSimpleName().equals("MyFragment"), !f.isHidden());
        }
    }

    @Test
    public void startConnectsMdkAndChatAndStartsPush() throws Exception {
        loginParent();
        RongIM.connect(""); // the IM singleton outlives a test
        final MainActivity main = open(MainActivity.class);
        waitFor(is(new Callable<Object>() {
            @Override
            public Object call() {
                // The chat token is read from the "config" preferences. The wait ends once it
                // equals the server's token for this parent.
                return main.getSharedPreferences("config", 0).getString("rongYunToken", "");
            }
        }, "im-token-13800000001"));
        assertTrue(PPTGApplication.getInstance().isLoginRoYun());
        // count is 1 after a successful start. In the test with no saved camera password it
        // reaches 4.
        assertEquals(1, main.count);
        // Push delivery is checked through the next service the application started.
        assertEquals(PushService.class.getName(),
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService().getComponent().getClassName());
    }

    @Test
    public void mdkWithoutSavedAccountRetriesThenWarns() throws Exception {
        loginParent();
        // Clearing the saved camera password makes the camera connection fail at start.
        AppDBConfig.setZhinuoPwd(RuntimeEnvironment.getApplication(), "");
        final MainActivity main = open(MainActivity.class);
        // the camera platform has no password saved; other answers may toast after it
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return ShadowToast.showedToast("连接不稳定,建议重新启动app");
            }
        });
        // The warning toast comes only after the retries, and by then count is 4.
        assertEquals(4, main.count);
    }

    @Test
    public void upgradeDialogOnlyForOtherVersionAndForcedCancelCloses() throws Exception {
        loginParent();
        open(MainActivity.class);
        // With the server's version unchanged, the upgrade check runs, which the log line shows,
        // but no dialog appears.
        waitLog("查看Release升级信息:");
        assertNull(ShadowDialog.getLatestDialog());
        // A different version plus the force flag triggers the dialog. Both values are reset in
        // the finally block.
        server.data().getJSONObject("appVersion").put("appVersion", "2.0.0");
        server.data().getJSONObject("appVersion").put("forceUpdate", 1);
        try {
            MainActivity main = open(MainActivity.class);
            waitFor(new Callable<Boolean>() {
                @Override
                public Boolean call() {
                    return ShadowDialog.getLatestDialog() != null;
                }
            });
            android.app.AlertDialog dialog = (android.app.AlertDialog) ShadowDialog.getLatestDialog();
            assertEquals("1. 修复已知问题\n2. 优化播放体验", shadowOf(dialog).getMessage().toString());
            // The negative button is clicked through its root view by android.R.id.button2. For a
            // forced update, cancelling finishes MainActivity.
            click(dialog.getButton(Dialog.BUTTON_NEGATIVE).getRootView(), android.R.id.button2);
            assertTrue(main.isFinishing());
        } finally {
            server.data().getJSONObject("appVersion").put("appVersion", "1.0.0");
            server.data().getJSONObject("appVersion").put("forceUpdate", 0);
        }
    }

    @Test
    public void backOnceWarnsTwiceLeaves() throws Exception {
        loginParent();
        MainActivity main = open(MainActivity.class);
        // Two presses in a row: the first only shows the "再按一次退出" toast with the app name, and the
        // second finishes the activity.
        for (int i = 0; i < 2; i++) {
            assertFalse(main.isFinishing());
            main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
            main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
            if (i == 0) {
                assertEquals("再按一次退出" + main.getString(R.string.app_name), toast());
            }
        }
        assertTrue(main.isFinishing());
    }

    @Test
    public void homeShowsChildCamerasAndSegmentsSwitchPages() throws Exception {
        loginParent();
        MainActivity main = open(MainActivity.class);
        // The home page lists three camera rows for the parent's children.
        waitRows(main.findViewById(R.id.home_camera_list), 3);
        ViewGroup segments = (SegmentField) main.findViewById(R.id.home_segment);
        // Segment 1 hides the camera page and shows the ClassRoomFragment held in
        // HomePageFragment's child manager. Segment 0 reverses this, and the classroom fragment is
        // hidden, not removed.
        segments.getChildAt(1).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals(View.GONE, main.findViewById(R.id.home_camera_page).getVisibility());
        Fragment home = main.getSupportFragmentManager().getFragments().get(0);
        Fragment classRoom = home.getChildFragmentManager().getFragments().get(0);
        assertTrue(home instanceof HomePageFragment && classRoom instanceof ClassRoomFragment);
        assertTrue(classRoom.isVisible());
        segments.getChildAt(0).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, main.findViewById(R.id.home_camera_page).getVisibility());
        assertTrue(classRoom.isHidden());
    }

    private static void tapContact(Activity activity, final int flatPosition, String expectedToast) throws Exception {
        final ExpandableListView list = (ExpandableListView) activity.findViewById(R.id.chat_contact_body_list_box_list);
        waitFor(is(new Callable<Object>() {
            @Override
            public Object call() {
                // The condition is wrapped with is(..., true), so the Boolean result is compared
                // by equals. Clicks wait until both groups exist and group 1 is open, because the
                // flat positions count only expanded rows.
                return list.getExpandableListAdapter().getGroupCount() == 2 && list.isGroupExpanded(1);
            }
        }, true));
        // A throwaway view and id 0 are enough, because the handler acts on the flat position.
        list.performItemClick(new View(activity), flatPosition, 0);
        assertEquals(expectedToast, toast());
    }

    @Test
    public void contactsOpenPrivateChatFromTabAndGroupChatFromChatScreen() throws Exception {
        loginParent();
        // groupContacts is static, so it survives across screens and tests. Clearing it makes each
        // contacts screen start from an empty list.
        ChatMainActivity.groupContacts.clear();
        // flat rows: 0 班级群, 1 家长群, 2 老师, 3 张老师, 4 李老师
        tapContact(tab(R.id.main_tab_category), 3, "与张老师的会话");
        ChatMainActivity.groupContacts.clear();
        // On the chat screen, flat row 1 is the parents' group, which opens a group chat.
        tapContact(open(ChatMainActivity.class), 1, "与一年级1班家长群的群聊");
    }

    @Test
    public void findPagesByTwentyAndLinkItemOpensWebPage() throws Exception {
        loginParent();
        MainActivity main = tab(R.id.main_tab_convenience);
        ListView list = (ListView) main.findViewById(R.id.list_view);
        // header + items + footer
        waitRows(list, 22);
        ViewGroup footer = (ViewGroup) list.getAdapter().getView(21, null, list);
        footer.getChildAt(0).performClick();
        // The footer's button loads five more items, which makes 27 rows. That is fewer than a
        // page of 20, so the button hides.
        waitRows(list, 27);
        assertEquals(View.GONE, footer.getChildAt(0).getVisibility());
        list.performItemClick(null, 2, 0); // 亲子阅读, itemType 2
        assertNull(nextStarted(main));
        // Position 1 is the first item after the header. It opens WebPageActivity with the item's
        // title and page address as extras.
        list.performItemClick(null, 1, 0);
        Intent web = nextStarted(main);
        assertEquals(WebPageActivity.class.getName(), web.getComponent().getClassName());
        assertEquals("育儿讲堂 1", web.getStringExtra("Title"));
        assertEquals("http://203.0.113.10:5000/koala/h5/find/item1.html", web.getStringExtra("Url"));
    }

    @Test
    public void myTabShowsParentAndRowsOpenTheirScreens() throws Exception {
        loginParent();
        MainActivity main = tab(R.id.main_tab_my);
        assertEquals("13800000001", text(main, R.id.tv_phone));
        assertEquals("王妈妈", text(main, R.id.tv_nick_name));
        // rows and screens are paired by index and must stay the same length. The avatar and the
        // welcome tag both open the profile screen.
        int[] rows = {R.id.view_my_sugar, R.id.view_open_vip_child, R.id.view_manager_addr, R.id.view_modify_password,
                R.id.view_setting, R.id.view_about_ppt, R.id.iv_avatar, R.id.tag_login_welcome, R.id.view_faq};
        Class<?>[] screens = {MyOwnGifts.class, OpenVipInfoActivity.class, ManagerAddressActivity.class,
                ModifyPasswordActivity.class, SettingsActivity.class, AboutActivity.class, Person_main_activity.class,
                Person_main_activity.class, WebPageActivity.class};
        for (int i = 0; i < rows.length; i++) {
            click(main, rows[i]);
            assertEquals(screens[i].getName(), nextStartedClass(main));
        }
        // The footprint row opens a web page titled "足迹".
        click(main, R.id.view_ppt_area);
        assertEquals("足迹", nextStarted(main).getStringExtra("Title"));
        // The csp row opens a dialog instead of a screen.
        click(main, R.id.view_csp);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void myTabLoggedOutSendsToLogin() throws Exception {
        // With no login, every one of these four rows sends the user to LoginActivity instead of
        // its own screen.
        MainActivity main = tab(R.id.main_tab_my);
        for (int id : new int[]{R.id.view_open_vip_child, R.id.view_manager_addr, R.id.iv_avatar, R.id.tag_login_welcome}) {
            click(main, id);
            assertEquals(LoginActivity.class.getName(), nextStartedClass(main));
        }
    }

    @Test
    public void settingsOpensPagesAndLogsOut() throws Exception {
        loginParent();
        // A controller is used so MainActivity can be paused before settings opens and resumed
        // after the logout.
        ActivityController<MainActivity> home = Robolectric.buildActivity(MainActivity.class).setup();
        click(home.get(), R.id.main_tab_my);
        home.pause();
        SettingsActivity settings = open(SettingsActivity.class);
        assertEquals("设置", text(settings, R.id.bar_title_txt));
        click(settings, R.id.settings_push);
        assertEquals(PushMessagesActivity.class.getName(), nextStartedClass(settings));
        click(settings, R.id.settings_feedback);
        assertEquals(FeedBackActivity.class.getName(), nextStartedClass(settings));
        click(settings, R.id.settings_logout);
        assertTrue(settings.isFinishing());
        assertFalse(PPTGApplication.getInstance().isLogin());
        assertNull(PPTGApplication.getInstance().getLoginUserModle());
        // A fresh settings screen hides the logout row once nobody is logged in.
        assertEquals(View.GONE, open(SettingsActivity.class).findViewById(R.id.settings_logout).getVisibility());
        // back on the my tab, the parent is no longer shown
        home.resume();
        // On resume the my tab shows the logged-out texts instead of the parent.
        assertEquals("未登录", text(home.get(), R.id.tv_nick_name));
        assertEquals("点击头像登录", text(home.get(), R.id.tv_phone));
        // and the old session is no longer sent
        waitFinishing(open(ManagerAddressActivity.class));
        // The old session is rejected, which shows the expired-login toast.
        assertEquals("登录已失效,请重新登录", toast());
    }

    @Test
    public void profileShowsParentFromLogin() throws Exception {
        loginParent();
        Activity person = open(Person_main_activity.class);
        assertEquals("王妈妈", text(person, R.id.tv_person_nick));
        assertEquals("13800000001", text(person, R.id.tv_person_phone));
        // The children's names are joined with "、" in list order.
        assertEquals("王小明、王小红", text(person, R.id.tv_person_children));
    }

    private static String loaded(Activity activity) {
        // The last address handed to the WebView is read through its shadow.
        return shadowOf((WebView) activity.findViewById(R.id.web_view)).getLastLoadedUrl();
    }

    @Test
    public void webPagesLoadTheirUrlUnderTheirTitle() throws Exception {
        Activity about = open(AboutActivity.class);
        assertEquals("关于", text(about, R.id.bar_title_txt));
        assertEquals(ApiConfig.URL_ABOUT_PPT, loaded(about));
        String url = "http://203.0.113.10:5000/koala/h5/mySelf/Help.html";
        Activity web = open(WebPageActivity.class, new Intent().putExtra("Url", url).putExtra("Title", "常见问题"));
        assertEquals("常见问题", text(web, R.id.bar_title_txt));
        assertEquals(url, loaded(web));
        // Without a Title extra, the bar shows "详情".
        assertEquals("详情", text(open(WebPageActivity.class, new Intent().putExtra("Url", url)), R.id.bar_title_txt));
    }
}
