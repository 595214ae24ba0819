/*
 * Builds common starting states out of Host steps, each flow running the one before it. toLogin
 * launches the app and passes the guide. register creates an account with the SMS code read back
 * from the server's store. withProfile fills in the profile, and connectBand binds a band. Each
 * flow returns the Host on the screen where it ended, so a test can go on from there.
 */
package com.caldenex.khxt.host;

import android.bluetooth.BluetoothAdapter;

import static org.robolectric.Shadows.shadowOf;

/** Steps that many tests take from the app's start, done as a new user would through the screens. */
public class Flows {
    /** First run: the guide, then agreeing to the privacy terms on the login screen. */
    public static Host toLogin() {
        Host.ensureServer();
        Host h = new Host().launch();
        // Swipes the guide pager left three times, once per page, before agreeing to the terms.
        for (int page = 0; page < 3; page++) h.swipe("split_vip", true);
        h.click("tip_true");
        return h;
    }

    /** Registers a new phone with the SMS code the server sent, agreeing to the terms; ends on the main screen. */
    public static Host register(String phone, String password) {
        Host h = toLogin();
        h.click("login_toregist");
        h.type("regist_input_username", phone);
        h.click("regist_getcode");
        h.waitMs(500);
        // The code is read from what the server stored for this phone after the code request. The
        // wait above gives that HTTP call time to arrive.
        h.type("regist_input_code", Host.server().store().code(phone));
        h.type("regist_inputpassword", password);
        h.type("regist_reinputpassword", password);
        h.click("regist_submmit");
        h.waitMs(500);
        h.click("webAgreeTv");
        h.waitMs(500);
        return h;
    }

    /** Registers, then completes the profile with the pickers' first values; ends on the main screen. */
    public static Host withProfile(String phone, String password) {
        Host h = register(phone, password);
        h.click("去完善");
        for (String c : new String[]{"heightLayout", "selectheight_save", "weightLayout", "selectheight_save",
                "sexLayout", "selectsex_male", "birLayout", "selectbirthday_save", "eurseTv"}) {
            h.click(c);
        }
        h.waitMs(300);
        return h;
    }

    /**
     * Binds the band the data file lists, for a user with a complete profile: Bluetooth on, the entry clicked (the health
     * tab's status label or the mine tab's band switch), location allowed, the band picked once the scan lists it.
     */
    public static Host connectBand(Host h, String entry, String dataFile) {
        // The property is set before the click, so the scan that the entry starts reads this file.
        System.setProperty("zhbracelet.data", dataFile);
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        h.click(entry);
        h.permission(true);
        // Waits up to 10 s for the scan to list a band, which shows up in the screen dump as
        // addressLayout.
        h.waitFor(() -> h.screen().contains("addressLayout"), 10000);
        h.click("addressLayout");
        return h;
    }
}
