package com.caldenex.khxt.alarm;

import com.caldenex.khxt.host.Host;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Job 3: a host that does not answer (status 4) — the command fails and the re-read says so. */
@RunWith(RobolectricTestRunner.class)
public class HostOfflineTest {
    @Test
    public void aCommandToAnOfflineHostFails() {
        Host h = AlarmSteps.serviceUser("13400000311");
        AlarmSteps.bindHost(h, "H201510010009"); // data.json: offline
        h.click("home_organize");
        assertEquals("指令设置失败", AlarmSteps.toastAfter(h, "指令设置失败"));
        boolean told = false;
        for (int i = 0; i < 30 && !told; i++) {
            told = h.screen().contains("主机连接异常");
            h.waitMs(200);
        }
        assertTrue("主机连接异常 shown", told);
        assertEquals("外出模式", AlarmSteps.text(h, "home_status_tv"));
        int userId = AlarmSteps.user("13400000311").getIntValue("userId");
        assertTrue(Host.server().store().rows("alarm_record", userId).isEmpty());
    }
}
