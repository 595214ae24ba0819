/*
 * Sets two of the alarm phones and the no-activity interval for a service user with an online
 * host. Each change is checked on screen and in the server's rows for that user. The interval is
 * then put in effect, and the test checks that the time can no longer be edited.
 */
package com.caldenex.khxt.alarm;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.caldenex.khxt.MainActivity;
import com.caldenex.khxt.R;
import com.caldenex.khxt.activity.alarm.NobodyTimeListActivitySurveillance;
import com.caldenex.khxt.host.Host;
import com.caldenex.khxt.host.Reads;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The five alarm phones and the no-activity time, which the host applies. */
@RunWith(RobolectricTestRunner.class)
public class AlarmSettingsTest {
    private static final String PHONE = "13400000511";

    @Test
    public void alarmPhonesAndNoActivityTimeTakeEffect() {
        Host h = AlarmSteps.serviceUser(PHONE);
        AlarmSteps.bindHost(h, "H201510010001");
        // userId keys the server rows read below.
        int userId = AlarmSteps.user(PHONE).getIntValue("userId");
        h.click("main_bottom_alarm_ll");

        h.click("baoJCallLayout");
        h.waitMs(300);
        // h.type and h.click reach the first row; the second shares its view ids, so it is reached
        // through the ListView.
        h.type("item_alarmphonelist_phonenum", "13912345678");
        h.click("item_alarmphonelist_phone");
        h.click("item_alarmphonelist_message");
        // getChildAt(1) is the second row shown; its number is set straight on the view.
        View row2 = ((ListView) h.find("alarmphonelist_lv")).getChildAt(1);
        ((TextView) row2.findViewById(R.id.item_alarmphonelist_phonenum)).setText("02812345678");
        // Row two gets calls only, while row one has calls and messages.
        row2.findViewById(R.id.item_alarmphonelist_phone).performClick();
        AlarmSteps.pause(2100);
        h.click("footalarmphonelist_save");
        h.waitMs(200);
        assertEquals("报警电话设置中", h.latestToast());
        AlarmSteps.pause(2100);
        assertEquals("设置成功", AlarmSteps.toastAfter(h, "设置成功")); // the re-read 3 s later: the host's status changed
        h.waitMs(200);
        // A successful save returns to the main screen.
        assertEquals(MainActivity.class, h.top().getClass());
        // The flags stored for each number match the icons chosen: row one both, row two calls
        // only.
        JSONObject phones = Host.server().store().rows("alarm_phone", userId).get(0);
        assertEquals("13912345678", phones.getString("alarm_phone_num1"));
        assertTrue(phones.getBooleanValue("alarm_phone_num1_tel") && phones.getBooleanValue("alarm_phone_num1_msg"));
        assertEquals("02812345678", phones.getString("alarm_phone_num2"));
        assertTrue(phones.getBooleanValue("alarm_phone_num2_tel") && !phones.getBooleanValue("alarm_phone_num2_msg"));

        h.click("baoJHWLayout");
        h.waitMs(300);
        assertEquals(NobodyTimeListActivitySurveillance.class, h.top().getClass());
        // The interval shown before editing starts at 02 hours.
        assertEquals("02", Reads.text(h, "tv_hour"));
        h.click("selecttime_save");
        // Saving an unchanged time is refused.
        assertEquals("请先设置时间或直接点击生效当前设置时间", h.latestToast());
        h.click("ll_edit_time");
        // The wheels pick by position: hour item 1 and minute item 30 give 01:30, as checked
        // below.
        h.item("startHourWheel", 1);
        h.item("startMinuteWheel", 30);
        h.click("selectbirthday_save");
        assertEquals("01", Reads.text(h, "tv_hour"));
        assertEquals("30", Reads.text(h, "tv_min"));
        h.click("selecttime_take_effect");
        // Taking effect before saving is refused.
        assertEquals("请先保存设置", h.latestToast());
        AlarmSteps.pause(2100);
        h.click("selecttime_save");
        h.waitMs(200);
        assertEquals("无人活动时间设置中", h.latestToast());
        AlarmSteps.pause(2100);
        assertEquals("保存成功", AlarmSteps.toastAfter(h, "保存成功")); // the re-read 5 s later
        JSONObject nobody = Host.server().store().rows("surveillance", userId).get(0);
        // 1 h 30 min is stored as 90 minutes.
        assertEquals(90, nobody.getIntValue("time"));
        assertEquals("生效成功", Reads.toastOf(h, () -> h.click("selecttime_take_effect")));
        assertEquals(MainActivity.class, h.top().getClass());
        // Taking effect sets the row's state to "1" and returns to the main screen.
        assertEquals("1", nobody.getString("state"));

        h.click("baoJHWLayout"); // in effect: only customer service may change it
        h.waitMs(300);
        h.click("ll_edit_time");
        assertEquals("当前无人活动间隔时间设置已生效，如需修改请联系客服处理", h.latestToast());
        // The time wheel never opened.
        assertFalse(h.screen().contains("startHourWheel"));
    }
}
