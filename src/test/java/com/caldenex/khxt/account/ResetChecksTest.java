/*
 * Steps through the password-reset screen's refusals one field at a time, fixing each field before
 * the next press. It ends by checking that the server still holds the old password hash, so no
 * refused press changed it.
 */
package com.caldenex.khxt.account;

import com.caldenex.base.crypto.Md5Util;
import com.caldenex.khxt.activity.login.ForgetPasswordActivity;
import com.caldenex.khxt.host.Flows;
import com.caldenex.khxt.host.Host;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static com.caldenex.khxt.host.Reads.toastOf;
import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class ResetChecksTest {

    /** The reset screen's code and password checks. */
    @Test
    public void resetRefusesEachBadInput() {
        Host.ensureServer();
        Host.server().store().addUser("13900000042", Md5Util.md5("old123"));
        Host h = Flows.toLogin();
        h.click("忘记密码");
        assertEquals(ForgetPasswordActivity.class, h.top().getClass());
        // The get-code button makes its own phone checks; the reset button repeats them below.
        assertEquals("请输入手机号码", toastOf(h, () -> h.click("regist_getcode")));
        h.type("regist_input_username", "1390000004");
        assertEquals("请输入正确的手机号码", toastOf(h, () -> h.click("重置密码")));
        h.type("regist_input_username", "13900000042");
        assertEquals("请输入验证码", toastOf(h, () -> h.click("重置密码")));
        h.type("regist_input_code", "123456");
        // A typed code is refused before any has been requested.
        assertEquals("请先获取验证码", toastOf(h, () -> h.click("重置密码")));
        h.click("regist_getcode");
        h.waitMs(500);
        String code = Host.server().store().code("13900000042");
        // Once a code has been requested, the typed 123456 is compared with it and refused.
        assertEquals("验证码不正确", toastOf(h, () -> h.click("重置密码")));
        h.type("regist_input_code", code);
        // The right code with another phone is caught.
        h.type("regist_input_username", "13900000043");
        assertEquals("手机号与验证码不匹配", toastOf(h, () -> h.click("重置密码")));
        h.type("regist_input_username", "13900000042");
        assertEquals("请输入密码", toastOf(h, () -> h.click("重置密码")));
        h.type("regist_inputpassword", "new12");
        // The reset screen words the length refusal differently from registration.
        assertEquals("密码长度6~16位", toastOf(h, () -> h.click("重置密码")));
        h.type("regist_inputpassword", "new123");
        // An empty confirm field gets the same mismatch refusal; there is no separate empty
        // message.
        assertEquals("两次输入的密码不一致", toastOf(h, () -> h.click("重置密码")));
        h.type("regist_reinputpassword", "new124");
        assertEquals("两次输入的密码不一致", toastOf(h, () -> h.click("重置密码")));
        // The stored hash is still that of the old password.
        assertEquals(Md5Util.md5("old123"), Host.server().store().userByPhone("13900000042").getString("password"));
    }
}
