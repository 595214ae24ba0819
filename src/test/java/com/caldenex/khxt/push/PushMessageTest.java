/*
 * Sends JPush custom messages as broadcasts and follows each one. A type 0 message becomes
 * notification 1, whose tap opens the message list. Type 8 only updates the stored home group
 * status. Type 6's tap opens the main screen on the alarm tab and leaves the unread mark on the
 * mine tab.
 */
package com.caldenex.khxt.push;

import android.app.NotificationManager;
import android.content.Context;
import android.widget.RadioButton;

import com.caldenex.khxt.MainActivity;
import com.caldenex.khxt.R;
import com.caldenex.khxt.activity.mine.MessageListActivity;
import com.caldenex.khxt.host.Flows;
import com.caldenex.khxt.host.Host;
import com.caldenex.khxt.session.PreferenceStore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PushMessageTest {
    @Test
    public void customMessagesBecomeNotificationsThatOpenTheirScreen() throws Exception {
        Host h = Flows.register("13200000002", "secret1");
        h.click("btn_pos");
        NotificationManager nm = (NotificationManager) h.app().getSystemService(Context.NOTIFICATION_SERVICE);

        push(h, "{\"type\":0}");
        h.tap(1); // MyReceiver's id
        assertEquals(MessageListActivity.class, h.top().getClass());
        h.back();
        h.waitMs(300); // the main screen's reloads (the user's status among them) answer first

        push(h, "{\"type\":8,\"status\":2}");
        // Type 8 carries the status in its extras, and the status lands in the stored user info
        // without any screen being opened.
        assertEquals(2, PreferenceStore.getInstance(h.app()).getUserInfo().getHome_group_status());
        assertNull(shadowOf(nm).getNotification(null, 1)); // the tapped one went, and no new one came

        push(h, "{\"type\":6}");
        h.tap(1);
        assertEquals(MainActivity.class, h.top().getClass());
        assertTrue(((RadioButton) h.top().findViewById(R.id.main_bottom_alarm_ll)).isChecked());
        h.click("main_bottom_mine_ll");
        // point_msg is the unread mark left by the type 6 message.
        assertTrue(h.screen().contains("point_msg"));
    }

    static void push(Host h, String extras) {
        // Extras are given as key=value pairs; the JSON in EXTRA carries the type that the
        // receiver acts on.
        h.broadcast("cn.jpush.android.intent.MESSAGE_RECEIVED", "cn.jpush.android.MESSAGE=hello", "cn.jpush.android.EXTRA=" + extras);
    }
}
