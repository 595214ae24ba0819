/*
 * Checks the quiet-hours screen: a window whose start equals its end is refused, and a valid
 * 8-to-9 window reaches the band and the server. The quiet-hours dialog then shows the saved
 * window.
 */
package com.caldenex.khxt.bandset;

import com.caldenex.khxt.activity.mine.braceletmanage.NoDisturbActivity;
import com.caldenex.khxt.host.Host;
import com.melrenia.zhbraceletsdk.bean.DoNotDisrubTimeInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class QuietHoursTest {
    private static final String PHONE = "13500000003";

    @Test
    public void quietWindowGoesToTheBandAndServerAndStartEqualToEndIsRefused() {
        Host h = Band.settingsScreen(PHONE);
        h.click("set_no_disturb");
        h.item("startHour", 8);
        // With both start and end at 8, saving is refused with a toast and the screen stays open.
        h.item("endHour", 8);
        Band.pause(h);
        h.click("save_submmit");
        assertEquals("开始时间与结束时间不能相同", h.latestToast());
        assertEquals(NoDisturbActivity.class, h.top().getClass());

        h.item("endHour", 9);
        Band.save(h, "save_submmit");
        DoNotDisrubTimeInfo window = Band.band().getDoNotDistrubTime();
        assertEquals(8, window.getDoNotDisrubStartHour());
        assertEquals(9, window.getDoNotDisrubEndHour());
        // The server stores the window zero-padded as "08:00" and "09:00".
        assertEquals("08:00", Band.saved(PHONE).getString("hand_management_quiet_begin_date"));
        assertEquals("09:00", Band.saved(PHONE).getString("hand_management_quiet_end_date"));

        // The toggle's dialog text quotes the saved window, 08:00~09:00.
        Band.save(h, "bracelet_unremind");
        assertTrue(h.screen(), h.screen().contains("开启后在08:00~09:00时间内"));
    }
}
