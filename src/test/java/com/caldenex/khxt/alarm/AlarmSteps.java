/*
 * Shared steps for the home-alarm tests. The operator's side is played by writing straight into
 * the in-process server's store, and the user's side by driving the app's screens by view id or
 * text. grant only changes the stored status, while decide also delivers the type-8 push, so an
 * app that is already running hears of the change. newUser and serviceUser return a Host on the
 * main screen. serviceUser grants before registering, so the app's very first status read already
 * sees service. The wait helpers poll for at most 20 s and leave the final check to the caller.
 */
package com.caldenex.khxt.alarm;

import com.alibaba.fastjson.JSONObject;
import com.caldenex.khxt.host.Flows;
import com.caldenex.khxt.host.Host;

/** Steps the home-alarm tests share, each done through the app's screens. */
class AlarmSteps {
    /** The operator's decision on a phone's home group (data.json "homeGroupStatus"). */
    static void grant(String phone, int status) {
        Host.ensureServer();
        // ensureServer runs first so the store exists even before any Host is made. The status is
        // keyed by phone, so a later grant for the same phone replaces the earlier one.
        Host.server().store().data.getJSONObject("homeGroupStatus").put(phone, status);
    }

    /** The operator's decision reaching the phone: the server's push message of type 8. */
    static void decide(Host h, String phone, int status) {
        grant(phone, status);
        // The store is written before the push goes out, so a status read triggered by the message
        // already gets the new value.
        h.broadcast("cn.jpush.android.intent.MESSAGE_RECEIVED", "cn.jpush.android.EXTRA={\"type\":8,\"status\":" + status + "}");
    }

    /** A new user on the main screen (the profile prompt skipped). */
    static Host newUser(String phone) {
        Host h = Flows.register(phone, "abc123");
        // The button is found by view id; the comment beside it names the prompt's skip choice.
        h.click("btn_pos"); // 完善信息: 跳过
        return h;
    }

    /** A new user whose home-group service an operator has put in service (2). */
    static Host serviceUser(String phone) {
        grant(phone, 2);
        return newUser(phone);
    }

    /** Binds the host by scanning its code from the home tab (camera permission granted on first use). */
    static void bindHost(Host h, String hostId) {
        h.click("main_bottom_home_ll");
        // The short wait lets the home tab finish loading before its unconnected panel is clicked.
        h.waitMs(300);
        h.click("home_showll_unconnect");
        h.permission(true);
        h.type("qr_scan_input", hostId);
        h.click("OK");
        // One second lets the bind request answer before the caller goes on.
        h.waitMs(1000);
    }

    /**
     * Lets real time pass with the app standing still: the app drops a toast shown within 2 s (real time) of the last,
     * while the host runs the app's delays faster than real time.
     */
    static void pause(long ms) {
        try {
            Thread.sleep(ms);
        } catch (InterruptedException e) {
            // Rethrown unchecked so that callers need no throws clause.
            throw new IllegalStateException(e);
        }
    }

    /** Runs the app until the activity is on top (a screen that closes itself once the server answered), at most 20 s. */
    static void until(Host h, Class<?> top) {
        // Compares exact classes, so a subclass of top does not satisfy the wait, and a null top
        // is handled before getClass is called.
        h.waitFor(() -> h.top() != null && h.top().getClass() == top, 20000);
    }

    /** Runs the app until the toast shows (its delays, e.g. a re-read seconds after a save), at most 20 s; the latest toast. */
    static String toastAfter(Host h, String expected) {
        h.waitFor(() -> expected.equals(h.latestToast()), 20000);
        // Returns the latest toast rather than expected, so if the wanted toast never appeared the
        // caller's assertion reports the toast that actually showed.
        return h.latestToast();
    }

    static JSONObject user(String phone) {
        // Reads the user's row from the store, which the caller uses mainly for its userId.
        return Host.server().store().userByPhone(phone);
    }
}
