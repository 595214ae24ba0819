/*
 * Checks that on a later start the splash banner can be tapped. The tap opens the server's ad page
 * in the in-app web screen, and going back from it reaches the login screen.
 */
package com.caldenex.khxt.account;

import android.webkit.WebView;

import com.caldenex.khxt.activity.login.LoginActivity;
import com.caldenex.khxt.activity.login.WelcomeActivity;
import com.caldenex.khxt.base.BaseWebActivity;
import com.caldenex.khxt.host.Flows;
import com.caldenex.khxt.host.Host;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SplashBannerTest {

    /** Banner: on a later start the splash shows the server's banner, and a tap opens its page. */
    @Test
    public void tappingTheSplashBannerOpensItsPage() throws Exception {
        // A first run to login, so the next launch counts as a later start showing the banner.
        Flows.toLogin();
        Host h = new Host().launch();
        assertEquals(WelcomeActivity.class, h.top().getClass());
        // The short wait lets the banner load before it is tapped.
        h.waitMs(300);
        h.click("welcome_abs");
        assertEquals(BaseWebActivity.class, h.top().getClass());
        // The WebView shadow reports the last URL loaded, which must be the server base plus
        // pages/ad.html.
        String url = shadowOf((WebView) h.find("webView")).getLastLoadedUrl();
        assertEquals(System.getProperty("khxt.server") + "pages/ad.html", url);
        // Fetching the URL proves the server really serves that page.
        assertEquals(200, Person.get(url));
        assertTrue(h.screen(), h.screen().contains("\"欢迎使用\""));
        h.back();
        // Back leaves the page for login; the welcome screen is not shown again.
        assertEquals(LoginActivity.class, h.top().getClass());
    }
}
