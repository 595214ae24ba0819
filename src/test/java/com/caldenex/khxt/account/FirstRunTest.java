/*
 * A Robolectric test of first launch. Three swipes through the guide reach the login screen and
 * its consent prompt, and 不同意 closes the app. On later launches the prompt returns until 同意 is
 * clicked. Each agreement link must open PrivacyWebActivity with the right title and a WebView URL
 * under the test server's base address.
 */
package com.caldenex.khxt.account;

import android.webkit.WebView;

import com.caldenex.khxt.activity.login.LoginActivity;
import com.caldenex.khxt.activity.login.SplitActivity;
import com.caldenex.khxt.activity.privacy.PrivacyWebActivity;
import com.caldenex.khxt.host.Host;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class FirstRunTest {

    /** Guide, login screen, consent: disagree closes, the links open their served pages, agree stays. */
    @Test
    public void guideThenConsentWithBothAgreementPages() throws Exception {
        // Starts the test server before any page loads its URLs.
        Host.ensureServer();
        Host h = new Host().launch();
        assertEquals(SplitActivity.class, h.top().getClass());
        // Three swipes on split_vip move past the guide to the login screen.
        for (int page = 0; page < 3; page++) h.swipe("split_vip", true);
        assertEquals(LoginActivity.class, h.top().getClass());
        h.click("不同意");
        // Declining leaves no activity on top.
        assertNull("disagree closes the app", h.top());

        h = new Host().launch();
        // On this relaunch, welcome_time leads straight to the login screen.
        h.click("welcome_time");
        assertEquals(LoginActivity.class, h.top().getClass());
        // tip_true in the screen dump marks the consent prompt, which is shown again because
        // consent was never given.
        assertTrue("asked again", h.screen().contains("tip_true"));
        // Each row holds the link text, the expected page title and the served path.
        for (String[] link : new String[][]{{"《用户使用服务协议》", "用户协议", "pages/user_agreement.html"},
                {"《隐私政策》", "隐私政策", "pages/privacy.html"}}) {
            h.click(link[0]);
            h.waitMs(300);
            assertPage(h, link[1], link[2]);
            h.back();
        }
        h.click("同意");
        // Agreeing dismisses the prompt; the links on the login screen itself are checked next.
        assertFalse(h.screen().contains("tip_true"));
        h.click("《用户协议》");
        h.waitMs(300);
        assertPage(h, "用户协议", "pages/user_agreement.html");
        h.back();
        h.click("《隐私政策》");
        assertPage(h, "隐私政策", "pages/privacy.html");

        h = new Host().launch();
        h.click("welcome_time");
        assertEquals(LoginActivity.class, h.top().getClass());
        // A fresh launch after agreeing no longer shows the prompt, so consent is kept.
        assertFalse("agree stays", h.screen().contains("tip_true"));
    }

    /**
     * Checks that the top screen is the web page, that the screen dump contains the title in
     * quotes, and that the WebView's last URL is the khxt.server property followed by the path.
     */
    private static void assertPage(Host h, String title, String path) throws Exception {
        assertEquals(PrivacyWebActivity.class, h.top().getClass());
        assertTrue(h.screen(), h.screen().contains("\"" + title + "\""));
        String url = shadowOf((WebView) h.find("webView")).getLastLoadedUrl();
        assertEquals(System.getProperty("khxt.server") + path, url);
    }
}
