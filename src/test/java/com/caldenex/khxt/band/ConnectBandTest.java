/*
 * Follows a band connection from the health label through every check the label makes. An
 * incomplete profile blocks it, then Bluetooth being off, then the location permission. After
 * those come the scan list, the bind and the server's record. The test then restarts the app and
 * expects the band to reconnect, and finally disconnects it from the mine tab. The band data file
 * is set before anything starts, and h is reassigned on restart, so the lambdas use final copies.
 */
package com.caldenex.khxt.band;

import android.bluetooth.BluetoothAdapter;

import com.alibaba.fastjson.JSONObject;
import com.caldenex.khxt.MainActivity;
import com.caldenex.khxt.activity.bracelet.SearchBlueActivity;
import com.caldenex.khxt.host.Flows;
import com.caldenex.khxt.host.Host;
import com.caldenex.khxt.session.PreferenceStore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Connecting a band from the health tab's label, then the next start reconnects it. */
@RunWith(RobolectricTestRunner.class)
public class ConnectBandTest {
    @Test
    public void healthLabelChecksThenBindsTheScannedBandAndTheNextStartReconnects() {
        // Names the band data file before the app starts.
        System.setProperty("zhbracelet.data", "src/test/resources/band/connect.json");
        // Bluetooth starts off, so the label must first offer to turn it on.
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(false);
        Host h = Flows.register("13700000001", "abc12345");
        h.click("跳过");
        h.click("lineStatus_tv");
        // Without a height and weight the label only prompts to complete the profile.
        assertTrue(h.screen(), h.screen().contains("完善信息后使用手环功能"));
        Host.server().store().userByPhone("13700000001").put("user_height", 170);
        Host.server().store().userByPhone("13700000001").put("user_weight", 60);
        h.click("去完善");
        h.back();
        Host first = h;
        // first is a final copy of h because h is reassigned after the restart, and a lambda needs
        // an effectively final variable.
        h.waitFor(() -> PreferenceStore.getInstance(first.app()).getUserInfo().getUser_height() != 0, 10000);

        h.click("lineStatus_tv");
        assertTrue(h.screen(), h.screen().contains("蓝牙未开启"));
        h.click("开启");
        // -1 is Activity.RESULT_OK, so the app takes the enable request as accepted.
        h.reply(-1, null);
        assertTrue(BluetoothAdapter.getDefaultAdapter().isEnabled());

        h.click("lineStatus_tv");
        // With the permission denied, no scan screen opens and the main screen stays on top.
        h.permission(false);
        assertEquals(MainActivity.class, h.top().getClass());
        h.click("lineStatus_tv");
        h.permission(true);
        BandFlows.untilShown(h, "C0:11:22:33:1A:2B", 10000);
        assertEquals(SearchBlueActivity.class, h.top().getClass());
        String list = h.screen();
        // Splitting with limit -1 keeps trailing empty parts, so the number of parts minus one
        // counts every list item.
        assertEquals(list, 1, list.split("itemBlueAddr_tv", -1).length - 1);
        // Only the band is listed, and the speaker in the same scan is left out.
        assertTrue(list.contains("Band_1A2B") && !list.contains("Speaker-01"));

        h.click("C0:11:22:33:1A:2B");
        BandFlows.untilShown(h, "\"已连接\"", 15000);
        assertEquals(MainActivity.class, h.top().getClass());
        assertTrue(h.screen(), h.screen().contains("lineStatus_tv AppCompatTextView \"已连接\""));
        JSONObject user = Host.server().store().userByPhone("13700000001");
        // Waits up to 10 s for the app to report the band's name to the server.
        h.waitFor(() -> user.containsKey("hand_equipment_number"), 10000);
        assertEquals("Band_1A2B", user.getString("hand_equipment_number"));

        h = BandFlows.restart(h);
        assertEquals(MainActivity.class, h.top().getClass());
        BandFlows.untilShown(h, "\"已连接\"", 15000);
        assertTrue(h.screen(), h.screen().contains("\"已连接\""));

        BandFlows.later(h, 3);
        h.click("main_bottom_mine_ll");
        h.click("mine_switch_bracelet");
        // Another final copy of h, for the same reason as first.
        Host mine = h;
        // The mine tab's bracelet switch disconnects a band that is connected, and a toast says
        // so.
        h.waitFor(() -> mine.toasts().contains("手环已断开连接"), 5000);
        assertTrue(h.toasts().toString(), h.toasts().contains("手环已断开连接"));
        h.click("main_bottom_bracelet_ll");
        assertFalse(h.screen().contains("\"已连接\""));
    }
}
