/*
 * Toggles settings on the bracelet settings screen and checks each change on the band and on the
 * server. It then resets the band and reopens the screen, so the saved settings are written back.
 * Finally it edits the server's stored row directly and checks that the changes reach the band
 * both when the screen reloads and when the app is relaunched and reconnects.
 */
package com.caldenex.khxt.bandset;

import com.alibaba.fastjson.JSONObject;
import com.caldenex.khxt.MainActivity;
import com.caldenex.khxt.activity.mine.braceletmanage.BraceletManageActivity;
import com.caldenex.khxt.host.Host;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class SettingsScreenTest {
    private static final String PHONE = "13500000001";

    @Test
    public void togglesWriteTheBandAndTheServerAndTheSavedSettingsComeBackAfterAReset() {
        Host h = Band.settingsScreen(PHONE);
        assertEquals(BraceletManageActivity.class, h.top().getClass());
        // After connecting, PoHeart, TaiWan and TimeFormat are all on.
        assertTrue("defaults applied", Band.band().getPoHeart() && Band.band().getTaiWan() && Band.band().getTimeFormat());

        // Turning off whole-day monitoring clears PoHeart and saves 0 on the server.
        Band.save(h, "bracelet_intpoint");
        assertFalse(Band.band().getPoHeart());
        assertEquals(0, Band.saved(PHONE).getIntValue("hand_management_whole_monitoring"));
        Band.save(h, "bracelet_changescreen");
        assertTrue(Band.band().getZhuanWan());

        // Without notification access the call alert is not saved.
        h.click("bracelet_callremind");
        assertEquals("no access: nothing saved", 0, Band.saved(PHONE).getIntValue("hand_management_call_alert"));
        Band.grantNotificationAccess(h);
        Band.save(h, "bracelet_callremind");
        assertEquals(1, Band.saved(PHONE).getIntValue("hand_management_call_alert"));

        Band.save(h, "bracelet_unremind");
        // The dialog quotes the default quiet window, 22:00~08:00; confirming it turns on
        // NotDisturb.
        assertTrue(h.screen(), h.screen().contains("开启后在22:00~08:00时间内"));
        h.click("确定");
        assertTrue(Band.band().getNotDisturb());

        // The 12-hour option clears TimeFormat, and the server stores clock format 1.
        Band.save(h, "bracelet_clockformat_12");
        assertFalse(Band.band().getTimeFormat());
        h.click("bracelet_wearway");
        // In the wear dialog the option saved here picks the right hand, which clears WearType and
        // saves hand_way 1.
        Band.save(h, "selectsex_female");
        assertFalse("right hand", Band.band().getWearType());
        assertEquals(1, Band.saved(PHONE).getIntValue("hand_management_hand_way"));
        assertEquals(1, Band.saved(PHONE).getIntValue("hand_management_clock_format"));
        assertEquals(1, Band.saved(PHONE).getIntValue("hand_management_quiet_hours"));

        // The reset clears the band's switches.
        h.click("resetSetLayout");
        h.click("确认");
        assertFalse(Band.band().getTaiWan() || Band.band().getZhuanWan() || Band.band().getNotDisturb());

        h.back();
        h.click("mine_bracelet_manage");
        h.waitMs(300);
        // Reopening writes the server's settings back, restoring the switches that were on and
        // leaving the ones switched off still off.
        assertTrue(Band.band().getTaiWan() && Band.band().getZhuanWan() && Band.band().getNotDisturb());
        assertFalse(Band.band().getPoHeart() || Band.band().getTimeFormat() || Band.band().getWearType());

        // no meeting date (saved as "0"): the screen opens and the reminders after the meeting reach the band
        int user = Band.userId(PHONE);
        // The test relies on the store row being live, so these edits take effect on the app's
        // next load.
        JSONObject stored = Host.server().store().row("settings", user, "hand_management_userid", user);
        stored.put("hand_management_meeting_reminding_date", "0");
        stored.put("hand_management_sedentariness_reminding", 1);
        stored.put("hand_management_sedentariness_reminding_date", 2);
        h.back();
        h.click("mine_bracelet_manage");
        h.waitMs(300);
        assertEquals(BraceletManageActivity.class, h.top().getClass());
        assertTrue(Band.band().getSitInfo().getSitEnable());
        assertEquals(2, Band.band().getSitInfo().getSitPeriod());
        // and at the app's next start
        stored.put("hand_management_sedentariness_reminding_date", 3);
        // After the relaunch the settings are sent again when the band connects.
        h.relaunch();
        // Waits because the period reaches the band only after the connection is made.
        h.waitFor(() -> Band.band().getSitInfo().getSitPeriod() == 3, 10000);
        assertEquals(MainActivity.class, h.top().getClass());
        assertEquals("sent on connecting", 3, Band.band().getSitInfo().getSitPeriod());
    }
}
