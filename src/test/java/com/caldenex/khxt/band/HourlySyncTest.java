package com.caldenex.khxt.band;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.caldenex.khxt.bean.db.PoHeartDbBean;
import com.caldenex.khxt.db.dao.PoHeartDao;
import com.caldenex.khxt.host.Host;
import com.caldenex.khxt.keep.IntegerDataService;
import com.caldenex.khxt.keep.KeepAliveManager;
import com.melrenia.zhbraceletsdk.BraceletData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Job 5: the keep-alive notification, and at a new hour the band's heart rates are stored and uploaded. */
@RunWith(RobolectricTestRunner.class)
public class HourlySyncTest {
    @Test
    public void atANewHourTheHeartRatesOfTheDayAreSyncedAndUploaded() throws Exception {
        Host h = BandFlows.connected("13700000005", "src/test/resources/band/sync.json");
        h.waitMs(6000);
        NotificationManager nm = (NotificationManager) h.app().getSystemService(Context.NOTIFICATION_SERVICE);
        boolean shown = false;
        for (Notification n : shadowOf(nm).getAllNotifications()) {
            shown |= "健康监测".equals(n.extras.getString(Notification.EXTRA_TITLE))
                    && "点击进入应用".equals(n.extras.getString(Notification.EXTRA_TEXT));
        }
        assertTrue(shown);

        // an hour later the band has more readings today
        System.setProperty("zhbracelet.data", "src/test/resources/band/later.json");
        h.broadcast(Intent.ACTION_TIME_TICK);
        KeepAliveManager keepAlive = KeepAliveManager.getInstance();
        Field timer = KeepAliveManager.class.getDeclaredField("timer");
        timer.setAccessible(true);
        assertNotNull(timer.get(keepAlive));
        // what the timer runs two minutes after the hour changed
        Method sync = KeepAliveManager.class.getDeclaredMethod("syncPoHeartData");
        sync.setAccessible(true);
        sync.invoke(keepAlive);
        h.waitMs(3000);

        String today = BraceletData.date("0");
        String later = "[60,58,57,61,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0]";
        List<?> rows = new PoHeartDao().getDao().loadAll();
        assertEquals(2, rows.size());
        for (Object o : rows) {
            PoHeartDbBean row = (PoHeartDbBean) o;
            if (row.getDate().equals(today)) assertEquals(later, row.getPoHeartData());
        }
        int user = Host.server().store().userByPhone("13700000005").getIntValue("userId");
        assertEquals(later, Host.server().store().row("heart_rate", user, "heart_rate_date", today).getString("heart_rate_raw_data"));
        assertTrue(h.startedServices().contains(IntegerDataService.class.getName()));
    }
}
