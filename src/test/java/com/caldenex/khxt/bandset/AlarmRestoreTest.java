/*
 * Creates four alarms and resets the band, which clears them, then reopens the alarm screen so the
 * alarms come back from the server. It then checks that the restored alarms can still be toggled
 * and that a fifth can be added, after which adding is no longer offered.
 */
package com.caldenex.khxt.bandset;

import com.caldenex.khxt.host.Host;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class AlarmRestoreTest {
    private static final String PHONE = "13500000008";

    @Test
    public void aResetBandGetsItsAlarmsBackFromTheServerAndTheyStayEditableUpToFive() {
        Host h = Band.settingsScreen(PHONE);
        h.click("bracelet_alarmset");
        h.waitMs(300);
        // Adds alarms from 06:00 to 09:00 on Saturday. The first comes from the empty list's add
        // button, the rest from the title icon.
        for (int i = 0; i < 4; i++) {
            h.click(i == 0 ? "添加闹钟" : "title_rightiv");
            h.item("addalarm_hourwheel", 6 + i);
            h.click("addalarm_saturday");
            Band.save(h, "alarmEurseTv");
        }
        assertTrue("title add still offered at 4", h.screen().contains("title_rightiv"));
        h.back();
        h.waitFor(() -> h.screen().contains("resetSetLayout"), 15000); // the settings screen reloads behind its progress dialog
        h.click("resetSetLayout");
        h.click("确认");
        // The reset clears the band's alarms; the server's rows remain.
        assertEquals(0, Band.band().getAlarmData().size());

        h.click("bracelet_alarmset");
        h.waitMs(300);
        // Opening the alarm screen rewrites the server's four alarms to the band.
        assertEquals("restored from the server", 4, Band.band().getAlarmData().size());
        assertTrue(h.screen(), h.screen().contains("\"06:00\"") && h.screen().contains("\"09:00\""));
        // An empty distance text would appear as the view name followed directly by a newline.
        assertFalse("time to the alarm is shown", h.screen().contains("item_alarm_distance AppCompatTextView\n"));
        Band.save(h, "itemAlarmCheck");
        assertEquals("switched off on the band", 0, Band.band().getAlarmData().get(0).getAlarmtData() & 1);
        // Toggling a restored alarm updates both the band's on bit and the server row's status.
        assertEquals("0", Host.server().store().rows("band_alarms", Band.userId(PHONE)).get(0).getString("user_clock_status"));

        h.click("title_rightiv");
        h.click("addalarm_sunday");
        Band.save(h, "alarmEurseTv");
        assertEquals(5, Host.server().store().rows("band_alarms", Band.userId(PHONE)).size());
        // At five alarms neither the title icon nor the empty-list button is offered.
        assertFalse("no add at five", h.screen().contains("title_rightiv") || h.screen().contains("添加闹钟"));
    }
}
