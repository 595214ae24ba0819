/*
 * Tests blood-pressure calibration on one screen. Typed values with systolic below diastolic are
 * refused, a run without skin contact fails and stores nothing, and a chosen preset level after a
 * restarted countdown succeeds and stores a calibration row. A band going out of reach mid-run
 * ends in a disconnect dialog and an unconnected status. Band.contact and Band.outOfReach change
 * the band's data file, which the app reads on its next access.
 */
package com.caldenex.khxt.health;

import com.alibaba.fastjson.JSONObject;
import com.caldenex.khxt.activity.bracelet.CaliMeasureActivity;
import com.caldenex.khxt.host.Host;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Blood-pressure calibration (typed values, a lost contact, a chosen level, a lost band) before the one-tap measurement. */
@RunWith(RobolectricTestRunner.class)
public class CalibrationTest {
    /** The run's countdown has ticked (the pre-measure dialog has closed). */
    private static boolean running(Host h) {
        // Reads the remaining seconds shown by the calibration screen itself.
        String left = ((android.widget.TextView) h.top().findViewById(com.caldenex.khxt.R.id.measureCaliTimeTv)).getText().toString();
        // Before the run the text is not a number, and "00" is when it has run out, so only a
        // nonzero count means the run is ticking.
        return left.matches("\\d+") && !left.equals("00");
    }

    @Test
    public void calibrationIsNeededAndStoredAfterASuccessfulRun() {
        Host h = Band.connectedUser("13600000002");
        h.click("goMeasureTv");
        // Starting the one-tap measurement before any calibration gives this toast instead of
        // opening it.
        assertEquals("请先进行测量校准", h.latestToast());

        h.click("measureCaliTv");
        h.click("measureCaliTv");
        // A systolic of 80 below a diastolic of 90 is refused; the screen stays on the input
        // fields.
        h.type("ssyEdit", "80");
        h.type("szyEdit", "90");
        h.click("caliEurseTv");
        assertTrue(h.screen(), h.screen().contains("ssyEdit") && h.top() instanceof CaliMeasureActivity);
        h.type("ssyEdit", "125");
        h.type("szyEdit", "82");
        h.click("caliEurseTv");
        h.click("不再提示");
        assertTrue(h.screen(), h.screen().contains("测量校准"));
        // With skin contact off, the live run shows the detached text and 0/0 readings, then
        // fails.
        Band.contact(false);
        h.click("startMeasureCaliTv");
        h.waitFor(() -> running(h), 30000);
        assertTrue(h.screen(), h.screen().contains("脱落") && h.screen().contains("\"0/0\""));
        assertTrue(h.screen(), h.waitFor(() -> h.screen().contains("测量失败"), 60000));
        h.click("btn_pos");
        assertEquals(CaliMeasureActivity.class, h.top().getClass());
        assertTrue(h.screen().contains("125 mmHg"));
        // A failed run stores no calibration row for user 1.
        assertTrue(Host.server().store().rows("calibration", 1).isEmpty());

        Band.contact(true);
        h.click("goMeasureTv");
        // Picks the preset level shown as 120-70 instead of typing values.
        h.click("正常120-70");
        // back during the 3-2-1 before the run, stop, and start again
        h.click("startMeasureCaliTv");
        h.back();
        h.click("startMeasureCaliTv");
        h.click("startMeasureCaliTv");
        assertTrue(h.toasts().toString(), h.waitFor(() -> "测量校准成功".equals(h.latestToast()), 60000));
        assertEquals(CaliMeasureActivity.class, h.top().getClass());
        assertTrue(h.screen(), h.screen().contains("120 mmHg") && h.screen().contains("70 mmHg"));
        JSONObject cal = Host.server().store().rows("calibration", 1).get(0);
        // 72 is the heart rate the band reports during the run, stored with the calibration.
        assertEquals(72, cal.getIntValue("user_heart_rate"));
        assertEquals(120, cal.getIntValue("user_blood_pressure_high"));

        // the band drops out during a run
        h.click("measureCaliTv");
        h.type("ssyEdit", "125");
        h.type("szyEdit", "82");
        h.click("caliEurseTv");
        h.click("startMeasureCaliTv");
        assertTrue(h.screen(), h.waitFor(() -> running(h), 30000));
        // Emptying the band's device list in the data file makes the app lose the band during the
        // run.
        Band.outOfReach();
        assertTrue(h.screen(), h.waitFor(() -> h.screen().contains("手环已断开"), 10000));
        h.click("btn_pos");
        assertEquals(CaliMeasureActivity.class, h.top().getClass());
        h.back();
        // After leaving the screen the connection status reads 未连接.
        assertTrue(h.screen(), h.screen().contains("未连接"));
    }
}
