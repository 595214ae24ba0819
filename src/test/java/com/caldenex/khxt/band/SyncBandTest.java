/*
 * Connects a band from sync.json and checks that each motion, sleep, heart-rate and ECG day is
 * stored once, uploaded and flagged as uploaded. It also checks the values the fake server
 * received. The band then reports later.json, to which the test adds an ECG record without
 * samples, and the user pairs the band again from the mine tab. That second sync must update
 * today's steps in place rather than add a row, and must upload both ECG records.
 */
package com.caldenex.khxt.band;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.caldenex.khxt.bean.db.EcgDbBean;
import com.caldenex.khxt.bean.db.MotionInfo;
import com.caldenex.khxt.bean.db.PoHeartDbBean;
import com.caldenex.khxt.bean.db.SleepInfo;
import com.caldenex.khxt.db.dao.EcgDao;
import com.caldenex.khxt.db.dao.MotionDao;
import com.caldenex.khxt.db.dao.PoHeartDao;
import com.caldenex.khxt.db.dao.SleepDao;
import com.caldenex.khxt.host.Host;
import com.melrenia.zhbraceletsdk.BraceletData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The band's days are stored per user and day and uploaded once each, changed days again. */
@RunWith(RobolectricTestRunner.class)
public class SyncBandTest {
    @Test
    public void connectingStoresEachDayOnceAndUploadsWhatIsNotUploaded() throws Exception {
        Host h = BandFlows.connected("13700000002", "src/test/resources/band/sync.json");
        // The ECG row is uploaded last, so its flag marks the end of the first sync.
        h.waitFor(() -> { // the ECG record goes up last
            List<?> ecg = new EcgDao().getDao().loadAll();
            return ecg.size() == 1 && ((EcgDbBean) ecg.get(0)).isUpload();
        }, 20000);
        // Both the "syncing offline data" toast and the "offline sync succeeded" toast must have
        // appeared; the toast list is the failure message.
        assertTrue(h.toasts().toString(), h.toasts().contains("正在同步离线测量数据") && h.toasts().contains("离线数据同步成功"));
        List<MotionInfo> motion = new MotionDao().getDao().loadAll();
        List<SleepInfo> sleep = new SleepDao().getDao().loadAll();
        List<PoHeartDbBean> heart = new PoHeartDao().getDao().loadAll();
        List<EcgDbBean> ecg = new EcgDao().getDao().loadAll();
        // One row per day and type: three motion days, two sleep nights, two heart-rate days and
        // one ECG record.
        assertEquals(3, motion.size());
        assertEquals(2, sleep.size());
        assertEquals(2, heart.size());
        assertEquals(1, ecg.size());
        for (MotionInfo m : motion) assertTrue(m.toString(), m.getIsUpload());
        for (SleepInfo s : sleep) assertTrue(s.toString(), s.getIsUpload());
        for (PoHeartDbBean p : heart) assertTrue(p.toString(), p.getIsUpload());
        assertTrue(ecg.get(0).isUpload());

        int user = Host.server().store().userByPhone("13700000002").getIntValue("userId");
        String today = BraceletData.date("0");
        // all three days, the one 25 days back too (within the 30-day window)
        assertEquals(3, Host.server().store().rows("movement", user).size());
        // These are yesterday's values from sync.json: 6310 steps and 430 minutes of sleep.
        assertEquals(6310, Host.server().store().row("movement", user, "movement_date", BraceletData.date("-1")).getIntValue("movement_steps"));
        assertEquals(430, Host.server().store().row("sleep", user, "sleep_date", BraceletData.date("-1")).getIntValue("sleep_total_minute"));
        assertEquals("[60,58,57,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0]",
                Host.server().store().row("heart_rate", user, "heart_rate_date", today).getString("heart_rate_raw_data"));
        JSONObject measurement = Host.server().store().rows("health", user).get(0);
        assertEquals(today + " 09:15:00", measurement.getString("health_date"));
        assertEquals(118, measurement.getIntValue("health_blood_pressure_high"));
        // the day summary carries a night's sleep (the last of the two sent), not the target (480)
        int slept = Host.server().store().row("health_day", user, "date", today).getIntValue("user_health_sleep_total");
        // Either night's total is accepted, because the test only requires a night's sleep and not
        // the target value.
        assertTrue("" + slept, slept == 400 || slept == 430);

        // later the band has more steps today, and a record without samples; the user pairs it again from the mine tab
        BandFlows.later(h, 6);
        // Reads later.json as a base for the second sync and leaves the resource file itself
        // unchanged.
        JSONObject later = JSON.parseObject(new String(Files.readAllBytes(Paths.get("src/test/resources/band/later.json")), StandardCharsets.UTF_8));
        // Round-tripping through a JSON string copies the first ECG record, so the edits below do
        // not change the original.
        JSONObject empty = JSON.parseObject(later.getJSONArray("offlineEcg").getJSONObject(0).toJSONString());
        // The date "0 10:00:00" becomes today plus " 10:00:00", which is the health_date that is
        // looked up at the end.
        empty.put("date", "0 10:00:00");
        empty.put("samples", new JSONArray());
        later.getJSONArray("offlineEcg").add(empty);
        // A temporary file holds the edited data, so other tests still read the unedited
        // later.json.
        File f = File.createTempFile("band", ".json");
        f.deleteOnExit();
        Files.write(f.toPath(), later.toJSONString().getBytes(StandardCharsets.UTF_8));
        System.setProperty("zhbracelet.data", f.getPath());
        h.click("main_bottom_mine_ll");
        // The switch is clicked twice with 500 ms between; after the second click the test waits
        // for the band to appear in the list.
        h.click("mine_switch_bracelet");
        h.waitMs(500);
        h.click("mine_switch_bracelet");
        BandFlows.untilShown(h, "C0:11:22:33:1A:2B", 10000);
        h.click("C0:11:22:33:1A:2B");
        // Waits until today's server row shows the 1700 steps from the later data.
        h.waitFor(() -> Host.server().store().row("movement", user, "movement_date", today).getIntValue("movement_steps") == 1700, 20000);
        motion = new MotionDao().getDao().loadAll();
        // The row count stays at three both locally and on the server: today's row is updated in
        // place, not added again.
        assertEquals(3, motion.size());
        assertEquals(1700, Host.server().store().row("movement", user, "movement_date", today).getIntValue("movement_steps"));
        assertEquals(3, Host.server().store().rows("movement", user).size());
        // Both ECG rows, including the one without samples, must end up flagged as uploaded.
        assertTrue(h.waitFor(() -> {
            List<?> all = new EcgDao().getDao().loadAll();
            return all.size() == 2 && all.stream().allMatch(e -> ((EcgDbBean) e).isUpload());
        }, 20000));
        // The record without samples still produces a health row at 10:00 with the same systolic
        // value, 118.
        assertEquals(118, Host.server().store().row("health", user, "health_date", today + " 10:00:00").getIntValue("health_blood_pressure_high"));
    }
}
