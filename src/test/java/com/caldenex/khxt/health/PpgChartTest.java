/*
 * Tests the PPG heart-rate day chart. It shows today's figures from the synced band, stays on
 * today when asked to go forward, and shows 0 on the day before the band's oldest. It also shows a
 * server row for an older day that has only a daily average, both when that row is fetched and
 * when the chart is opened again.
 */
package com.caldenex.khxt.health;

import com.caldenex.khxt.host.Host;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static com.caldenex.khxt.host.Reads.text;
import static org.junit.Assert.assertEquals;

/** The PPG heart-rate day chart from the synced day, browsing back, not past today, and a day without data. */
@RunWith(RobolectricTestRunner.class)
public class PpgChartTest {
    @Test
    public void dayFiguresOfTheSyncedDays() {
        Host h = Band.connectedUser("13600000005");
        h.click("ppgHeartLayout");
        h.waitMs(400);
        assertEquals(Band.day(0), text(h, "dateTv"));
        assertEquals("57", text(h, "slPjHeartTv"));
        assertEquals("71", text(h, "pjHeartTv"));
        assertEquals("88", text(h, "maxHeartTv"));
        assertEquals("55", text(h, "minHeartTv"));
        h.click("rightTv");
        assertEquals(Band.day(0), text(h, "dateTv"));
        // DAYS left taps from today reach day(DAYS), one day before the oldest band day day(DAYS -
        // 1), so there is no data there.
        for (int i = 0; i < Band.DAYS; i++) {
            h.click("leftTv");
            h.waitMs(300);
        }
        assertEquals(Band.day(Band.DAYS), text(h, "dateTv"));
        assertEquals("0", text(h, "pjHeartTv"));
        // One day forward is the oldest band day, whose maximum is 88 like today's.
        h.click("rightTv");
        h.waitMs(300);
        assertEquals("88", text(h, "maxHeartTv"));
        // a day before the band's whose server row has no hourly data: fetched, then read from the local cache
        int user = Host.server().store().userByPhone("13600000005").getIntValue("userId");
        // Creates a row two days before the band's oldest day, holding only an all-day average of
        // 70.
        Host.server().store().row("heart_rate", user, "heart_rate_date", Band.day(Band.DAYS + 1)).put("heart_rate_allday_avg", 70);
        for (int visit = 0; visit < 2; visit++) {
            // Each visit leaves the chart and opens it again from the dashboard, so it starts from
            // today.
            h.back();
            h.click("ppgHeartLayout");
            // DAYS + 1 left taps from today reach day(DAYS + 1).
            for (int i = 0; i <= Band.DAYS; i++) {
                h.click("leftTv");
                h.waitMs(300);
            }
            assertEquals(Band.day(Band.DAYS + 1), text(h, "dateTv"));
            assertEquals("70", text(h, "pjHeartTv"));
        }
    }
}
