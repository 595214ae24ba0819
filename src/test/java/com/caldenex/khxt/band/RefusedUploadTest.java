/*
 * Connects a user whose band data includes a sleep day dated tomorrow, which the fake server
 * refuses, and checks that the upload chain moves past it. The heart-rate, health and ECG uploads
 * that follow must still reach the server. The refused local row stays flagged as not uploaded.
 */
package com.caldenex.khxt.band;

import com.caldenex.khxt.bean.db.EcgDbBean;
import com.caldenex.khxt.bean.db.SleepInfo;
import com.caldenex.khxt.db.dao.EcgDao;
import com.caldenex.khxt.db.dao.SleepDao;
import com.caldenex.khxt.host.Host;
import com.melrenia.zhbraceletsdk.BraceletData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The upload chain moves past a record the server refuses (a day after today from a band whose clock runs ahead). */
@RunWith(RobolectricTestRunner.class)
public class RefusedUploadTest {
    @Test
    public void aRefusedSleepDayIsLeftForLaterAndTheRestGoesUp() {
        Host h = BandFlows.connected("13700000006", "src/test/resources/band/refused.json");
        // The ECG upload comes last, so its flag shows that the chain got past the refused sleep
        // day.
        h.waitFor(() -> { // the ECG record goes up last
            List<?> ecg = new EcgDao().getDao().loadAll();
            return ecg.size() == 1 && ((EcgDbBean) ecg.get(0)).isUpload();
        }, 20000);
        int user = Host.server().store().userByPhone("13700000006").getIntValue("userId");
        // Only two sleep days reach the server; tomorrow's is refused.
        assertEquals(2, Host.server().store().rows("sleep", user).size());
        for (Object o : new SleepDao().getDao().loadAll()) {
            SleepInfo s = (SleepInfo) o;
            // Each local sleep row is flagged as uploaded exactly when its date is not tomorrow
            // (date("1")), so the refused day stays pending; the row's toString is the failure
            // message.
            assertEquals(s.toString(), !s.getDate().equals(BraceletData.date("1")), s.getIsUpload());
        }
        assertEquals(1, Host.server().store().rows("heart_rate", user).size());
        assertEquals(1, Host.server().store().rows("health", user).size());
        assertTrue(((EcgDbBean) new EcgDao().getDao().loadAll().get(0)).isUpload());
    }
}
