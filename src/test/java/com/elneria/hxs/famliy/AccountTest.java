/*
 * Drives the account screens end to end against the in-process server: the address list and its
 * reload after an add, feedback checks and posting, password-change checks and success, and an
 * expired session. Each test logs a seeded user in first, works views through the base-class
 * helpers, and checks toasts, started intents and the server's stored data. Server answers arrive
 * asynchronously, so checks that depend on them go through waitFor-based helpers, while toasts
 * from purely local input checks are read right after the click.
 */
package com.elneria.hxs.famliy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.alibaba.fastjson.JSONObject;
import com.elneria.hxs.famliy.activity.AddAddressActivity;
import com.elneria.hxs.famliy.activity.FeedBackActivity;
import com.elneria.hxs.famliy.activity.LoginActivity;
import com.elneria.hxs.famliy.activity.MainActivity;
import com.elneria.hxs.famliy.activity.ManagerAddressActivity;
import com.elneria.hxs.famliy.activity.ModifyPasswordActivity;

import java.util.concurrent.Callable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

/** Addresses, feedback, change of password and session expiry, against the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class AccountTest extends AppTestBase {

    /**
     * Returns the first seeded parent. The successful password-change test writes this record's
     * password back so that later logins with 123456 still work.
     */
    private static JSONObject parent() {
        return server.data().getJSONArray("parents").getJSONObject(0);
    }

    private static void type(Activity a, int id, String s) {
        ((EditText) a.findViewById(id)).setText(s);
    }

    /** Waits for the toast. */
    private static void await(final String toast) throws Exception {
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                // toast() is null before any toast appears, so the comparison is called on the
                // expected text, which cannot be null.
                return toast.equals(toast());
            }
        });
    }

    private static View row(final ListView list, final int pos) throws Exception {
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                // Rows come from the server answer, so getView is called only once the adapter
                // reports more than pos rows. A fresh row is built with no convertView.
                return list.getAdapter().getCount() > pos;
            }
        });
        return list.getAdapter().getView(pos, null, list);
    }

    @Test
    public void addressListShowsServerAddressesAndReloadsAfterCheckedAdd() throws Exception {
        loginParent();
        ManagerAddressActivity manager = open(ManagerAddressActivity.class);
        ListView list = (ListView) manager.findViewById(R.id.lv_list_addr);
        assertEquals("北京市海淀区学院路1号", text(row(list, 0), R.id.tv_address));

        click(root(manager), R.id.add_address);
        ShadowActivity.IntentForResult req = shadowOf(manager).getNextStartedActivityForResult();
        assertEquals(AddAddressActivity.class.getName(), req.intent.getComponent().getClassName());
        AddAddressActivity add = open(AddAddressActivity.class, req.intent);
        type(add, R.id.et_receiver, "王爸爸");
        type(add, R.id.et_phone, "1390000000");
        click(root(add), R.id.btn_save);
        // The missing address is reported before the phone length, so the ten-digit number is not
        // judged until the address is filled in on the next save.
        assertEquals("请填写完整的收货信息", toast());
        type(add, R.id.et_address, "上海市徐汇区1号");
        click(root(add), R.id.btn_save);
        assertEquals("请输入11位手机号码", toast());
        type(add, R.id.et_phone, "13900000009");
        click(root(add), R.id.btn_save);
        waitFinishing(add);
        assertEquals(Activity.RESULT_OK, shadowOf(add).getResultCode());

        // Robolectric does not deliver activity results by itself. Feeding RESULT_OK back to the
        // list screen triggers the reload that puts the new address at row 1.
        shadowOf(manager).receiveResult(req.intent, Activity.RESULT_OK, null);
        assertEquals("王爸爸", text(row(list, 1), R.id.tv_receiver));
    }

    @Test
    public void feedbackChecksInputThenPostsAndClears() throws Exception {
        loginParent();
        FeedBackActivity feedback = open(FeedBackActivity.class);
        type(feedback, R.id.feedback_layout_content, "太短了");
        type(feedback, R.id.feedback_layout_contact, "13800000001");
        click(root(feedback), R.id.btn_login);
        assertEquals("输入内容不得小于10个字符", toast());
        type(feedback, R.id.feedback_layout_content, "希望增加回放的清晰度选项");
        type(feedback, R.id.feedback_layout_contact, "1380000");
        click(root(feedback), R.id.btn_login);
        assertEquals("请输入11位手机号码", toast());
        // Both submissions failed local checks, so after 300 ms of waiting the server's feedback
        // list must still be empty.
        settle(300);
        assertEquals(0, server.data().getJSONArray("feedback").size());

        type(feedback, R.id.feedback_layout_contact, "13800000001");
        click(root(feedback), R.id.btn_login);
        await("提交成功");
        // The inputs are cleared only after the success answer, which is why these reads come
        // after the toast wait.
        assertEquals("", text(root(feedback), R.id.feedback_layout_content));
        assertEquals("", text(root(feedback), R.id.feedback_layout_contact));
        JSONObject stored = server.data().getJSONArray("feedback").getJSONObject(0);
        assertEquals("希望增加回放的清晰度选项", stored.getString("content"));
    }

    private static ModifyPasswordActivity submitPassword(String oldPw, String newPw) {
        ModifyPasswordActivity modify = open(ModifyPasswordActivity.class);
        // the new password is masked as typed
        assertTrue(((EditText) modify.findViewById(R.id.et_new_password)).getTransformationMethod() instanceof PasswordTransformationMethod);
        type(modify, R.id.et_old_password, oldPw);
        type(modify, R.id.et_new_password, newPw);
        click(root(modify), R.id.btn_submit);
        return modify;
    }

    @Test
    public void modifyPasswordChecksInputAndKeepsLoginOnWrongOldPassword() throws Exception {
        loginParent();
        submitPassword("12345", "654321");
        assertEquals("请输入六位旧密码", toast());
        submitPassword("123456", "65432");
        assertEquals("请输入六位新密码", toast());
        submitPassword("123456", "123456");
        assertEquals("请勿新旧密码一致", toast());

        // 111111 passes the six-digit and not-equal checks but does not match the server's
        // password. The failure therefore comes back as a toast, the screen stays open, and the
        // login is kept.
        ModifyPasswordActivity modify = submitPassword("111111", "654321");
        await("密码修改失败，请稍后重试！");
        assertFalse(modify.isFinishing());
        assertTrue(PPTGApplication.getInstance().isLogin());
    }

    @Test
    public void modifyPasswordClearsLoginOpensLoginAndNewPasswordWorks() throws Exception {
        loginParent();
        try {
            ModifyPasswordActivity modify = submitPassword("123456", "888888");
            waitFinishing(modify);
            assertFalse(PPTGApplication.getInstance().isLogin());
            assertEquals(LoginActivity.class.getName(), nextStartedClass(modify));
            login("13800000001", "888888");
        } finally {
            // The server data lasts for the whole class, so the password is restored even if an
            // assertion above fails.
            parent().put("password", "123456");
        }
    }

    @Test
    public void expiredSessionClosesScreenAndMyTabShowsLoggedOut() throws Exception {
        loginParent();
        // Emptying the server's sessions makes the next authenticated request fail, while the app
        // still believes it is logged in.
        server.data().getJSONObject("sessions").clear();
        ManagerAddressActivity manager = open(ManagerAddressActivity.class);
        waitFinishing(manager);
        assertEquals("登录已失效,请重新登录", toast());
        assertFalse(PPTGApplication.getInstance().isLogin());

        MainActivity main = open(MainActivity.class);
        click(root(main), R.id.main_tab_my);
        // After the session is dropped, the My tab shows the logged-out name, and opening the
        // address manager sends the user to the login screen instead.
        assertEquals("未登录", text(root(main), R.id.tv_nick_name));
        click(root(main), R.id.view_manager_addr);
        assertEquals(LoginActivity.class.getName(), nextStartedClass(main));
    }
}
