/*
 * Walks the login screen's local checks in the order they fire, each refusal reached only after
 * the previous field is fixed. The walk goes on through a refusal by the server, then a successful
 * login. It ends by starting the app again to confirm that the saved session skips the login
 * screen.
 */
package com.caldenex.khxt.account;

import com.caldenex.base.crypto.Md5Util;
import com.caldenex.khxt.MainActivity;
import com.caldenex.khxt.activity.login.LoginActivity;
import com.caldenex.khxt.activity.login.WelcomeActivity;
import com.caldenex.khxt.host.Flows;
import com.caldenex.khxt.host.Host;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static com.caldenex.khxt.host.Reads.toastOf;
import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class LoginTest {

    /** The login screen's checks, a wrong password refused with the server's word, then a login; the next start skips the login. */
    @Test
    public void logInThenTheNextStartGoesToTheMainScreen() {
        Host.ensureServer();
        Host.server().store().addUser("13900000030", Md5Util.md5("abc123"));
        Host h = Flows.toLogin();
        assertEquals("请输入手机号码", toastOf(h, () -> h.click("登录")));
        // Ten digits, one short of a full number.
        h.type("login_input_username", "1390000003");
        assertEquals("请输入正确的手机号码", toastOf(h, () -> h.click("登录")));
        h.type("login_input_username", "13900000030");
        assertEquals("请输入密码", toastOf(h, () -> h.click("登录")));
        // Five characters, below the 6 to 16 range.
        h.type("login_input_password", "abc12");
        assertEquals("密码长度应为6~16位", toastOf(h, () -> h.click("登录")));
        // A wrong password of valid length, so the next refusal comes from the agreement, not the
        // password.
        h.type("login_input_password", "abc124");
        assertEquals("请阅读并同意该协议", toastOf(h, () -> h.click("登录")));
        h.click("img_isSelect");
        // Only with the agreement ticked does the request reach the server, whose refusal text is
        // shown while the app stays on login.
        assertEquals("密码错误", toastOf(h, () -> { h.click("登录"); h.waitMs(500); }));
        assertEquals(LoginActivity.class, h.top().getClass());
        h.type("login_input_password", "abc123");
        h.click("登录");
        h.waitMs(500);
        assertEquals(MainActivity.class, h.top().getClass());

        // A new Host starts the app again: the welcome screen comes first and after about 2.5 s
        // moves on to main, not login.
        Host next = new Host().launch();
        assertEquals(WelcomeActivity.class, next.top().getClass());
        next.waitMs(2500);
        assertEquals(MainActivity.class, next.top().getClass());
    }
}
