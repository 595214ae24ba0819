package com.caldenex.khxt.health;

import android.support.v4.widget.SwipeRefreshLayout;

import com.caldenex.khxt.host.Host;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Steps, target and completion of a day, a week and a month from the synced days; pulled down, the band syncs again. */
@RunWith(RobolectricTestRunner.class)
public class SportTest {
    /** Steps of the band's first k days back: 6310 today, 160 more each day back. */
    private static int sum(int k) {
        int s = 0;
        for (int i = 0; i < k; i++) s += 6310 + 160 * i;
        return s;
    }

    @Test
    public void dayWeekAndMonthSteps() {
        Host h = Band.connectedUser("13600000007");
        h.click("sportTv");
        h.waitMs(800);
        String s = h.screen();
        assertTrue(s, s.contains("\"6310\"") && s.contains("目标：8000") && s.contains("完成度：78.87%"));
        h.item("viewPager", 1);
        h.waitMs(800);
        assertTrue(h.screen(), h.screen().contains("\"" + sum(Band.daysThisWeek()) + "\""));
        h.item("viewPager", 2);
        h.waitMs(800);
        assertTrue(h.screen(), h.screen().contains("\"" + sum(Band.daysThisMonth()) + "\""));

        // pulled down, the band syncs again (its night is uploaded) and the spinner stops once it has answered
        Band.todaysSleep(400);
        h.pull("refreshLayout");
        h.waitMs(4000);
        int user = Host.server().store().userByPhone("13600000007").getIntValue("userId");
        assertEquals("400", Host.server().store().row("sleep", user, "sleep_date", Band.day(0)).getString("sleep_total_minute"));
        assertFalse(((SwipeRefreshLayout) h.find("refreshLayout")).isRefreshing());
    }
}
