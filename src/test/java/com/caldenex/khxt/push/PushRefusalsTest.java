/*
 * Registers a user with no band and an incomplete profile. It sends band and profile messages and
 * checks that each is refused with a toast, while its notification still opens the main screen.
 * After logout, a message's notification opens the login screen instead.
 */
package com.caldenex.khxt.push;

import android.app.NotificationManager;
import android.content.Context;

import com.caldenex.khxt.MainActivity;
import com.caldenex.khxt.activity.login.LoginActivity;
import com.caldenex.khxt.host.Flows;
import com.caldenex.khxt.host.Host;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** Messages whose screen needs the band, a complete profile or a login: MyReceiver's refusals and the screen the tap opens. */
@RunWith(RobolectricTestRunner.class)
public class PushRefusalsTest {
    @Test
    public void bandMessagesRefuseWithoutBandOrProfileAndALoggedOutTapOpensLogin() {
        Host h = Flows.register("13200000005", "secret1");
        h.click("btn_pos");
        NotificationManager nm = (NotificationManager) h.app().getSystemService(Context.NOTIFICATION_SERVICE);
        h.waitFor(() -> "手环连接失败".equals(h.latestToast()), 10000); // the start's connect attempt, no band bound
        h.waitMs(2100); // the app drops a toast within 2 s of the last

        PushMessageTest.push(h, "{\"type\":3}");
        // Type 3 needs a connected band; with none, it toasts and points the notification at the
        // main screen instead.
        assertEquals("未连接手环", h.latestToast());
        assertEquals(MainActivity.class.getName(), target(nm));
        h.waitMs(2100);
        PushMessageTest.push(h, "{\"type\":4}");
        // Type 4 is refused for the incomplete profile, again sending the tap to the main screen.
        assertEquals("请完善个人信息", h.latestToast());
        assertEquals(MainActivity.class.getName(), target(nm));

        h.click("main_bottom_mine_ll");
        h.click("mine_set");
        h.click("set_logout");
        h.click("确定");
        h.waitMs(500);
        PushMessageTest.push(h, "{\"type\":5}");
        // Once logged out, the tap leads to the login screen.
        assertEquals(LoginActivity.class.getName(), target(nm));
    }

    /** The screen the latest notification's tap opens. */
    private static String target(NotificationManager nm) {
        // Notifications are posted under id 1, so this reads the latest one; its PendingIntent's
        // saved intent names the activity the tap starts.
        return shadowOf(shadowOf(nm).getNotification(null, 1).contentIntent).getSavedIntent().getComponent().getClassName();
    }
}
