/*
 * Checks that a login of the same account from another phone ends this app's session. The next
 * request sends the app to the login screen with nothing behind it. That screen prefills the phone
 * and its saved avatar, ties the avatar to that phone, and the stored credentials are gone.
 */
package com.caldenex.khxt.account;

import android.widget.ImageView;

import com.caldenex.base.crypto.Md5Util;
import com.caldenex.khxt.R;
import com.caldenex.khxt.activity.login.LoginActivity;
import com.caldenex.khxt.host.Flows;
import com.caldenex.khxt.host.Host;
import com.caldenex.khxt.session.PreferenceStore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LoggedInElsewhereTest {

    /** After a login on another phone the next request answers 303 and only the login screen is left, showing the phone's avatar. */
    @Test
    public void aSecondLoginSendsTheFirstAppBackToLogin() throws Exception {
        Host h = Flows.register("13900000070", "abc123");
        // A non-default avatar on the server, which the app picks up while the profile screen
        // below is opened.
        Host.server().store().userByPhone("13900000070").put("user_avatar", "img/avatar.png");
        h.click("跳过");
        h.click("main_bottom_mine_ll");
        h.click("mine_myinfo");
        h.back();
        h.waitMs(500);
        // Posts a login of the same account straight to the server, as a second phone would.
        Person.loginElsewhere("13900000070", Md5Util.md5("abc123"));
        // Switching tabs makes a request; the 800 ms wait lets its answer return the app to login.
        h.click("main_bottom_home_ll");
        h.waitMs(800);
        assertEquals(LoginActivity.class, h.top().getClass());
        // The phone appears quoted in the screen dump, meaning the field was prefilled.
        assertTrue(h.screen(), h.screen().contains("\"13900000070\""));
        ImageView avatar = (ImageView) h.find("img_icon");
        assertNotEquals("the saved avatar, not the default picture", R.drawable.login_pic,
                shadowOf(avatar.getDrawable()).getCreatedFromResId());
        // A different number swaps the picture back to the default.
        h.type("login_input_username", "13900000079");
        assertEquals(R.drawable.login_pic, shadowOf(avatar.getDrawable()).getCreatedFromResId());
        // Retyping the saved number brings the avatar back after a short wait.
        h.type("login_input_username", "13900000070");
        h.waitMs(300);
        assertNotEquals(R.drawable.login_pic, shadowOf(avatar.getDrawable()).getCreatedFromResId());
        // Credentials are cleared, so a new start would not skip the login.
        assertFalse(PreferenceStore.getInstance(h.app()).hasCredentials());
        h.back();
        assertNull("no logged-in screen is left behind", h.top());
    }
}
