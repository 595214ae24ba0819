/*
 * Shared bracelet-test steps that build on Flows and Host. withProfile gets a user to the main
 * screen with the height and weight that the band screens need. connected then adds a band from a
 * data file. restart acts out closing and reopening the app: it finishes every screen, hands the
 * application a new service and launches again. later and untilShown advance time or wait for
 * text, leaving the checks to the caller.
 */
package com.caldenex.khxt.band;

import android.content.ComponentName;
import android.content.Intent;

import com.caldenex.khxt.MainActivity;
import com.caldenex.khxt.base.HomeApplication;
import com.caldenex.khxt.host.Flows;
import com.caldenex.khxt.host.Host;
import com.caldenex.khxt.session.PreferenceStore;
import com.melrenia.zhbraceletsdk.service.ZhBraceletService;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

/** Steps the bracelet tests share, done through the app's screens. */
class BandFlows {
    /**
     * A new user on the main screen whose profile is complete: the dialog after registering is skipped, the
     * height and weight are entered on the server (the profile screen is the account area's), and the user
     * comes back from the profile screen, which reloads the profile.
     */
    static Host withProfile(String phone) {
        Host h = Flows.register(phone, "abc12345");
        // Skips the dialog that follows registering.
        h.click("跳过");
        Host.server().store().userByPhone(phone).put("user_height", 170);
        Host.server().store().userByPhone(phone).put("user_weight", 60);
        // Going through the health label to the profile screen and back is what makes the app
        // reload the profile with the stored height and weight.
        h.click("lineStatus_tv");
        h.click("去完善");
        h.back();
        // Waits up to 10 s until the cached profile has a height, which shows that the reload
        // landed.
        h.waitFor(() -> PreferenceStore.getInstance(h.app()).getUserInfo().getUser_height() != 0, 10000);
        return h;
    }

    /** withProfile, Bluetooth on and the band the data file lists bound from the health tab's label. */
    static Host connected(String phone, String dataFile) {
        return Flows.connectBand(withProfile(phone), "lineStatus_tv", dataFile);
    }

    /**
     * The user closes the app and starts it again: its screens end, the new process binds a fresh bracelet
     * service (which knows only the band bound before), and the launcher runs.
     */
    static Host restart(Host h) {
        // Finishes from the top until no activity is left. settle after each one lets the next
        // come to the top.
        while (h.top() != null) {
            h.top().finish();
            h.settle();
        }
        // A new service instance, so it holds only the band bound before and no state from this
        // run.
        ZhBraceletService fresh = Robolectric.buildService(ZhBraceletService.class).create().get();
        ((HomeApplication) h.app()).onServiceConnected(new ComponentName(h.app(), ZhBraceletService.class), fresh.onBind(new Intent()));
        // A new Host launches the app, and the old h is no longer used by callers.
        Host again = new Host().launch();
        again.waitFor(() -> again.top() instanceof MainActivity, 15000);
        return again;
    }

    /** Some seconds pass, on the wall clock (the app's time checks) and for the app's timers. */
    static void later(Host h, int seconds) {
        // Moves the wall clock first and then runs the main looper's timers due within the same
        // seconds, and settle runs whatever they posted.
        h.waitMs(seconds * 1000L);
        ShadowLooper.idleMainLooper(seconds, TimeUnit.SECONDS);
        h.settle();
    }

    /** Lets the app run until the top window shows the text, at most about maxMs (the test then checks it). */
    static void untilShown(Host h, String text, long maxMs) {
        // Does not fail on timeout by itself, because the caller asserts.
        h.waitFor(() -> h.screen().contains(text), maxMs);
    }
}
