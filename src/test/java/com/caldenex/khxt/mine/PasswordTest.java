/*
 * An end-to-end test of the password change. It walks the save checks in order, then saves a valid
 * change. It confirms the stored MD5 hash and that the app returned to login, then logs in with
 * the new password.
 */
package com.caldenex.khxt.mine;

import com.caldenex.base.crypto.Md5Util;
import com.caldenex.khxt.host.Host;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class PasswordTest {
    /** Change the password with its checks; back at login, where the new password works. */
    @Test
    public void changePasswordThenLogInWithIt() {
        Host h = Mine.tab("13300000551");
        Mine.open(h, "mine_set");
        Mine.open(h, "set_changepassword");
        // Each row gives the old, new and confirm fields and the toast expected. Each row breaks
        // only the check it targets, so they must fail in this order.
        String[][] wrong = {{"abc1234", "new12345", "new12345", "原密码错误"},
                {Mine.PASSWORD, Mine.PASSWORD, Mine.PASSWORD, "旧密码与新密码不能相同"},
                {Mine.PASSWORD, "new1", "new1", "密码长度应为6~16位"},
                {Mine.PASSWORD, "new12345", "new54321", "两次输入的密码不一致"}};
        for (String[] w : wrong) {
            h.type("changepassword_oldpassword", w[0]);
            h.type("changepassword_newpassword", w[1]);
            h.type("changepassword_makesurepassword", w[2]);
            // The pause keeps the throttle from dropping the toast, so latestToast is this save's
            // toast.
            Mine.quiet(h);
            h.click("changepassword_save");
            assertEquals(w[3], h.latestToast());
        }
        // The last row left the correct old password and new12345 in place, so only the confirm
        // field needs fixing.
        h.type("changepassword_makesurepassword", "new12345");
        h.click("changepassword_save");
        Mine.answered(h);
        assertEquals(Md5Util.md5("new12345"), Host.server().store().userByPhone("13300000551").getString("password"));
        assertEquals("LoginActivity", h.top().getClass().getSimpleName());
        // Only the password is typed, so the login screen must already hold the phone.
        h.type("login_input_password", "new12345");
        h.click("img_isSelect");
        h.click("login_submmit");
        Mine.answered(h);
        assertEquals("MainActivity", h.top().getClass().getSimpleName());
    }
}
