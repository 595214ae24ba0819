/*
 * Shared steps for the mine-tab tests. tab registers a user through the app's screens and ends on
 * the mine tab. other and id work on the stub server's store directly. The wait helpers poll the
 * top window: answered waits until no window shows only a ProgressBar, and shows waits until a
 * view appears. Each step therefore leaves the app idle for the next one.
 */
package com.caldenex.khxt.mine;

import com.alibaba.fastjson.JSONObject;
import com.caldenex.base.crypto.Md5Util;
import com.caldenex.khxt.host.Flows;
import com.caldenex.khxt.host.Host;

/** Steps the mine-tab tests share: a new user on the mine tab, another user known only to the server. */
class Mine {
    /**
     * Used for every registered user, so other can store the matching MD5 hash.
     */
    static final String PASSWORD = "abc12345";

    /** Registers the phone through the app's screens, skips the profile prompt and opens the mine tab. */
    static Host tab(String phone) {
        // Registration sends an SMS code, which minuteLater later backdates.
        Host h = Flows.register(phone, PASSWORD);
        // The skip prompt appears late, so the test waits for it before clicking.
        shows(h, "跳过");
        h.click("跳过");
        h.click("main_bottom_mine_ll");
        answered(h);
        return h;
    }

    /** A user registered elsewhere (another phone), as the server stores him. */
    static JSONObject other(String phone, String name) {
        // The store keeps the password as an MD5 hash, as login compares it.
        JSONObject u = Host.server().store().addUser(phone, Md5Util.md5(PASSWORD));
        u.put("userName", name);
        return u;
    }

    static int id(String phone) {
        return Host.server().store().userByPhone(phone).getIntValue("userId");
    }

    /** A minute passes since the last SMS code (registration sent one): the app sends a code at most once a minute. */
    static void minuteLater(Host h) {
        // The time is written 60 s in the past, so the next send is allowed at once.
        h.app().getSharedPreferences("bigdata_nurse", 0).edit().putLong("codetime", System.currentTimeMillis() - 60_000).apply();
    }

    /** Lets 2 s pass: the app drops a toast that comes within 2 s of the one before (ToastUtil). */
    static void quiet(Host h) {
        // 100 ms over the 2 s throttle leaves a margin.
        h.waitMs(2100);
    }

    /** Opens a screen (click) and lets its requests answer. */
    static void open(Host h, String name) {
        shows(h, name);
        try {
            h.click(name);
        } catch (IllegalArgumentException e) {
            // The screen dump is added to the message to show what was visible instead.
            throw new IllegalArgumentException(e.getMessage() + " on\n" + h.screen(), e);
        }
        answered(h);
    }

    /** The back key, then the requests of the screen it returns to answer (their loading dialog would take the next back). */
    static void back(Host h) {
        h.back();
        answered(h);
    }

    /** Waits (10 s at most) until the top screen shows no loading dialog: its requests have answered. */
    static void answered(Host h) {
        // The first pause gives a loading dialog time to appear before the check. The last pause
        // lets the screen settle after it closes.
        h.waitMs(100);
        h.waitFor(() -> !loading(h), 10_000);
        h.waitMs(100);
    }

    /** Waits (10 s at most) until the top window shows a view of that id name or text. */
    static void shows(Host h, String name) {
        // On timeout it returns silently, and the caller's next find or click fails instead.
        long end = System.currentTimeMillis() + 10_000;
        while (System.currentTimeMillis() < end) {
            try {
                h.find(name);
                return;
            } catch (IllegalArgumentException e) {
                h.waitMs(100);
            }
        }
    }

    /** The loading dialog is a window whose content is a single ProgressBar (LoadingDialog). */
    private static boolean loading(Host h) {
        // A null top window counts as not loading.
        android.view.View w = h.topWindow();
        android.view.View content = w == null ? null : w.findViewById(android.R.id.content);
        return content instanceof android.view.ViewGroup && ((android.view.ViewGroup) content).getChildCount() == 1
                && ((android.view.ViewGroup) content).getChildAt(0) instanceof android.widget.ProgressBar;
    }
}
