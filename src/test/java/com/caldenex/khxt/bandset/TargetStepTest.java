/*
 * Tests the step target on the band settings screen: the screen opens at 8000, and picking a wheel
 * item saves 10000 to the server's settings row, which then shows on the sport page. A target
 * already stored on the server that no wheel item holds (8500) still shows when the screen opens.
 * Picking another item from that state saves 6000.
 */
package com.caldenex.khxt.bandset;

import com.caldenex.khxt.host.Host;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class TargetStepTest {
    private static final String PHONE = "13500000002";

    @Test
    public void newStepTargetIsSavedAndShownOnTheSportPage() {
        Host h = Band.settingsScreen(PHONE);
        h.click("bracelet_targetstep");
        assertTrue(h.screen(), h.screen().contains("targetstep_count AppCompatTextView \"8000次\""));
        // The assertions after the save show that item 7 gives 10000 and item 3 gives 6000, so the
        // items are 1000 apart.
        h.item("targetstep_wheel", 7);
        Band.save(h, "targetstep_save");
        assertTrue(h.screen(), h.screen().contains("bracelet_targetstepcount AppCompatTextView \"10000次\""));
        assertEquals(10000, Band.saved(PHONE).getIntValue("hand_management_target_step"));

        // Leaves the settings screen so the bracelet tab and its sport page can be opened from the
        // main screen.
        h.back();
        h.click("main_bottom_bracelet_ll");
        h.click("sportTv");
        h.waitMs(300);
        assertTrue(h.screen(), h.screen().contains("\"目标：10000\""));

        // a saved target that is not on the wheel still lets the user pick one
        int user = Band.userId(PHONE);
        // Writes straight to this user's settings row on the server, so the app sees 8500 only
        // when the settings screen loads again.
        Host.server().store().row("settings", user, "hand_management_userid", user).put("hand_management_target_step", 8500);
        // Opening the settings through the mine tab and bracelet management makes the screen fetch
        // the changed row.
        h.click("main_bottom_mine_ll");
        h.click("mine_bracelet_manage");
        h.waitMs(300);
        h.click("bracelet_targetstep");
        assertTrue(h.screen(), h.screen().contains("targetstep_count AppCompatTextView \"8500次\""));
        h.item("targetstep_wheel", 3);
        Band.save(h, "targetstep_save");
        assertTrue(h.screen(), h.screen().contains("bracelet_targetstepcount AppCompatTextView \"6000次\""));
        assertEquals(6000, Band.saved(PHONE).getIntValue("hand_management_target_step"));
    }
}
