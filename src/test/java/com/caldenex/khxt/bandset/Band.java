/*
 * Shared steps for the bracelet-settings tests. connected registers a user and pairs the band, and
 * settingsScreen builds on it. save and pause are fixed waits that give the app time for a server
 * reply or for its toast window to pass. band reads state from the SDK service, and saved and
 * userId read from the fake server's store.
 */
package com.caldenex.khxt.bandset;

import android.provider.Settings;

import com.alibaba.fastjson.JSONObject;
import com.caldenex.khxt.bracelet.BraceletManager;
import com.caldenex.khxt.host.Flows;
import com.caldenex.khxt.host.Host;
import com.melrenia.zhbraceletsdk.service.ZhBraceletService;

import server.AccountApi;

/** Steps of the bracelet-settings tests: a new user with his band connected, and what the band and server keep. */
class Band {
    /** Registers, completes the profile, connects the data file's band from the mine tab; ends on the mine tab. */
    static Host connected(String phone) {
        Host h = Flows.withProfile(phone, "abc12345");
        h.click("main_bottom_mine_ll");
        Flows.connectBand(h, "mine_switch_bracelet", "stubs/bracelet-example.json");
        // Waits for the BLE link, then one more second before the caller continues.
        h.waitFor(() -> BraceletManager.getInstance().isBleConnected(), 10000);
        h.waitMs(1000);
        return h;
    }

    /** Connected, on the bracelet settings screen with the saved settings loaded. */
    static Host settingsScreen(String phone) {
        Host h = connected(phone);
        h.click("mine_bracelet_manage");
        // A 300 ms wait lets the saved settings load before the test inspects the screen.
        h.waitMs(300);
        return h;
    }

    /** A click that saves: waits for the server's answer. */
    static void save(Host h, String name) {
        h.click(name);
        h.waitMs(300);
    }

    /** The user takes a moment (the app drops a toast shown within 2 s of the last one). */
    static void pause(Host h) {
        // 2100 ms is 100 ms longer than the two-second window in which the app drops a repeated
        // toast.
        h.waitMs(2100);
    }

    /** What the band keeps. */
    static ZhBraceletService band() {
        return BraceletManager.getInstance().getService();
    }

    /** What the user does in the system settings: gives the app notification access. */
    static void grantNotificationAccess(Host h) {
        // The value takes the component form package/class and names the SDK's notification
        // listener. The toggle tests only show a saved state after this call.
        Settings.Secure.putString(h.app().getContentResolver(), "enabled_notification_listeners",
                h.app().getPackageName() + "/com.melrenia.zhbraceletsdk.service.NotificationService");
    }

    /**
     * Looks the user up by phone number in the fake server's store and reads the numeric userId.
     */
    static int userId(String phone) {
        return Host.server().store().userByPhone(phone).getIntValue("userId");
    }

    /** The bracelet settings the server keeps for the user. */
    static JSONObject saved(String phone) {
        return AccountApi.settings(Host.server().store(), userId(phone));
    }
}
