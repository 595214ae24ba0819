package com.caldenex.khxt.alarm;

import com.alibaba.fastjson.JSONObject;
import com.caldenex.khxt.host.Flows;
import com.caldenex.khxt.host.Host;

/** Steps the home-alarm tests share, each done through the app's screens. */
class AlarmSteps {
    /** The operator's decision on the user's home group (data.json "homeGroupStatus"). */
    static void grant(String phone, int status) {
        Host.ensureServer();
        JSONObject given = Host.server().store().data.getJSONObject("homeGroupStatus");
        given.put(phone, status);
    }

    /** A new user whose home-group service an operator has put in service (2), on the main screen. */
    static Host serviceUser(String phone) {
        grant(phone, 2);
        Host h = Flows.register(phone, "abc123");
        h.click("btn_pos"); // 完善信息: 跳过
        return h;
    }

    /** Binds the host by scanning its code from the home tab (camera permission granted on first use). */
    static void bindHost(Host h, String hostId) {
        h.click("main_bottom_home_ll");
        h.waitMs(300);
        h.click("home_showll_unconnect");
        h.permission(true);
        h.type("qr_scan_input", hostId);
        h.click("OK");
        h.waitMs(600);
    }
}
