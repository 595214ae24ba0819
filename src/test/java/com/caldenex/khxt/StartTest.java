package com.caldenex.khxt;

import com.caldenex.khxt.activity.login.LoginActivity;
import com.caldenex.khxt.activity.login.SplitActivity;
import com.caldenex.khxt.host.Host;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class StartTest {
    @Test
    public void firstRunGoesThroughTheGuideToLoginWithConsent() {
        Host.ensureServer();
        Host h = new Host().launch();
        assertEquals(SplitActivity.class, h.top().getClass());
        for (int page = 0; page < 3; page++) h.swipe("split_vip", true);
        assertEquals(LoginActivity.class, h.top().getClass());
        assertTrue(h.screen(), h.screen().contains("tip_true"));
        h.click("tip_true");
        assertFalse(h.screen().contains("tip_true"));
        assertEquals(LoginActivity.class, h.top().getClass());
    }
}
