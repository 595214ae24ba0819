/*
 * Checks the bracelet's find button and low-battery alert. With no band connected, find only asks
 * for one. Once a band is connected from a data file with a low battery, the alert dialog must
 * appear and close when confirmed. The same find button then makes the band vibrate, which is
 * checked through the service's log.
 */
package com.caldenex.khxt.band;

import com.caldenex.khxt.host.Flows;
import com.caldenex.khxt.host.Host;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The find button asks for a band until one is connected; a low band battery is reported. */
@RunWith(RobolectricTestRunner.class)
public class BandAlertsTest {
    @Test
    public void findButtonNeedsABandAndALowBatteryIsReported() {
        Host h = BandFlows.withProfile("13700000003");
        BandFlows.later(h, 3);
        h.click("findBraTv");
        assertTrue(h.toasts().toString(), h.toasts().contains("请连接手环"));

        // This data file makes the connected band report a low battery.
        Flows.connectBand(h, "lineStatus_tv", "src/test/resources/band/low.json");
        BandFlows.untilShown(h, "电量提醒!", 15000);
        String dialog = h.screen();
        assertTrue(dialog, dialog.contains("电量提醒!") && dialog.contains("手环电量不足25%，请尽快充电"));
        h.click("确定");
        // Confirming closes the alert.
        assertFalse(h.screen().contains("电量提醒!"));

        h.click("findBraTv");
        // With a band connected, find reaches the service, which logs the vibration under its own
        // tag.
        assertTrue(ShadowLog.getLogsForTag("ZhBraceletService").toString().contains("band vibrates"));
    }
}
