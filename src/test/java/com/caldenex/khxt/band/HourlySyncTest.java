/*
 * Checks that a connected user sees the keep-alive notification and that the app re-sends today's
 * stored heart rates when the clock moves into a new hour. The test first waits for the first sync
 * to finish. It then deletes today's heart-rate readings from the fake server's row and fires a
 * time tick, which should make the stored readings go up again. Finally it swaps the band's data
 * file so that a later read returns one more reading. The test and the app share state through the
 * Host harness, the fake server's store rows and the local DAO tables.
 */
package com.caldenex.khxt.band;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.alibaba.fastjson.JSONObject;
import com.caldenex.khxt.bean.db.EcgDbBean;
import com.caldenex.khxt.bean.db.PoHeartDbBean;
import com.caldenex.khxt.db.dao.EcgDao;
import com.caldenex.khxt.db.dao.PoHeartDao;
import com.caldenex.khxt.host.Host;
import com.caldenex.khxt.keep.IntegerDataService;
import com.melrenia.zhbraceletsdk.BraceletData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The keep-alive notification, and at a new hour the band's heart rates are stored and uploaded. */
@RunWith(RobolectricTestRunner.class)
public class HourlySyncTest {
    @Test
    public void atANewHourTheHeartRatesOfTheDayAreSyncedAndUploaded() throws Exception {
        Host h = BandFlows.connected("13700000005", "src/test/resources/band/sync.json");
        int user = Host.server().store().userByPhone("13700000005").getIntValue("userId");
        String today = BraceletData.date("0");
        // The first sync ends when the single ECG row is flagged as uploaded, so checking anything
        // earlier would race the upload chain.
        h.waitFor(() -> { // the ECG record goes up last
            List<?> ecg = new EcgDao().getDao().loadAll();
            return ecg.size() == 1 && ((EcgDbBean) ecg.get(0)).isUpload();
        }, 20000);
        // Gives the app a further two seconds after the chain ends before its notifications are
        // inspected.
        h.waitMs(2000);
        NotificationManager nm = (NotificationManager) h.app().getSystemService(Context.NOTIFICATION_SERVICE);
        boolean shown = false;
        for (Notification n : shadowOf(nm).getAllNotifications()) {
            // The |= keeps shown true once any posted notification has both this title and this
            // text, so the order of notifications does not matter.
            shown |= "健康监测".equals(n.extras.getString(Notification.EXTRA_TITLE))
                    && "点击进入应用".equals(n.extras.getString(Notification.EXTRA_TEXT));
        }
        assertTrue(shown);

        // the server lost today's readings; at the new hour the stored ones go up again
        JSONObject day = Host.server().store().row("heart_rate", user, "heart_rate_date", today);
        // The test relies on row() returning the store's own object, so removing the key here is
        // what the app must repair, and containsKey below sees the re-upload without a new lookup.
        day.remove("heart_rate_raw_data");
        h.broadcast("cn.jpush.android.intent.MESSAGE_RECEIVED", "cn.jpush.android.MESSAGE=hello", "cn.jpush.android.EXTRA={\"type\":0}");
        // Captured before the time tick so that the identity check at the end proves the hourly
        // work neither replaced nor cleared this message.
        Notification message = shadowOf(nm).getNotification(null, 1); // MyReceiver's id
        // The time-tick broadcast is what moves the app into the new hour.
        h.broadcast(Intent.ACTION_TIME_TICK);
        h.waitFor(() -> day.containsKey("heart_rate_raw_data"), 10000);
        // The array has 24 slots, one per hour: the three readings from sync.json, then zeros.
        assertEquals("[60,58,57,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0]", day.getString("heart_rate_raw_data"));
        assertTrue(h.startedServices().contains(IntegerDataService.class.getName()));

        // two minutes after the hour changed the band is asked for its readings, which have grown meanwhile
        System.setProperty("zhbracelet.data", "src/test/resources/band/later.json");
        String later = "[60,58,57,61,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0]";
        // The 150-second limit covers the two-minute delay on the wall clock plus some margin.
        h.waitFor(() -> later.equals(day.getString("heart_rate_raw_data")), 150000); // the app's timer runs on real time
        assertEquals(later, day.getString("heart_rate_raw_data"));
        List<?> rows = new PoHeartDao().getDao().loadAll();
        // Two days of heart-rate rows exist, and only today's row must carry the grown readings.
        assertEquals(2, rows.size());
        for (Object o : rows) {
            PoHeartDbBean row = (PoHeartDbBean) o;
            if (row.getDate().equals(today)) assertEquals(later, row.getPoHeartData());
        }
        assertSame("the message posted before the hour changed is still there", message, shadowOf(nm).getNotification(null, 1));
    }
}
