/*
 * Checks that commands to an offline host fail. The user binds that host, and after each command
 * the app's re-read finds the host unchanged and reports failure. Toasts spaced less than 2 s
 * apart are dropped, so the test first lets real time pass. For SOS the test waits for any new
 * toast by watching the shown count, because the latest toast is still the earlier failure.
 */
package com.caldenex.khxt.alarm;

import com.caldenex.khxt.host.Host;
import com.caldenex.khxt.host.Reads;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** A host that does not answer (status 4) — the command fails and the re-read says so. */
@RunWith(RobolectricTestRunner.class)
public class HostOfflineTest {
    @Test
    public void commandsToAnOfflineHostFail() {
        Host h = AlarmSteps.serviceUser("13400000311");
        AlarmSteps.bindHost(h, "H201510010009"); // data.json: offline
        AlarmSteps.pause(2100); // past the app's toast spacing
        h.click("home_organize");
        assertEquals("指令设置失败", AlarmSteps.toastAfter(h, "指令设置失败"));
        boolean told = false;
        // Polls up to 30 × 200 ms, about 6 s, for the connection-error dialog.
        for (int i = 0; i < 30 && !told; i++) {
            told = h.screen().contains("主机连接异常");
            h.waitMs(200);
        }
        assertTrue("主机连接异常 shown", told);
        // Waits up to about 10 s for the dialog to close, so that the next click reaches the home
        // tab.
        for (int i = 0; i < 100 && h.screen().contains("主机连接异常"); i++) h.waitMs(100);

        // The count taken before the click is what lets the wait notice a new toast even when its
        // text matches the previous one.
        int shown = ShadowToast.shownToastCount();
        h.click("home_sos");
        // Waits up to 200 × 100 ms, about 20 s, for one more toast.
        for (int i = 0; i < 200 && ShadowToast.shownToastCount() == shown; i++) h.waitMs(100);
        assertEquals("指令设置失败", h.latestToast()); // the re-read finds the host as it was
        assertEquals("外出模式", Reads.text(h, "home_status_tv"));
        int userId = AlarmSteps.user("13400000311").getIntValue("userId");
        // A failed SOS writes nothing to the alarm log.
        assertTrue(Host.server().store().rows("alarm_record", userId).isEmpty());
    }
}
