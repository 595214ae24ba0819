/*
 * Drives the forgotten-password flow against the test server from start to finish. An unknown
 * phone is refused. A known phone gets a code. A second request inside the cooldown is refused and
 * leaves the stored code as it was. After the stored code time is pushed back past the cooldown, a
 * fresh code resets the password, and the new password then logs in.
 */
package com.caldenex.khxt.account;

import com.caldenex.base.crypto.Md5Util;
import com.caldenex.khxt.MainActivity;
import com.caldenex.khxt.activity.login.LoginActivity;
import com.caldenex.khxt.host.Flows;
import com.caldenex.khxt.host.Host;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static com.caldenex.khxt.host.Reads.toastOf;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class ForgotPasswordTest {

    /** The phone is checked, a code comes with a 60 s cooldown, the password is reset and the new one logs in. */
    @Test
    public void resetTheForgottenPasswordAndLogInWithTheNewOne() {
        Host.ensureServer();
        // The account must exist before a code is asked for; the server keeps the password as the
        // MD5 of the plain text.
        Host.server().store().addUser("13900000040", Md5Util.md5("old123"));
        Host h = Flows.toLogin();
        h.click("忘记密码");
        h.type("regist_input_username", "13900000041");
        assertEquals("该手机号未注册", toastOf(h, () -> { h.click("regist_getcode"); h.waitMs(500); }));
        h.type("regist_input_username", "13900000040");
        h.click("regist_getcode");
        // The 2.5 s wait lets the request answer and the countdown tick a few times, so the
        // button's text is in the fifties, as the pattern below expects.
        h.waitMs(2500);
        String code = Host.server().store().code("13900000040");
        assertTrue(h.screen(), h.screen().matches("(?s).*regist_getcode \\S+ \"5\\d\".*"));
        // Leaving and reopening the screen shows the cooldown is kept outside the screen itself.
        h.back();
        h.click("忘记密码");
        h.type("regist_input_username", "13900000040");
        assertEquals("获取验证码过于频繁", toastOf(h, () -> { h.click("regist_getcode"); h.waitMs(500); }));
        // The server still holds the first code, so the refused request issued none.
        assertEquals(code, Host.server().store().code("13900000040"));
        h.back();

        h.click("忘记密码");
        // Moves the stored codetime back 61 s, just past the 60 s cooldown, so the next request is
        // allowed without a real wait.
        Person.waited(h, "codetime", 61_000);
        h.type("regist_input_username", "13900000040");
        h.click("regist_getcode");
        h.waitMs(500);
        // Reads the code issued by this latest request, not the earlier one.
        h.type("regist_input_code", Host.server().store().code("13900000040"));
        h.type("regist_inputpassword", "new123");
        h.type("regist_reinputpassword", "new123");
        assertEquals("密码重置成功", toastOf(h, () -> { h.click("重置密码"); h.waitMs(500); }));
        assertEquals(LoginActivity.class, h.top().getClass());
        h.type("login_input_username", "13900000040");
        h.type("login_input_password", "new123");
        // Without the agreement ticked the login is refused, as LoginTest shows.
        h.click("img_isSelect");
        h.click("登录");
        h.waitMs(500);
        assertEquals(MainActivity.class, h.top().getClass());
    }
}
