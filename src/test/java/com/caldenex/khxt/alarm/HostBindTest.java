/*
 * Checks host binding from the mine tab's switch. A host id is first put into another user's alarm
 * list, so that scanning it must be refused. The test then checks the refusal through the locally
 * saved alarm id, which must stay null. A second scan of a free host must save that id both in the
 * app's preferences and in the store, and the home tab then shows the host's status.
 */
package com.caldenex.khxt.alarm;

import com.alibaba.fastjson.JSONObject;
import com.caldenex.khxt.host.Host;
import com.caldenex.khxt.host.Reads;
import com.caldenex.khxt.session.PreferenceStore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

/** Binding the home-alarm host by scanning its code (mine tab). */
@RunWith(RobolectricTestRunner.class)
public class HostBindTest {
    @Test
    public void scanningTheHostsCodeBindsItUnlessAnotherHouseholdHasIt() {
        Host h = AlarmSteps.serviceUser("13400000201");
        JSONObject other = Host.server().store().addUser("13400000202", "x");
        JSONObject taken = new JSONObject();
        taken.put("alarm_id", 99);
        taken.put("alarm_hostid", "H201510010077");
        // The host id now belongs to another household, which is what the first scan must run
        // into.
        Host.server().store().rows("alarm", other.getIntValue("userId")).add(taken);

        h.click("main_bottom_mine_ll");
        h.click("mine_switch_alarm");
        h.permission(true);
        h.type("qr_scan_input", "H201510010077");
        h.click("OK");
        h.waitMs(500);
        // A refused bind saves no alarm id on the phone.
        assertNull(PreferenceStore.getInstance(h.app()).getAlarmId());

        h.click("mine_switch_alarm"); // the camera permission is granted now
        h.type("qr_scan_input", "H201510010001");
        h.click("OK");
        h.waitMs(500);
        assertEquals("H201510010001", PreferenceStore.getInstance(h.app()).getAlarmId());
        int userId = AlarmSteps.user("13400000201").getIntValue("userId");
        // latest takes the user's newest alarm row by alarm_id, which is the row this bind just
        // added.
        assertEquals("H201510010001", Host.server().store().latest("alarm", userId, "alarm_id").getString("alarm_hostid"));
        h.click("main_bottom_home_ll");
        h.waitMs(300);
        // After binding, the home tab reads the host and shows its away-mode label.
        assertEquals("外出模式", Reads.text(h, "home_status_tv"));
    }
}
