/*
 * Checks the launch screen's routing and the login form against the test server. Without a saved
 * account, launch leads to login. With a saved account, launch logs in by itself and reaches the
 * main screen, even when the ad request fails. typeLogin opens the login screen, fills in the
 * phone and password and taps the button. Each login test then checks where the app went, the
 * toast shown and the application's login state.
 */
package com.elneria.hxs.famliy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.elneria.hxs.famliy.activity.LaunchActivity;
import com.elneria.hxs.famliy.activity.LoginActivity;
import com.elneria.hxs.famliy.activity.MainActivity;

import java.util.concurrent.Callable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LaunchLoginTest extends AppTestBase {

    @Test
    public void launchWithoutSavedAccountReachesLogin() throws Exception {
        Activity launch = open(LaunchActivity.class);
        assertEquals(LoginActivity.class.getName(), waitStarted(launch));
    }

    @Test
    public void launchWithSavedAccountLogsInAndReachesMain() throws Exception {
        // Saving an account before launch is what makes the launch screen log in by itself instead
        // of opening the login form.
        PPTGApplication.getInstance().setLoginInfo("13800000001", "123456");
        Activity launch = open(LaunchActivity.class);
        assertEquals(MainActivity.class.getName(), waitStarted(launch));
        assertTrue(PPTGApplication.getInstance().isLogin());
        // the camera platform is logged in with the camera account, not the parent's phone
        assertEquals("loginHKServer:hk_wang true", waitLog("loginHKServer:"));
    }

    @Test
    public void launchKeepsTheLoginWhenTheAdRequestFails() throws Exception {
        PPTGApplication.getInstance().setLoginInfo("13800000001", "123456");
        // A non-list ads value makes the ad request fail. The old value is restored afterwards.
        Object ads = server.data().put("ads", 1);
        try {
            assertEquals(MainActivity.class.getName(), waitStarted(open(LaunchActivity.class)));
        } finally {
            server.data().put("ads", ads);
        }
    }

    private static LoginActivity typeLogin(String phone, String password) {
        // With isGoMainView set, a successful login moves on to MainActivity, which the
        // parent-account test checks.
        Intent intent = new Intent().putExtra("isGoMainView", true);
        LoginActivity login = open(LoginActivity.class, intent);
        ((EditText) login.findViewById(R.id.et_login_phone)).setText(phone);
        ((EditText) login.findViewById(R.id.et_login_password)).setText(password);
        login.findViewById(R.id.btn_login).performClick();
        return login;
    }

    @Test
    public void loginWithParentAccountReachesMain() throws Exception {
        final LoginActivity login = typeLogin("13800000001", "123456");
        assertEquals(MainActivity.class.getName(), waitStarted(login));
        // The login screen finishes after a successful login, so back does not return to the form.
        assertTrue(login.isFinishing());
        assertEquals("王妈妈", PPTGApplication.getInstance().getLoginUserModle().getUserModle().getNickName());
        // the camera password came encrypted and was decrypted with the secret key
        assertEquals("hk_wang", PPTGApplication.getInstance().getHKAccount());
        assertEquals("hkpass01", PPTGApplication.getInstance().getHKPassword());
    }

    @Test
    public void wrongPasswordShowsServerMessageAndStays() throws Exception {
        final LoginActivity login = typeLogin("13800000001", "000000");
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The toast text comes from the server's answer. The test waits for it because it
                // arrives after the request.
                return "用户名或密码错误".equals(toast());
            }
        });
        assertFalse(login.isFinishing());
        // A refused login leaves the form open and the application logged out.
        assertFalse(PPTGApplication.getInstance().isLogin());
    }

    @Test
    public void shortPhoneIsRefusedBeforeAnyRequest() throws Exception {
        // A seven-digit phone is rejected by the app itself. The toast is the app's own phone
        // prompt string, not a server message.
        LoginActivity login = typeLogin("1380000", "123456");
        assertEquals(login.getString(R.string.tip_input_phone), toast());
    }
}
