/*
 * Tests the one-tap 30-second measurement after a manual calibration. The server fails the first
 * health upload, the app offers a retry, and the retry succeeds once the normal handlers are back.
 * The result dialog leads to the detailed report and the index page, and the dashboard shows the
 * new values. A push message of type 4 opens the same measurement screen.
 */
package com.caldenex.khxt.health;

import com.caldenex.khxt.activity.bracelet.CaliHeartActivity;
import com.caldenex.khxt.activity.bracelet.DetailRepActivity;
import com.caldenex.khxt.activity.bracelet.HealthIndexActivity;
import com.caldenex.khxt.MainActivity;
import com.caldenex.khxt.host.Host;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static com.caldenex.khxt.host.Reads.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The one-tap 30-second measurement: live values, a failed upload retried, result dialog, detailed report, index page. */
@RunWith(RobolectricTestRunner.class)
public class MeasurementTest {
    @Test
    public void oneTapMeasurementIsStoredUploadedAndReported() throws Exception {
        Host h = Band.connectedUser("13600000003");
        // Calibrates first, because the one-tap measurement refuses to open without a calibration.
        Band.calibrateManually(h, "125", "82");
        h.back();
        h.click("goMeasureTv");
        assertEquals("一键测量", text(h, "title_content"));
        // the server fails the first upload
        Host.server().on("api/uploadHealth", c -> server.Reply.of(0, "服务器繁忙"));
        h.click("startMeasureCaliTv");
        // Waits up to 30 s for the live blood pressure to reach 120/80.
        h.waitFor(() -> "120/80".equals(text(h, "measureCaliBloTv")), 30000);
        assertEquals("72", text(h, "measureCaliNumTv"));
        assertEquals("120/80", text(h, "measureCaliBloTv"));
        assertTrue(h.screen(), h.waitFor(() -> h.screen().contains("上传失败，请重新上传。"), 60000));
        // Registers the band handlers on the server again, so the retry after 确定 is accepted.
        new server.BandApi().register(Host.server());
        h.click("确定");
        h.waitMs(800);
        String result = text(h, "tip_content");
        assertTrue(result, result.contains("心率：72bpm") && result.contains("舒张压：80mmHg") && result.contains("心脏指数：88"));
        // the band's two offline records synced before, and this measurement
        assertEquals(3, Host.server().store().rows("health", 1).size());
        assertEquals(2, Host.server().store().rows("health_score", 1).size());

        h.click("tip_false");
        assertEquals(DetailRepActivity.class, h.top().getClass());
        assertEquals("25", text(h, "plIndexTv"));
        // The tips must be filled in, neither empty nor the placeholder text healthTips.
        assertFalse(text(h, "healthTips").equals("healthTips") || text(h, "healthTips").isEmpty());
        h.click("imgIndexDescription");
        assertEquals(HealthIndexActivity.class, h.top().getClass());
        h.back();
        h.back();
        assertEquals("72", text(h, "measureCaliNumTv"));
        // Back on the main screen, the dashboard tiles show the new heart rate and pressure.
        h.click("title_back");
        assertEquals(MainActivity.class, h.top().getClass());
        assertEquals("72bpm", text(h, "ecgHeartTv"));
        assertEquals("120/80mmHg", text(h, "ecgBloodTv"));

        // a measurement message (push type 4) opens the same screen
        h.broadcast("cn.jpush.android.intent.MESSAGE_RECEIVED", "cn.jpush.android.MESSAGE=hello", "cn.jpush.android.EXTRA={\"type\":4}");
        // Taps the posted notification, which opens the one-tap measurement screen.
        h.tap(1);
        assertEquals(CaliHeartActivity.class, h.top().getClass());
        assertEquals("一键测量", text(h, "title_content"));
    }
}
