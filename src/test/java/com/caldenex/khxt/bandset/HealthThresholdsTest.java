/*
 * Opens the health-alarm screen and enters bad values one at a time. Each rule must be refused
 * with its own toast, in this order: empty, zero, heart-rate order, systolic order, diastolic
 * order. The test then saves valid thresholds with monitoring on and checks the server's
 * health_alarm row and the values shown when the screen is reloaded.
 */
package com.caldenex.khxt.bandset;

import com.alibaba.fastjson.JSONObject;
import com.caldenex.khxt.activity.mine.braceletmanage.BraceletManageActivity;
import com.caldenex.khxt.host.Host;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class HealthThresholdsTest {
    /** a member of an approved home group (data.json homeGroupStatus) */
    private static final String PHONE = "13500000007";

    @Test
    public void thresholdsAreCheckedSavedAndLoadedAgain() {
        Host h = Band.settingsScreen(PHONE);
        h.click("healthy_data_monitor");
        h.waitMs(300);
        // The loaded high systolic limit is 140.
        assertTrue(h.screen(), h.screen().contains("healthydata_high_systolicpressure AppCompatEditText \"140\""));
        // Each step corrects the field from the previous step, so only the next rule can fail.
        h.type("healthydata_high_heartrate", "");
        h.click("保存");
        assertEquals("设置的数据不能为空", h.latestToast());
        h.type("healthydata_high_heartrate", "0");
        // Each pause lets the next toast get past the app's two-second window.
        Band.pause(h);
        h.click("保存");
        assertEquals("数值不能为0", h.latestToast());
        h.type("healthydata_high_heartrate", "50");
        Band.pause(h);
        h.click("保存");
        // A high heart rate of 50 is refused as not above the low heart rate, so the loaded low
        // value is at least 50.
        assertEquals("最低心率应小于最高心率", h.latestToast());
        h.type("healthydata_high_heartrate", "120");
        h.type("healthydata_low_systolicpressure", "150");
        Band.pause(h);
        h.click("保存");
        assertEquals("最低收缩压应小于最高收缩压", h.latestToast());
        h.type("healthydata_low_systolicpressure", "85");
        h.type("healthydata_low_diastolicpressure", "95");
        Band.pause(h);
        h.click("保存");
        assertEquals("最低舒张压应小于最高舒张压", h.latestToast());
        h.type("healthydata_low_diastolicpressure", "55");
        // Switching monitoring on is what makes dataAlarmStatus 1 in the saved row.
        h.click("healthydata_ismonitor");
        Band.save(h, "保存");
        assertEquals(BraceletManageActivity.class, h.top().getClass());
        JSONObject saved = Host.server().store().rows("health_alarm", Band.userId(PHONE)).get(0);
        assertEquals(1, saved.getIntValue("dataAlarmStatus"));
        // The lower bounds saved are 85 for systolic and 55 for diastolic, under the server's
        // field names.
        assertEquals(85, saved.getIntValue("data_alarm_blood_pressure_high_down"));
        assertEquals(55, saved.getIntValue("data_alarm_blood_pressure_low_down"));
        assertEquals(120, saved.getIntValue("data_alarm_heart_rate_up"));

        // Reopening the screen shows the saved values, not the defaults.
        h.click("healthy_data_monitor");
        h.waitMs(300);
        assertTrue(h.screen(), h.screen().contains("healthydata_low_systolicpressure AppCompatEditText \"85\"")
                && h.screen().contains("healthydata_high_heartrate AppCompatEditText \"120\""));
    }
}
