package com.elneria.hxs.famliy;

import android.app.Activity;

import com.elneria.hxs.famliy.activity.LaunchActivity;

import java.util.concurrent.Callable;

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
        final String[] next = new String[1];
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                next[0] = nextStartedClass(launch);
                return next[0] != null;
            }
        });
        System.out.println("LaunchActivity reached: " + next[0]);
    }
}
