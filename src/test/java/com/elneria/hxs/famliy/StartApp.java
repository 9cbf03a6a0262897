package com.elneria.hxs.famliy;

import android.app.Activity;

import com.elneria.hxs.famliy.activity.LaunchActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The README's start command: launches LaunchActivity as the launcher does, against the server stand-in, and prints
 * the screen it reaches. Not part of the test run (its name matches no test pattern).
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp extends AppTestBase {

    @Test
    public void start() throws Exception {
        String phone = System.getProperty("phone", "");
        if (!phone.isEmpty()) {
            PPTGApplication.getInstance().setLoginInfo(phone, System.getProperty("password", ""));
        }
        final Activity launch = open(LaunchActivity.class);
        System.out.println("LaunchActivity reached: " + waitStarted(launch));
    }
}
