package com.caldenex.khxt.push;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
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
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PushMessageTest {
    @Test
    public void customMessagesBecomeNotificationsThatOpenTheirScreen() {
        Host h = Flows.register("13200000002", "secret1");
        h.click("btn_pos");
        NotificationManager nm = (NotificationManager) h.app().getSystemService(Context.NOTIFICATION_SERVICE);

        push(h, "{\"type\":0}");
        tap(h, nm);
        assertEquals(MessageListActivity.class, h.top().getClass());
        h.back();
        h.waitMs(300); // the main screen's reloads (the user's status among them) answer first

        Notification shown = shadowOf(nm).getNotification(null, 1);
        push(h, "{\"type\":8,\"status\":2}");
        assertEquals(2, PreferenceStore.getInstance(h.app()).getUserInfo().getHome_group_status());
        assertSame(shown, shadowOf(nm).getNotification(null, 1));

        push(h, "{\"type\":6}");
        tap(h, nm);
        assertEquals(MainActivity.class, h.top().getClass());
        assertTrue(((RadioButton) h.top().findViewById(R.id.main_bottom_alarm_ll)).isChecked());
        h.click("main_bottom_mine_ll");
        assertTrue(h.screen().contains("point_msg"));
    }

    static void push(Host h, String extras) {
        h.broadcast("cn.jpush.android.intent.MESSAGE_RECEIVED", "cn.jpush.android.MESSAGE=hello", "cn.jpush.android.EXTRA=" + extras);
    }

    private static void tap(Host h, NotificationManager nm) {
        Intent tap = shadowOf(shadowOf(nm).getNotification(null, 1).contentIntent).getSavedIntent(); // MyReceiver's id
        h.app().startActivity(tap.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        h.settle();
    }
}
