/*
 * Drives the home tab's guard and SOS commands against a bound host. The guard command shows a
 * sending dialog, and success is only known from a re-read a few seconds later, so the test waits
 * for the success toast. The test checks the new mode both on screen and in the store. It then
 * sends SOS and, while that is still in flight, tries the guard command to see the busy dialog. It
 * waits for the location row to appear and checks the address, coordinates, work-order number and
 * log entry.
 */
package com.caldenex.khxt.alarm;

import com.alibaba.fastjson.JSONObject;
import com.caldenex.khxt.host.Host;
import com.caldenex.khxt.host.Reads;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The host's state on the home tab and the remote commands guard, away and SOS. */
@RunWith(RobolectricTestRunner.class)
public class HostCommandTest {
    @Test
    public void commandsChangeTheHostAndSosSendsTheLocation() {
        // Set before the app starts, so the position the SOS reports is this one.
        System.setProperty("amap.location", "30.27,120.15,杭州市西湖区文三路1号");
        Host h = AlarmSteps.serviceUser("13400000301");
        AlarmSteps.bindHost(h, "H201510010001");
        assertEquals("外出模式", Reads.text(h, "home_status_tv"));
        int userId = AlarmSteps.user("13400000301").getIntValue("userId");

        h.click("home_organize");
        assertTrue(h.screen(), h.screen().contains("远程指令发送中"));
        assertEquals("指令设置成功", AlarmSteps.toastAfter(h, "指令设置成功")); // the re-read 5 s later tells success from failure
        assertEquals("看护模式", Reads.text(h, "home_status_tv"));
        // The guard command sets the custody flag on the user's newest alarm row.
        assertEquals(1, Host.server().store().latest("alarm", userId, "alarm_id").getIntValue("alarm_status_custody"));

        h.click("home_sos");
        // A second command while SOS is in flight must be refused with a please-wait dialog.
        h.click("home_organize"); // while the SOS is in flight
        assertTrue(h.screen(), h.screen().contains("正在设置中，请稍候"));
        List<JSONObject> sent = Host.server().store().rows("location", userId);
        // sent is the store's live list, polled for up to 100 × 100 ms, about 10 s, until the SOS
        // location arrives.
        for (int i = 0; i < 100 && sent.isEmpty(); i++) h.waitMs(100);
        assertEquals("紧急求助", Reads.text(h, "home_status_tv"));
        assertEquals(1, sent.size());
        assertEquals("杭州市西湖区文三路1号", sent.get(0).getString("sosAddress"));
        assertEquals("30.27", sent.get(0).getString("lat"));
        assertTrue(sent.get(0).getString("workOrderNum").startsWith("SOS"));
        List<JSONObject> log = Host.server().store().rows("alarm_record", userId);
        // The SOS also appends a record to the alarm log, so the newest entry is checked.
        assertEquals("手机发起紧急求助", log.get(log.size() - 1).getString("alarm_log_event_str"));
    }
}
