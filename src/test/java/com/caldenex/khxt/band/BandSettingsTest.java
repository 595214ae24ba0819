/*
 * Checks that bracelet settings travel both ways. After connecting, the service must hold the
 * server's defaults. The test then changes the stored lift-wrist flag to 0 and simulates a Wi-Fi
 * connection. The app's upload service must start exactly once more and write the cached settings
 * back, returning the flag to 1.
 */
package com.caldenex.khxt.band;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.alibaba.fastjson.JSONObject;
import com.caldenex.khxt.base.HomeApplication;
import com.caldenex.khxt.host.Host;
import com.caldenex.khxt.service.UploadDbService;
import com.melrenia.zhbraceletsdk.service.ZhBraceletService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.util.Collections;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The server's bracelet settings reach the band; on a network change the cached ones go up. */
@RunWith(RobolectricTestRunner.class)
public class BandSettingsTest {
    @Test
    public void serverSettingsReachTheBandAndGoUpOnANetworkChange() {
        Host h = BandFlows.connected("13700000004", "src/test/resources/band/connect.json");
        ZhBraceletService band = HomeApplication.getInstance().getBraceletService();
        // Waits up to 15 s for the settings to reach the band, shown by lift-to-wake becoming
        // true.
        h.waitFor(band::getTaiWan, 15000);
        // the server's defaults: whole-day heart monitoring, lift to wake, left wrist, 24-hour clock
        assertTrue(band.getPoHeart() && band.getTaiWan() && band.getWearType() && band.getTimeFormat());

        int user = Host.server().store().userByPhone("13700000004").getIntValue("userId");
        // The user's settings row in the store, found by its user-id field.
        JSONObject stored = Host.server().store().row("settings", user, "hand_management_userid", user);
        // Setting the flag to 0 on the server means only an upload from the phone can make it 1
        // again.
        stored.put("hand_management_lift_wrist", 0);
        // Upload-service starts are counted before the network change, so the later assertion
        // measures only this change.
        int uploads = Collections.frequency(h.startedServices(), UploadDbService.class.getName());
        ConnectivityManager cm = (ConnectivityManager) h.app().getSystemService(Context.CONNECTIVITY_SERVICE);
        // The shadow reports an active Wi-Fi network, so the connectivity broadcast finds the
        // phone online.
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        h.broadcast(ConnectivityManager.CONNECTIVITY_ACTION);
        h.waitFor(() -> stored.getIntValue("hand_management_lift_wrist") == 1, 10000);
        assertEquals(1, stored.getIntValue("hand_management_lift_wrist"));
        // Exactly one more upload service start: one per network change, not a repeat.
        assertEquals(uploads + 1, Collections.frequency(h.startedServices(), UploadDbService.class.getName()));
    }
}
