/*
 * Holds two registration tests against the test server. One uses the shared Flows.register helper
 * and checks the stored password hash. The other steps through every refusal on the registration
 * screen, fixing one field at a time so each check is reached in turn. It ends by declining the
 * agreement, which must leave no account on the server.
 */
package com.caldenex.khxt.account;

import com.alibaba.fastjson.JSONObject;
import com.caldenex.base.crypto.Md5Util;
import com.caldenex.khxt.MainActivity;
import com.caldenex.khxt.activity.login.RegistActivity;
import com.caldenex.khxt.host.Flows;
import com.caldenex.khxt.host.Host;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static com.caldenex.khxt.host.Reads.toastOf;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class RegisterTest {

    /** A new phone registers with its SMS code and lands on the main screen, asked to complete the profile. */
    @Test
    public void newPhoneRegistersAndIsAskedToCompleteTheProfile() {
        // Flows.register drives the whole registration, code included.
        Host h = Flows.register("13900000010", "abc123");
        assertEquals(MainActivity.class, h.top().getClass());
        assertTrue(h.screen(), h.screen().contains("完善信息后使用手环功能"));
        JSONObject u = Host.server().store().userByPhone("13900000010");
        // The server holds the MD5 of the password.
        assertEquals(Md5Util.md5("abc123"), u.getString("password"));
    }

    /** The registration screen's checks, in the order the code makes them; a refused agreement registers nothing. */
    @Test
    public void registrationRefusesEachBadInput() {
        Host.ensureServer();
        // An existing account, used for the already-registered refusal.
        Host.server().store().addUser("13900000019", Md5Util.md5("abc123"));
        Host h = Flows.toLogin();
        h.click("login_toregist");
        assertEquals("请输入手机号码", toastOf(h, () -> h.click("regist_getcode")));
        // Eleven digits yet refused, so the check is on the number's form, not only its length.
        h.type("regist_input_username", "12345678901");
        assertEquals("请输入正确的手机号码", toastOf(h, () -> h.click("regist_getcode")));
        h.type("regist_input_username", "13900000019");
        // This refusal comes from the server, hence the wait.
        assertEquals("该手机号已注册", toastOf(h, () -> { h.click("regist_getcode"); h.waitMs(500); }));

        h.type("regist_input_username", "13900000011");
        h.click("regist_getcode");
        h.waitMs(500);
        String code = Host.server().store().code("13900000011");
        assertEquals("请输入验证码", toastOf(h, () -> h.click("regist_submmit")));
        // A wrong code that is surely different from the issued one: 000001 if the code happens to
        // be 000000.
        h.type("regist_input_code", code.equals("000000") ? "000001" : "000000");
        assertEquals("验证码不正确", toastOf(h, () -> h.click("regist_submmit")));
        h.type("regist_input_code", code);
        // The code belongs to the 011 number, so changing the phone after getting it is caught.
        h.type("regist_input_username", "13900000012");
        assertEquals("手机号与验证码不匹配", toastOf(h, () -> h.click("regist_submmit")));
        h.type("regist_input_username", "13900000011");
        // Pushes the stored getcode time back 181 s, past the span in which the code counts as
        // valid, so it is reported expired.
        Person.waited(h, "getcode", 181_000);
        assertEquals("验证码已过期", toastOf(h, () -> h.click("regist_submmit")));
        // The negative shift restores the time, so the later presses are not refused as expired.
        Person.waited(h, "getcode", -181_000);

        // With the code accepted, the empty password is next.
        assertEquals("请输入密码", toastOf(h, () -> h.click("regist_submmit")));
        h.type("regist_inputpassword", "abc12");
        assertEquals("密码长度应为6~16位", toastOf(h, () -> h.click("regist_submmit")));
        h.type("regist_inputpassword", "abc123");
        h.type("regist_reinputpassword", "abc124");
        assertEquals("两次输入密码不一致", toastOf(h, () -> h.click("regist_submmit")));
        h.type("regist_reinputpassword", "abc123");
        h.click("regist_submmit");
        h.waitMs(500);
        // Valid input brings up the agreement; declining keeps the registration screen and creates
        // no user.
        h.click("不同意");
        h.waitMs(300);
        assertEquals(RegistActivity.class, h.top().getClass());
        assertNull(Host.server().store().userByPhone("13900000011"));
    }
}
