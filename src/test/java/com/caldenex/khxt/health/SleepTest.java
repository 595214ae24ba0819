/*
 * Tests the sleep screens. The day view shows today's night and the one before, the week and month
 * views show the mean of the nights within them, and a one-step change on the target wheels is
 * saved to the server and shown on the dashboard. The band file has 430 minutes today and 10 fewer
 * on each day back, so means are easy to predict.
 */
package com.caldenex.khxt.health;

import com.caldenex.khxt.MainActivity;
import com.caldenex.khxt.host.Host;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static com.caldenex.khxt.host.Reads.text;
import static org.junit.Assert.assertEquals;

/** Sleep of a day, a week and a month from the synced nights, and the sleep target. */
@RunWith(RobolectricTestRunner.class)
public class SleepTest {
    /** Mean of the band's nights 430, 420, ... minutes over the first k days back. */
    private static String mean(int k) {
        // The mean of an arithmetic series is its middle value, 430 - 10(k - 1)/2 = 430 - 5(k -
        // 1); for k = 3 that is 420, giving "7/0".
        int m = 430 - 5 * (k - 1);
        // Formats the mean as the screen's hours/minutes pair.
        return (m / 60) + "/" + (m % 60);
    }

    @Test
    public void dayWeekMonthAndTarget() {
        Host h = Band.connectedUser("13600000006");
        h.click("sleepTimeTv"); // the figure the user sees; its tile opens
        h.waitMs(400);
        // 430 minutes is 7 hours 10 minutes.
        assertEquals("7/10", text(h, "hourTv") + "/" + text(h, "minuteTv"));
        assertEquals("睡眠目标 08小时00分钟", text(h, "sleepTarTv"));
        assertEquals("醒来次数 1次", text(h, "wakeUpNumTv"));
        h.click("leftTv");
        h.waitMs(400);
        // The night before is 420 minutes, 7 hours 0 minutes.
        assertEquals("7/0", text(h, "hourTv") + "/" + text(h, "minuteTv"));

        h.click("sleepEveryWeekTv");
        h.waitMs(600);
        assertEquals(mean(Band.daysThisWeek()), text(h, "hourTv") + "/" + text(h, "minuteTv"));
        h.click("sleepEveryMonthTv");
        h.waitMs(600);
        assertEquals(mean(Band.daysThisMonth()), text(h, "hourTv") + "/" + text(h, "minuteTv"));
        h.back();

        h.click("sleMuLayout");
        assertEquals("08小时00分钟", text(h, "sleepDateTv"));
        // Each wheel moves one item forward, 8 hours 00 to 9 hours 01.
        Band.nextItem(h, "hourPickerView");
        Band.nextItem(h, "minuPickerView");
        h.click("eurseTv");
        h.waitMs(800);
        assertEquals(MainActivity.class, h.top().getClass());
        // 9 × 60 + 1 = 541 minutes stored as the sleep target.
        assertEquals(541, Host.server().store().rows("settings", 1).get(0).getIntValue("hand_management_sleep_target"));
        assertEquals("09小时01分钟", text(h, "sleepNumTv"));
    }
}
