package com.elneria.hxs.famliy;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.app.libs.comm.KZApplication;
import com.net.abblibrary.AppManager;
import com.elneria.hxs.famliy.activity.MainActivity;
import com.elneria.hxs.server.PlatformServer;

import java.time.Duration;
import java.util.concurrent.Callable;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

/**
 * Shared test helper: starts the platform server stand-in in-process for each test class and points the
 * app's HTTP proxy setting at it, so the app's fixed hosts are answered on this machine.
 */
public abstract class AppTestBase {

    protected static PlatformServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = PlatformServer.start(0);
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(server.getPort()));
    }

    /** Each test starts as a fresh process would: logged out, with no main screen left by an earlier test. */
    @Before
    public void freshProcess() {
        KZApplication.isLogin = false;
        Activity main;
        while ((main = AppManager.getActivity(MainActivity.class)) != null) {
            AppManager.removeActivity(main);
        }
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    /** Lets real time pass for the HTTP answers while the main looper's clock follows. */
    protected static void waitFor(Callable<Boolean> done) throws Exception {
        long end = System.currentTimeMillis() + 20000;
        while (!done.call()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
    }

    /** Waits a little while for requests that are expected to change nothing more. */
    protected static void settle(long millis) throws Exception {
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
    }

    protected static <T extends Activity> T open(Class<T> cls, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(cls, intent);
        return controller.setup().get();
    }

    protected static <T extends Activity> T open(Class<T> cls) {
        return open(cls, new Intent());
    }

    /** Logs the seeded parent in through the real login answer, as LoginActivity would. */
    protected static void login(String phone, String password) throws Exception {
        PPTGApplication.getInstance().setLoginInfo(phone, password);
        final Activity launch = open(com.elneria.hxs.famliy.activity.LaunchActivity.class);
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return PPTGApplication.getInstance().isLogin();
            }
        });
        launch.finish();
    }

    protected static void loginParent() throws Exception {
        login("13800000001", "123456");
    }

    protected static Intent nextStarted(Activity activity) {
        return shadowOf(activity).getNextStartedActivity();
    }

    protected static String nextStartedClass(Activity activity) {
        Intent intent = nextStarted(activity);
        return intent == null ? null : intent.getComponent().getClassName();
    }

    /** Waits until the activity starts another screen, and gives that screen's class name. */
    protected static String waitStarted(final Activity activity) throws Exception {
        final String[] next = new String[1];
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                next[0] = nextStartedClass(activity);
                return next[0] != null;
            }
        });
        return next[0];
    }

    /** Waits until the screen closes itself. */
    protected static void waitFinishing(final Activity a) throws Exception {
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return a.isFinishing();
            }
        });
    }

    /** Waits until the list's adapter holds the given number of rows. */
    protected static void waitRows(final View list, final int count) throws Exception {
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return ((AdapterView<?>) list).getAdapter().getCount() == count;
            }
        });
    }

    /** Waits until the app logs a "weixx" line starting with the given text, and gives that line. */
    protected static String waitLog(final String start) throws Exception {
        final String[] line = new String[1];
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("weixx")) {
                    if (item.msg.startsWith(start)) {
                        line[0] = item.msg;
                        return true;
                    }
                }
                return false;
            }
        });
        return line[0];
    }

    protected static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    protected static View root(Activity a) {
        return a.getWindow().getDecorView();
    }

    /** Waits until the view's text, or the latest toast for id 0, is the wanted one. */
    protected static void waitText(final View root, final int id, final String want) throws Exception {
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return want.equals(id == 0 ? toast() : text(root, id));
            }
        });
    }

    protected static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    protected static void click(View root, int id) {
        root.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }
}
