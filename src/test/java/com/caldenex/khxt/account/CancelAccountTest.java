/*
 * A Robolectric flow that registers a user, goes from the mine tab through settings and account
 * security to 注销账号, confirms the cancellation, and checks that the login screen is shown and the
 * stored credentials are gone.
 */
package com.caldenex.khxt.account;

import com.caldenex.khxt.activity.login.LoginActivity;
import com.caldenex.khxt.activity.privacy.LogOffActivity;
import com.caldenex.khxt.host.Flows;
import com.caldenex.khxt.host.Host;
import com.caldenex.khxt.session.PreferenceStore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class CancelAccountTest {

    /** Settings, account security, cancellation confirmed: only the login screen is left and the stored login is gone. */
    @Test
    public void cancellingTheAccountReturnsToLoginWithTheLoginCleared() {
        // Starts from a freshly registered account.
        Host h = Flows.register("13900000080", "abc123");
        h.click("跳过");
        h.click("main_bottom_mine_ll");
        h.click("mine_set");
        h.click("accountSecurity");
        h.click("注销账号");
        assertEquals(LogOffActivity.class, h.top().getClass());
        h.click("申请注销");
        assertTrue(h.screen(), h.screen().contains("您确定要提交注销申请吗？"));
        h.click("确定");
        // Gives the cancellation time to finish before the screen is checked.
        h.waitMs(1500);
        assertEquals(LoginActivity.class, h.top().getClass());
        assertFalse(PreferenceStore.getInstance(h.app()).hasCredentials());
        h.back();
        // Back from the login screen leaves no activity, so no logged-in screen remains underneath
        // it.
        assertNull("no logged-in screen is left behind", h.top());

        // A new launch must land on the login screen again, because no credentials remain.
        h = new Host().launch();
        h.waitMs(2500);
        assertEquals(LoginActivity.class, h.top().getClass());
    }
}
