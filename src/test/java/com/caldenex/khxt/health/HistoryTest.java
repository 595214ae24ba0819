/*
 * Tests the day histories reached from the dashboard tiles. Blood pressure and ECG heart rate show
 * today's record and the five-day-back copy from the band file, and a day between them shows 0.
 * The ECG report list opens the waveform playback, the report image with the user's name and
 * height, and the share board. previousDays steps back with the left arrow and waits for each day
 * to load.
 */
package com.caldenex.khxt.health;

import com.caldenex.khxt.activity.bracelet.BloPressDetailActivity;
import com.caldenex.khxt.activity.bracelet.ECGHeartDetailActivity;
import com.caldenex.khxt.activity.bracelet.EcgReportActivity;
import com.caldenex.khxt.activity.bracelet.ElectroDetailActivity;
import com.caldenex.khxt.host.Host;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static com.caldenex.khxt.host.Reads.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * Day histories of blood pressure, ECG heart rate and ECG reports, from the band's synced records (uploaded,
 * then read back from the server for recent days, from the local database further back), the waveform playback
 * (samples fetched by ECG_DETAIL), the report image with the user's data and its share board.
 */
@RunWith(RobolectricTestRunner.class)
public class HistoryTest {
    private static void previousDays(Host h, int n) {
        // Each left tap moves one day back; the 400 ms wait lets that day's records load before
        // the next tap or assertion.
        for (int i = 0; i < n; i++) {
            h.click("leftTv");
            h.waitMs(400);
        }
    }

    @Test
    public void daysAreBrowsedUpToTodayAndRecordsOpen() {
        Host h = Band.connectedUser("13600000004");
        h.click("ecgBloodTv"); // the figure the user sees; its tile opens
        h.waitMs(400);
        assertEquals(Band.day(0), text(h, "dateTv"));
        assertEquals("118", text(h, "ssyVaTv"));
        // The right arrow on today does not move past today.
        h.click("rightTv");
        assertEquals(Band.day(0), text(h, "dateTv"));
        h.item("recycleView", 0);
        assertEquals(BloPressDetailActivity.class, h.top().getClass());
        assertEquals("76", text(h, "szyVaTv"));
        h.back();
        previousDays(h, 1);
        // The band file has ECG records only today and five days back, so one day back shows no
        // pressure.
        assertEquals("0", text(h, "ssyVaTv"));
        // One day back already plus four more reaches day(5), the copied record.
        previousDays(h, 4);
        assertEquals(Band.day(5), text(h, "dateTv"));
        assertTrue(h.screen(), h.screen().contains("118/76mmHg"));
        h.back();

        h.click("ecgHeartLayout");
        h.waitMs(400);
        assertEquals("72", text(h, "bpmHeartTv"));
        h.item("recycleView", 0);
        assertEquals(ECGHeartDetailActivity.class, h.top().getClass());
        h.back();
        previousDays(h, 5);
        // Five days back shows 66, the heart rate of the copied record.
        assertEquals("66", text(h, "bpmHeartTv"));
        h.back();

        h.click("heartEcgLayout");
        h.waitMs(400);
        h.item("recycleView", 0);
        h.waitMs(400);
        assertEquals(ElectroDetailActivity.class, h.top().getClass());
        // Tapping the start button begins playback, and its label switches to the pause text.
        h.click("startMeasureCaliTv");
        assertEquals("暂停回放", text(h, "startMeasureCaliTv"));
        h.click("healthRepTv");
        h.waitMs(2000);
        assertEquals(EcgReportActivity.class, h.top().getClass());
        // The report's name field shows the user's phone number.
        assertEquals("姓名:13600000004", text(h, "ecg_report_name"));
        assertEquals("身高:173cm", text(h, "ecg_report_stature"));
        h.click("shareImg");
        assertTrue(h.screen(), h.screen().contains("微信"));
    }
}
