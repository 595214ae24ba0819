/*
 * Opens the screen-on time choice, picks the "thirty" option and checks the value on the band and
 * the server. Reopening must then mark that option instead of the "fifteen" default.
 */
package com.caldenex.khxt.bandset;

import com.caldenex.khxt.host.Host;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class ScreenOnTimeTest {
    private static final String PHONE = "13500000004";

    @Test
    public void chosenScreenOnTimeGoesToTheBandAndServerAndIsMarkedNextTime() {
        Host h = Band.settingsScreen(PHONE);
        h.click("set_dark_screen");
        assertTrue(h.screen(), h.screen().contains("fifteen_img"));
        // Choosing "thirty" stores 10 both on the band and on the server.
        Band.save(h, "thirty");
        assertEquals(10, Band.band().getBrightnessTime());
        assertEquals(10, Band.saved(PHONE).getIntValue("hand_management_bright_time"));

        h.click("set_dark_screen");
        // The mark moves from "fifteen" to "thirty" because the saved value is loaded again.
        assertTrue(h.screen(), h.screen().contains("thirty_img") && !h.screen().contains("fifteen_img"));
    }
}
