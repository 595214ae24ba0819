/*
 * Checks three rules of the settings screens: health alarms need an approved home group, a reset
 * asks for confirmation first, and a sedentary reminder whose end is not after its start is
 * refused without writing the band or the server.
 */
package com.caldenex.khxt.bandset;

import com.caldenex.khxt.activity.mine.braceletmanage.BraceletManageActivity;
import com.caldenex.khxt.activity.mine.braceletmanage.MoreTipsActivity;
import com.caldenex.khxt.host.Host;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class SettingsRulesTest {
    private static final String PHONE = "13500000009";

    @Test
    public void healthAlarmsNeedAHomeGroupResetAsksAndAReminderMustEndAfterItStarts() {
        Host h = Band.settingsScreen(PHONE);
        // The pause lets the home-group toast get past the toast window of earlier messages.
        Band.pause(h);
        h.click("healthy_data_monitor");
        // This user has no approved home group, so the health alarm screen does not open and the
        // settings screen stays on top.
        assertEquals("请申请绑定家庭组", h.latestToast());
        assertEquals(BraceletManageActivity.class, h.top().getClass());

        h.click("resetSetLayout");
        // Cancelling the confirmation leaves the band untouched, which the TaiWan flag still being
        // set shows.
        h.click("取消");
        assertTrue("cancel keeps the band", Band.band().getTaiWan());
        h.click("resetSetLayout");
        h.click("确认");
        assertFalse(Band.band().getTaiWan());

        h.click("bracelet_moreremind");
        h.click("sitLayout");
        // The sedentary reminder's default window is 00:00-00:00.
        assertTrue(h.screen(), h.screen().contains("\"00:00-00:00\""));
        h.click("startHourLayout");
        // Only the start changes, so the end is not after the start and saving is refused.
        h.item("selectheight_wheel", 1);
        h.click("selectheight_save");
        Band.pause(h);
        h.click("title_righttv");
        assertEquals("结束时间应大于开始时间", h.latestToast());
        assertEquals(MoreTipsActivity.class, h.top().getClass());
        assertFalse(Band.band().getSitInfo().getSitEnable());
        assertEquals(0, Band.saved(PHONE).getIntValue("hand_management_sedentariness_reminding"));
    }
}
