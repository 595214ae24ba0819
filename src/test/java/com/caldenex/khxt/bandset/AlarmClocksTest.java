/*
 * Adds, edits, switches off and deletes band alarms through the UI, checking the band's alarm list
 * and the server's band_alarms rows after each step. uploaded() turns the user's rows into a
 * compact string so that whole lists can be compared.
 */
package com.caldenex.khxt.bandset;

import com.caldenex.khxt.activity.mine.braceletmanage.AddAlarmActivity;
import com.caldenex.khxt.host.Host;
import com.melrenia.zhbraceletsdk.bean.AlarmInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class AlarmClocksTest {
    private static final String PHONE = "13500000006";

    @Test
    public void alarmsAreAddedEditedSwitchedAndDeletedOnTheBandAndUploaded() {
        Host h = Band.settingsScreen(PHONE);
        h.click("bracelet_alarmset");
        h.waitMs(300);
        h.click("添加闹钟");
        h.item("addalarm_hourwheel", 7);
        h.item("addalarm_minutewheel", 5);
        // Waits past the app's two-second toast window so that the next toast is not dropped.
        Band.pause(h);
        h.click("alarmEurseTv");
        // With no weekday chosen the save is refused with a "please choose ring time" toast, and
        // the add screen stays on top.
        assertEquals("请选择响铃时间", h.latestToast());
        assertEquals(AddAlarmActivity.class, h.top().getClass());
        h.click("addalarm_monday");
        h.click("addalarm_friday");
        Band.save(h, "alarmEurseTv");
        assertTrue(h.screen(), h.screen().contains("\"07:05\"") && h.screen().contains("\"周一 周五 \""));
        // The time is uploaded without zero padding (07:05 becomes "7:5"). The week is seven flags
        // starting on Monday, here Monday and Friday. Status "1" means the alarm is on.
        assertEquals("[{\"user_clock_time\":\"7:5\",\"user_clock_week\":\"1,0,0,0,1,0,0\",\"user_clock_status\":\"1\"}]", uploaded());

        // The title icon adds a second alarm, at 22:00 on Sunday.
        h.click("title_rightiv");
        h.item("addalarm_hourwheel", 22);
        h.click("addalarm_sunday");
        Band.save(h, "alarmEurseTv");
        assertEquals(2, Band.band().getAlarmData().size());

        // Tapping the first row edits it, moving the hour from 7 to 8.
        h.click("itemAlarmView");
        h.item("addalarm_hourwheel", 8);
        Band.save(h, "alarmEurseTv");
        // itemAlarmCheck toggles the alarm; on the band, bit 0 of the alarm data is the on flag.
        Band.save(h, "itemAlarmCheck");
        List<AlarmInfo> band = Band.band().getAlarmData();
        assertEquals(8, band.get(0).getAlarmtHour());
        assertEquals("switched off", 0, band.get(0).getAlarmtData() & 1);
        // The edited alarm keeps its days and now shows hour 8 with status "0".
        assertTrue(uploaded(), uploaded().startsWith("[{\"user_clock_time\":\"8:5\",\"user_clock_week\":\"1,0,0,0,1,0,0\",\"user_clock_status\":\"0\"}"));

        // The swipe reveals the delete action, which removes the first alarm and leaves only the
        // Sunday 22:00 one, week "0,0,0,0,0,0,1".
        h.swipe("itemAlarmView", true);
        Band.save(h, "删除");
        assertEquals(1, Band.band().getAlarmData().size());
        assertEquals("[{\"user_clock_time\":\"22:0\",\"user_clock_week\":\"0,0,0,0,0,0,1\",\"user_clock_status\":\"1\"}]", uploaded());
    }

    /**
     * Removing ", " from the list's toString makes it match the compact expected strings.
     */
    private static String uploaded() {
        return Host.server().store().rows("band_alarms", Band.userId(PHONE)).toString().replace(", ", ",");
    }
}
