package com.caldenex.khxt.health;

import com.caldenex.khxt.host.Host;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static com.caldenex.khxt.host.Reads.text;
import static org.junit.Assert.assertEquals;

/** Job 5: the PPG heart-rate day chart from the synced day, browsing back, not past today, and a day without data. */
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
        for (int i = 0; i < Band.DAYS; i++) {
            h.click("leftTv");
            h.waitMs(300);
        }
        assertEquals(Band.day(Band.DAYS), text(h, "dateTv"));
        assertEquals("0", text(h, "pjHeartTv"));
        h.click("rightTv");
        h.waitMs(300);
        assertEquals("88", text(h, "maxHeartTv"));
    }
}
