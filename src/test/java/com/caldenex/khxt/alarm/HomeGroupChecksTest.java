/*
 * Checks the home-group form's input checks for a user who is not yet in service, then checks its
 * read-only state. A second household is set up in the store with a guardian already listed, so
 * that both the duplicate-phone check and the guardian case have something to match. Each check is
 * triggered by clicking the get-code or save button and reading the toast it shows. Afterwards the
 * same stored row is changed so that the user becomes a guardian in that other household, and the
 * form is reopened to see it locked.
 */
package com.caldenex.khxt.alarm;

import android.view.View;

import com.alibaba.fastjson.JSONObject;
import com.caldenex.khxt.host.Host;
import com.caldenex.khxt.host.Reads;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The checks of the home-group form, and a guardian of another group seeing it read-only. */
@RunWith(RobolectricTestRunner.class)
public class HomeGroupChecksTest {
    private static final String PHONE = "13400000111", OTHER_GUARDIAN = "13400000113";

    @Test
    public void phoneCodeAndMembershipChecks() {
        Host h = AlarmSteps.newUser(PHONE);
        // another household whose group already lists a guardian
        JSONObject owner = Host.server().store().addUser("13400000112", "x");
        JSONObject g = new JSONObject();
        g.put("home_group_username", "李四");
        g.put("home_group_phone", OTHER_GUARDIAN);
        // The row goes into the other household's group, so this user's own group starts out
        // empty.
        Host.server().store().rows("home_group", owner.getIntValue("userId")).add(g);

        h.click("main_bottom_mine_ll");
        h.click("mine_apply_bind_alarm");
        h.waitMs(300);
        // The same get-code button is pressed four times: first with no number, then with only ten
        // digits, then with the user's own phone, then with a phone already listed in another
        // group.
        assertEquals("请输入手机号码", Reads.toastOf(h, () -> h.click("apply_bind_getcode1")));
        h.type("apply_bind_num1", "1234567890");
        assertEquals("请输入正确的手机号码", Reads.toastOf(h, () -> h.click("apply_bind_getcode1")));
        h.type("apply_bind_num1", PHONE);
        assertEquals("不能重复绑定本人", Reads.toastOf(h, () -> h.click("apply_bind_getcode1")));
        h.type("apply_bind_num1", OTHER_GUARDIAN);
        assertEquals("此手机号已绑定过", Reads.toastOf(h, () -> h.click("apply_bind_getcode1")));
        h.type("apply_bind_name1", "王五");
        // With a name entered but the number cleared again, saving must stop at the
        // incomplete-form check.
        h.type("apply_bind_num1", "");
        assertEquals("请完善申绑信息", Reads.toastOf(h, () -> h.click("save_submmit")));
        h.type("apply_bind_num1", "13400000114");
        h.click("apply_bind_getcode1");
        h.waitMs(1000);
        h.type("apply_bind_input_code1", "1"); // the SMS code has six digits
        // The code sent to that phone is not "1", so the save is refused and the toast names the
        // phone.
        assertEquals("13400000114验证码不正确", Reads.toastOf(h, () -> h.click("save_submmit")));
        // None of the refused saves may have left a row in the user's group.
        assertTrue(Host.server().store().rows("home_group", AlarmSteps.user(PHONE).getIntValue("userId")).isEmpty());

        // listed as a guardian in that household: only its owner may change the group
        g.put("home_group_phone", PHONE);
        h.back();
        // The form is reopened so that it reloads and sees the new membership.
        h.click("mine_apply_bind_alarm");
        h.waitMs(300);
        assertEquals("仅限户主可以修改家庭组信息；", Reads.text(h, "tv_tips1"));
        assertEquals("李四", Reads.text(h, "apply_bind_name1"));
        assertFalse(h.find("apply_bind_num1").isEnabled());
        // The save button is hidden, not just disabled, for someone who is not the owner.
        assertEquals(View.GONE, h.top().findViewById(com.caldenex.khxt.R.id.save_submmit).getVisibility());
    }
}
