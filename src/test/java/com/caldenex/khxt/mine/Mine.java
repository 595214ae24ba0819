package com.caldenex.khxt.mine;

import com.alibaba.fastjson.JSONObject;
import com.caldenex.base.crypto.Md5Util;
import com.caldenex.khxt.host.Flows;
import com.caldenex.khxt.host.Host;

/** Steps the mine-tab tests share: a new user on the mine tab, another user known only to the server. */
class Mine {
    static final String PASSWORD = "abc12345";

    /** Registers the phone through the app's screens, skips the profile prompt and opens the mine tab. */
    static Host tab(String phone) {
        Host h = Flows.register(phone, PASSWORD);
        h.click("跳过");
        h.click("main_bottom_mine_ll");
        h.waitMs(300);
        return h;
    }

    /** A user registered elsewhere (another phone), as the server stores him. */
    static JSONObject other(String phone, String name) {
        JSONObject u = Host.server().store().addUser(phone, Md5Util.md5(PASSWORD));
        u.put("userName", name);
        return u;
    }

    static int id(String phone) {
        return Host.server().store().userByPhone(phone).getIntValue("userId");
    }

    /** A minute passes since the last SMS code (registration sent one): the app sends a code at most once a minute. */
    static void minuteLater(Host h) {
        h.app().getSharedPreferences("bigdata_nurse", 0).edit().putLong("codetime", System.currentTimeMillis() - 60_000).apply();
    }

    /** Lets 2 s pass: the app drops a toast that comes within 2 s of the one before (ToastUtil). */
    static void quiet(Host h) {
        h.waitMs(2100);
    }

    /** Whether a toast with this text has been shown in this test (other areas' toasts may come after it). */
    static boolean toasted(String text) {
        return org.robolectric.shadows.ShadowToast.showedToast(text);
    }

    /** Opens a screen (click) and lets its requests answer. */
    static void open(Host h, String name) {
        h.click(name);
        h.waitMs(300);
    }
}
