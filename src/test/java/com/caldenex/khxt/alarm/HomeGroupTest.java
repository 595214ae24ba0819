/*
 * Follows one user's home-group application through every operator status. Before any application
 * the alarm tab's entries only answer with a toast. After the form is saved with the guardian's
 * real SMS code, the store holds one group row for the operator to review. decide then moves the
 * status from under review to rejected, to in service, to expired and to terminated, and each tab
 * entry must show the toast for the latest status. In service, the owner edits the group, and
 * every save has to pass the terms page.
 */
package com.caldenex.khxt.alarm;

import com.alibaba.fastjson.JSONObject;
import com.caldenex.khxt.MainActivity;
import com.caldenex.khxt.activity.mine.BindAlarmActivity;
import com.caldenex.khxt.host.Host;
import com.caldenex.khxt.host.Reads;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import static org.junit.Assert.assertEquals;

/** The service gate and applying for the home group with a guardian. */
@RunWith(RobolectricTestRunner.class)
public class HomeGroupTest {
    private static final String PHONE = "13400000101", GUARDIAN = "13400000102";

    @Test
    public void anApplicationIsUnderReviewUntilTheOperatorPutsItInService() {
        Host h = AlarmSteps.newUser(PHONE);
        h.click("main_bottom_alarm_ll");
        // Before any application the tab's entry shows a toast and does not open.
        assertEquals("请申请绑定家庭组", Reads.toastOf(h, () -> h.click("baoJReportLayout")));

        h.click("main_bottom_mine_ll");
        h.click("mine_apply_bind_alarm");
        h.waitMs(300);
        assertEquals(BindAlarmActivity.class, h.top().getClass());
        h.type("apply_bind_name1", "张三");
        h.type("apply_bind_id1", "110101199001011234");
        h.type("apply_bind_num1", GUARDIAN);
        h.click("apply_bind_getcode1");
        h.waitMs(500);
        // The code the server stored for the guardian's phone, so the save passes the code check.
        h.type("apply_bind_input_code1", Host.server().store().code(GUARDIAN));
        h.click("save_submmit");
        AlarmSteps.until(h, MainActivity.class);
        assertEquals(MainActivity.class, h.top().getClass());
        int userId = AlarmSteps.user(PHONE).getIntValue("userId");
        // This list is read once, and the later checks depend on it staying the store's live list
        // that the app's saves change.
        List<JSONObject> group = Host.server().store().rows("home_group", userId); // what the operator reviews
        assertEquals(1, group.size());
        assertEquals(GUARDIAN, group.get(0).getString("home_group_phone"));
        assertEquals("张三", group.get(0).getString("home_group_username"));

        h.click("main_bottom_alarm_ll");
        // Until the operator decides, the entry reports that the application is under review.
        assertEquals("正在审核中", Reads.toastOf(h, () -> h.click("baoJZDLayout")));
        // Status 4 brings the rejection toast. Status 2 puts the user in service, and with no host
        // bound the entry then asks for one.
        AlarmSteps.decide(h, PHONE, 4);
        assertEquals("审核未通过，具体原因请咨询客服!", Reads.toastOf(h, () -> h.click("baoJCallLayout")));
        AlarmSteps.decide(h, PHONE, 2);
        assertEquals("请绑定主机", Reads.toastOf(h, () -> h.click("baoJHWLayout")));

        // in service, the owner edits his group and must agree to the terms first
        h.click("main_bottom_mine_ll");
        h.click("mine_apply_bind_alarm");
        h.waitMs(300);
        assertEquals("张三", Reads.text(h, "apply_bind_name1"));
        assertEquals(GUARDIAN, Reads.text(h, "apply_bind_num1"));
        h.type("apply_bind_name1", "张三丰");
        h.click("save_submmit");
        // Save opens the terms page first, and the group is only written after agreeing.
        h.click("webAgreeTv");
        AlarmSteps.until(h, MainActivity.class);
        assertEquals(MainActivity.class, h.top().getClass());
        assertEquals("张三丰", group.get(0).getString("home_group_username"));

        // with a second guardian saved, the owner clears guardian one: guardian two stays, once
        JSONObject second = new JSONObject();
        second.put("home_group_username", "李四");
        second.put("home_group_phone", "13400000103");
        // Added straight into the store as if saved earlier, so the reopened form has to show it
        // as guardian two.
        group.add(second);
        h.click("main_bottom_mine_ll");
        h.click("mine_apply_bind_alarm");
        h.waitMs(300);
        assertEquals("13400000103", Reads.text(h, "apply_bind_num2"));
        h.type("apply_bind_name1", "");
        h.type("apply_bind_num1", "");
        // With both guardian-one fields cleared, the save must leave exactly one row, the second
        // guardian's, with no empty row and no copy.
        h.click("save_submmit");
        h.click("webAgreeTv");
        AlarmSteps.until(h, MainActivity.class);
        assertEquals(MainActivity.class, h.top().getClass());
        assertEquals(1, group.size());
        assertEquals("13400000103", group.get(0).getString("home_group_phone"));
        assertEquals("李四", group.get(0).getString("home_group_username"));
        h.click("main_bottom_alarm_ll");
        h.waitMs(300); // the tab's status read answers before the operator's next decision
        // Status 3 gives the expiry toast and status 5 the termination toast, each on the same
        // entry.
        AlarmSteps.decide(h, PHONE, 3);
        assertEquals("您的服务已到期，如有疑问请联系客服!", Reads.toastOf(h, () -> h.click("baoJReportLayout")));
        AlarmSteps.decide(h, PHONE, 5);
        assertEquals("您的服务已被终止，具体原因请咨询客服!", Reads.toastOf(h, () -> h.click("baoJReportLayout")));
    }
}
