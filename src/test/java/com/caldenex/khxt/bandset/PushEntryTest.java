/*
 * Delivers a type-3 push message while the band is connected and follows the resulting
 * notification's intent to the bracelet settings screen.
 */
package com.caldenex.khxt.bandset;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.caldenex.khxt.activity.mine.braceletmanage.BraceletManageActivity;
import com.caldenex.khxt.host.Host;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The settings screen's other entry: a bracelet message (push type 3) while the band is connected. */
@RunWith(RobolectricTestRunner.class)
public class PushEntryTest {
    @Test
    public void aBraceletMessageOpensTheSettingsScreen() {
        Host h = Band.connected("13500000010");
        // The extras carry type 3, the bracelet-message case.
        h.broadcast("cn.jpush.android.intent.MESSAGE_RECEIVED", "cn.jpush.android.MESSAGE=hello", "cn.jpush.android.EXTRA={\"type\":3}");
        NotificationManager nm = (NotificationManager) h.app().getSystemService(Context.NOTIFICATION_SERVICE);
        Notification message = shadowOf(nm).getNotification(null, 1); // MyReceiver's id; the keep-alive service shows its own
        // The shadow exposes the intent saved in the PendingIntent. Starting it from the
        // application context needs FLAG_ACTIVITY_NEW_TASK, and this stands in for the user's tap.
        Intent tap = shadowOf(message.contentIntent).getSavedIntent();
        h.app().startActivity(tap.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        h.waitMs(300);
        assertEquals(BraceletManageActivity.class, h.top().getClass());
    }
}
