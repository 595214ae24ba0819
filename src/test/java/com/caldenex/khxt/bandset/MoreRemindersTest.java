/*
 * Works through the more-reminders screen: message alerts need notification access, and the drink
 * and meeting reminders are written to the band and the server. It then checks that a reopened
 * screen keeps the server's drink reminder. The band state is read from the SDK service and the
 * server state through Band.saved.
 */
package com.caldenex.khxt.bandset;

import com.alibaba.fastjson.JSONObject;
import com.caldenex.khxt.activity.mine.braceletmanage.MoreRemindActivity;
import com.caldenex.khxt.host.Host;
import com.melrenia.zhbraceletsdk.bean.DrinkInfo;
import com.melrenia.zhbraceletsdk.bean.MeetingInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Calendar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class MoreRemindersTest {
    private static final String PHONE = "13500000005";

    @Test
    public void remindersGoToTheBandAndServer() {
        Host h = Band.settingsScreen(PHONE);
        h.click("bracelet_moreremind");
        // Without notification access the toggle saves nothing.
        h.click("moreremind_qqstatus");
        assertEquals("no access: nothing saved", 0, Band.saved(PHONE).getIntValue("hand_management_qq_reminding"));
        Band.grantNotificationAccess(h);
        Band.save(h, "moreremind_qqstatus");
        Band.save(h, "moreremind_wechatstatus");
        assertEquals(1, Band.saved(PHONE).getIntValue("hand_management_qq_reminding"));
        assertEquals(1, Band.saved(PHONE).getIntValue("hand_management_wechat_reminding"));

        h.click("moreremind_drinkstatus");
        assertTrue(h.screen(), h.screen().contains("\"喝水提醒\""));
        h.click("startHourLayout");
        // Wheel item 2 gives the two-hour drink interval that the screen shows as "2小时".
        h.item("selectheight_wheel", 2);
        h.click("selectheight_save");
        h.click("startTimeLayout");
        h.item("startHourWheel", 10);
        // An end hour of 9 is earlier than the start hour of 10, so the save is refused with a
        // toast saying the end must be later than the start.
        h.item("endHourWheel", 9);
        Band.pause(h);
        h.click("selectbirthday_save");
        assertEquals("结束时间必须大于起始时间", h.latestToast());
        h.item("endHourWheel", 20);
        // The window becomes 10:00-20:30.
        h.item("endMinuWheel", 30);
        h.click("selectbirthday_save");
        assertTrue(h.screen(), h.screen().contains("\"2小时\"") && h.screen().contains("\"10:00-20:30\""));
        // Saving returns to the list screen and writes both the band and the server.
        Band.save(h, "title_righttv");
        assertEquals(MoreRemindActivity.class, h.top().getClass());
        DrinkInfo drink = Band.band().getDrinkInfo();
        assertTrue(drink.getDrinkEnable());
        assertEquals(2, drink.getDrinkPeriod());
        assertEquals(10, drink.getDrinkStartHour());
        assertEquals(30, drink.getDrinkEndMin());
        JSONObject saved = Band.saved(PHONE);
        assertEquals(1, saved.getIntValue("hand_management_drink_reminding"));
        assertEquals(2, saved.getIntValue("hand_management_drink_reminding_date"));
        // The server stores the times without zero padding, so 10:00 is sent as "10:0" while 20:30
        // stays "20:30".
        assertEquals("10:0", saved.getString("hand_management_drink_reminding_begin_date"));
        assertEquals("20:30", saved.getString("hand_management_drink_reminding_end_date"));

        // The year from the device clock is the one that the default meeting date is expected to
        // carry.
        String year = String.valueOf(Calendar.getInstance().get(Calendar.YEAR));
        h.click("meetingLayout");
        h.click("startHourLayout");
        h.click("selectbirthday_save");
        assertTrue(h.screen(), h.screen().contains("startHourTv AppCompatTextView \"" + year + "/"));
        Band.save(h, "title_righttv");
        MeetingInfo meeting = Band.band().getMeetingInfo();
        assertTrue(meeting.getMeetingEnable());
        // The band keeps the year modulo 100, while the server's date starts with the full year
        // and a colon.
        assertEquals(Integer.parseInt(year) % 100, meeting.getMeetingYear());
        assertTrue(Band.saved(PHONE).getString("hand_management_meeting_reminding_date").startsWith(year + ":"));

        // Switching the drink reminder off updates the band's flag and sets the server's value to
        // 0.
        Band.save(h, "moreremind_drinkstatus");
        assertTrue(!Band.band().getDrinkInfo().getDrinkEnable());
        assertEquals(0, Band.saved(PHONE).getIntValue("hand_management_drink_reminding"));

        // reopened: the band gets the server's drink reminder, off with its 2-hour interval kept
        h.back();
        h.waitMs(300);
        h.click("bracelet_moreremind");
        assertTrue(!Band.band().getDrinkInfo().getDrinkEnable());
        assertEquals(2, Band.band().getDrinkInfo().getDrinkPeriod());
        h.click("drinkLayout");
        // The closed reminder's row reads "关闭" (off).
        assertTrue(h.screen(), h.screen().contains("startHourTv AppCompatTextView \"关闭\""));
        h.click("startTimeLayout");
        h.item("endHourWheel", 21);
        h.click("selectbirthday_save");
        Band.save(h, "title_righttv");
        // Editing the window while the reminder is off changes the end hour and leaves it off on
        // both the band and the server.
        assertEquals(21, Band.band().getDrinkInfo().getDrinkEndHour());
        assertTrue("still off", !Band.band().getDrinkInfo().getDrinkEnable());
        assertEquals(0, Band.saved(PHONE).getIntValue("hand_management_drink_reminding"));
    }
}
