/*
 * Completes the profile after registration by opening each picker and accepting its default. After
 * each step the submit button's refusal moves on to the next empty field. The picked values are
 * then checked on the screen, in the server's user record, and again on the profile screen under
 * the mine tab.
 */
package com.caldenex.khxt.account;

import com.alibaba.fastjson.JSONObject;
import com.caldenex.khxt.MainActivity;
import com.caldenex.khxt.activity.login.PerfectInforActivity;
import com.caldenex.khxt.activity.mine.info.MyInfoActivity;
import com.caldenex.khxt.host.Flows;
import com.caldenex.khxt.host.Host;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.text.SimpleDateFormat;
import java.util.Date;

import static com.caldenex.khxt.host.Reads.toastOf;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class ProfileTest {

    /** Each empty field is refused, the picked values are saved on the server and shown on the profile screen. */
    @Test
    public void completeTheProfileWithThePickers() {
        // Registration leaves the user on the main screen with the complete-profile prompt.
        Host h = Flows.register("13900000020", "abc123");
        h.click("去完善");
        assertEquals(PerfectInforActivity.class, h.top().getClass());
        // eurseTv submits; pressed with nothing picked, it names the first missing field, so the
        // refusals show the order in which fields are checked.
        assertEquals("请选择身高", toastOf(h, () -> h.click("eurseTv")));
        h.click("heightLayout");
        // Confirming without moving the wheel keeps the picker's default, which the checks below
        // show as 173 cm and 60 kg.
        h.click("确定");
        assertEquals("请选择体重", toastOf(h, () -> h.click("eurseTv")));
        h.click("weightLayout");
        h.click("确定");
        assertEquals("请选择性别", toastOf(h, () -> h.click("eurseTv")));
        h.click("sexLayout");
        h.click("女");
        assertEquals("请选择生日", toastOf(h, () -> h.click("eurseTv")));
        h.click("birLayout");
        h.click("确定");
        // The birthday picker defaults to today, so the expected text is computed in the same
        // yyyy-MM-dd form.
        String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
        // Picked values appear quoted in the screen dump as their views' text.
        assertTrue(h.screen(), h.screen().contains("\"173cm\"") && h.screen().contains("\"60kg\"")
                && h.screen().contains("\"女\"") && h.screen().contains("\"" + today + "\""));
        h.click("eurseTv");
        h.waitMs(500);
        assertEquals(MainActivity.class, h.top().getClass());
        // The server stores height and weight as plain numbers, without units.
        JSONObject u = Host.server().store().userByPhone("13900000020");
        assertEquals(173, u.getIntValue("user_height"));
        assertEquals(60, u.getIntValue("user_weight"));
        // The female choice is saved as sex 2.
        assertEquals(2, u.getIntValue("user_sex"));
        assertEquals(today, u.getString("user_birthday"));

        h.click("main_bottom_mine_ll");
        // The wait lets the mine tab load before its item is clicked.
        h.waitMs(500);
        h.click("mine_myinfo");
        h.waitMs(300);
        assertEquals(MyInfoActivity.class, h.top().getClass());
        assertTrue(h.screen(), h.screen().contains("\"173cm\"") && h.screen().contains("\"60kg\"")
                && h.screen().contains("\"" + today + "\""));
    }
}
