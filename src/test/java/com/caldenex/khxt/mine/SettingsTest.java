/*
 * Visits every entry of the settings screen in one run. Web pages are read through the WebView
 * shadow's last loaded URL, and local state through PreferenceStore. The store's version record is
 * raised, then put back, to make the update check offer a newer build. Log out comes last: after
 * it only the login screen is left, and backing out of that leaves none.
 */
package com.caldenex.khxt.mine;

import android.webkit.WebView;

import com.caldenex.khxt.host.Host;
import com.caldenex.khxt.session.PreferenceStore;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {
    /** The page the screen's web view was sent to, as a path on the server. */
    private static String page(Host h) {
        String url = shadowOf((WebView) h.find("webView")).getLastLoadedUrl();
        return url.substring(url.indexOf('/', "http://".length()) + 1);
    }

    /** Help topic and page, about us, the agreements, cache, push switch, update check, log out. */
    @Test
    public void settingsPagesSwitchesAndLogOut() throws Exception {
        Host h = Mine.tab("13300000501");
        Mine.open(h, "mine_set");
        assertTrue(h.screen(), h.screen().contains("tvVersion AppCompatTextView \"当前版本号:V"));
        Mine.open(h, "helpCenLayout");
        // Opens the first help topic, then its second entry, which loads the ECG help page once
        // the server answers.
        h.item("helpRecycleView", 0);
        assertTrue(h.screen(), h.screen().contains("\"如何测量心电\""));
        h.item("helpInfoRecycleView", 1);
        Mine.answered(h);
        assertEquals("pages/help_ecg.html", page(h));
        Mine.back(h);
        Mine.back(h);
        Mine.back(h);
        for (String[] item : new String[][]{{"set_aboutus", "pages/about.html"},
                {"user_agreement", "pages/user_agreement.html"}, {"Privacy_policy", "pages/privacy.html"}}) {
            Mine.open(h, item[0]);
            assertEquals(item[1], page(h));
            // Each page must also exist as a file in the fake server's folder, so the link points
            // at a real page and not only a path.
            assertTrue(item[1], new File("stubs/server/files", item[1]).isFile());
            Mine.back(h);
        }

        h.click("set_clearcache");
        h.click("确定");
        Mine.answered(h);
        assertTrue(h.screen(), h.screen().contains("set_memorysize AppCompatTextView \"0.0MB\""));
        // a cache of a few hundred bytes reads in bytes
        File cache = new File(h.app().getCacheDir(), "image_manager_disk_cache");
        cache.mkdirs();
        Files.write(new File(cache, "img").toPath(), new byte[300]);
        // The size is worked out when the settings screen opens, so the screen is left and opened
        // again to pick up the new file.
        Mine.back(h);
        Mine.open(h, "mine_set");
        assertTrue(h.screen(), h.screen().contains("set_memorysize AppCompatTextView \"300.0B\""));
        h.click("set_newstip");
        assertFalse(PreferenceStore.getInstance(h.app()).isOpen());

        // A version code above the app's makes the update check offer a build with its release
        // notes; 208 is written back after the dialog is cancelled.
        Host.server().store().data.getJSONObject("version").put("versionCode", 999);
        h.click("set_update");
        Mine.answered(h);
        assertTrue(h.screen(), h.screen().contains("修复已知问题"));
        h.click("取消");
        Host.server().store().data.getJSONObject("version").put("versionCode", 208);

        h.click("set_logout");
        h.click("确定");
        Mine.answered(h);
        assertEquals("LoginActivity", h.top().getClass().getSimpleName());
        assertFalse(PreferenceStore.getInstance(h.app()).hasCredentials());
        Mine.back(h);
        // Backing out of login leaves no screen, so the screens open before logout were closed,
        // not kept underneath.
        assertNull(h.top());
    }
}
