/*
 * Opens the alarm management menu for a service user with a bound host and visits its three
 * sub-screens. It then runs the Wi-Fi pairing screen. The network name and the device that joins
 * are set as system properties before any screen opens. Pairing finishes, and a lost Wi-Fi
 * connection then disables the screen.
 */
package com.caldenex.khxt.alarm;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.caldenex.khxt.activity.alarm.NobodyTimeListActivitySurveillance;
import com.caldenex.khxt.activity.mine.alarm.AlarmManageActivity;
import com.caldenex.khxt.activity.mine.alarm.AlarmPhoneListActivity;
import com.caldenex.khxt.activity.mine.alarm.BindWifiActivity;
import com.caldenex.khxt.activity.mine.alarm.DetectorListActivity;
import com.caldenex.khxt.host.Host;
import com.caldenex.khxt.host.Reads;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowNetworkInfo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Alarm management from the mine tab, and putting the host on the home Wi-Fi. */
@RunWith(RobolectricTestRunner.class)
public class AlarmManageTest {
    @Test
    public void manageMenuAndWifiLink() {
        // Set first, so both are in place before the pairing screen opens.
        System.setProperty("wifi.ssid", "HomeNet");
        System.setProperty("smartlink.device", "AC:CF:23:00:00:01,192.168.1.50"); // the host joins
        // An alarm user whose host is then bound; the alarm menu below needs both.
        Host h = AlarmSteps.serviceUser("13400000601");
        AlarmSteps.bindHost(h, "H201510010001");
        h.click("main_bottom_mine_ll");
        h.click("mine_alarm_manage");
        // Each sub-screen is opened, left to load, and closed with back, returning to this menu.
        assertEquals(AlarmManageActivity.class, h.top().getClass());
        h.click("alarmmanage_sensor");
        assertEquals(DetectorListActivity.class, h.top().getClass());
        h.waitMs(300); // its list answers (a back would only close the loading dialog)
        h.back();
        h.click("alarmmanage_phone");
        assertEquals(AlarmPhoneListActivity.class, h.top().getClass());
        h.waitMs(300);
        h.back();
        h.click("neverActLayout"); // versionCode 208 opens the single no-activity time
        assertEquals(NobodyTimeListActivitySurveillance.class, h.top().getClass());
        h.waitMs(300);
        h.back();

        h.click("bind_wifi");
        assertEquals(BindWifiActivity.class, h.top().getClass());
        // The screen shows the network name set above.
        assertEquals("HomeNet", Reads.text(h, "SSID_name"));
        h.type("SSID_psw", "secret123");
        h.click("start_submmit");
        // The progress text shows while pairing; toastAfter waits for the finishing toast, after
        // which it is gone.
        assertTrue(h.screen(), h.screen().contains("Wifi配置中"));
        assertEquals("配网完成", AlarmSteps.toastAfter(h, "配网完成"));
        assertFalse(h.screen().contains("Wifi配置中"));

        // The shadow only changes what the connectivity service reports; the broadcast is what
        // tells the screen.
        shadowOf((ConnectivityManager) h.app().getSystemService(Context.CONNECTIVITY_SERVICE)).setNetworkInfo(ConnectivityManager.TYPE_WIFI,
                ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, false));
        h.broadcast(ConnectivityManager.CONNECTIVITY_ACTION); // the phone left the Wi-Fi
        // With no Wi-Fi the name reads as missing and submit is disabled, so pairing cannot start.
        assertEquals("没有WiFi连接", Reads.text(h, "SSID_name"));
        assertFalse(h.find("start_submmit").isEnabled());
    }
}
