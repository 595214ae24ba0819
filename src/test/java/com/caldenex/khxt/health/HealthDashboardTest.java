/*
 * Tests that the health dashboard shows today's PPG heart rate, the night's sleep and the sleep
 * target after the band syncs. Leaving the dashboard and coming back reloads it. A pull refresh
 * resyncs the band and uploads a changed night. Emptying the server's hourly data for today makes
 * the rate show 0bpm on the next reload.
 */
package com.caldenex.khxt.health;

import android.app.NotificationManager;
import android.content.Context;

import com.caldenex.khxt.host.Host;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static com.caldenex.khxt.host.Reads.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The health dashboard shows today's heart rate, sleep, sleep target and connection, reloaded on return. */
@RunWith(RobolectricTestRunner.class)
public class HealthDashboardTest {
    @Test
    public void syncedBandDataShowsOnTheDashboard() {
        Host h = Band.connectedUser("13600000001");
        assertEquals("已连接", text(h, "lineStatus_tv"));
        // back on the dashboard after the uploads, it reloads
        h.click("sleRepLayout");
        h.back();
        h.waitMs(1500);
        // the newest non-zero hourly PPG value of today (uploaded, then fetched again), the night's sleep, the target
        assertEquals("62bpm", text(h, "ppgHeartTv"));
        // 7 hours 10 minutes is today's 430-minute night from the band file; the target line shows
        // 8 hours.
        assertEquals("07小时10分钟", text(h, "sleepTimeTv"));
        assertEquals("08小时00分钟", text(h, "sleepNumTv"));
        assertTrue(Host.server().store().rows("heart_rate", 1).size() > 0);
        // a pull syncs the band again (at most once in 5 s) and reloads
        Band.todaysSleep(400);
        h.waitMs(6000);
        // A push message of type 0 arrives first, so the check below can see whether it is still
        // pending after the sync.
        h.broadcast("cn.jpush.android.intent.MESSAGE_RECEIVED", "cn.jpush.android.MESSAGE=hello", "cn.jpush.android.EXTRA={\"type\":0}");
        h.pull("swipeRefreshLayout");
        h.waitMs(4000);
        assertEquals("400", Host.server().store().row("sleep", 1, "sleep_date", Band.day(0)).getString("sleep_total_minute"));
        // the upload service's own notification leaves the unread push message in place
        NotificationManager nm = (NotificationManager) h.app().getSystemService(Context.NOTIFICATION_SERVICE);
        // Notification id 1 is still posted after the upload service ran.
        assertNotNull(shadowOf(nm).getNotification(null, 1));
        // a day whose hourly data on the server is empty shows no rate
        Host.server().store().row("heart_rate", 1, "heart_rate_date", Band.day(0)).put("heart_rate_raw_data", "");
        h.click("sleRepLayout");
        h.back();
        h.waitMs(1500);
        assertEquals("0bpm", text(h, "ppgHeartTv"));
    }
}
