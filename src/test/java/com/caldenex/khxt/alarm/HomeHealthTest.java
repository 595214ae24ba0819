/*
 * Checks the home tab's health summary, the health of a related user, the tip shown when there are
 * no relatives, and the hotline dial. measured writes a day summary row and a timestamped reading
 * row straight into the store under a userId. The home tab and the relative's screen must then
 * show them formatted. The relative is also added straight into the store, as a relation row
 * pointing at the other user's id. The waits before each back let pending reads answer, so that
 * back closes the screen and not a loading dialog.
 */
package com.caldenex.khxt.alarm;

import android.content.Intent;

import com.alibaba.fastjson.JSONObject;
import com.caldenex.khxt.activity.bracelet.BloPressActivity;
import com.caldenex.khxt.activity.home.RelatePeopleActivity;
import com.caldenex.khxt.activity.mine.set.AddRelateActivity;
import com.caldenex.khxt.host.Host;
import com.caldenex.khxt.host.Reads;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.text.SimpleDateFormat;
import java.util.Date;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The home health summary, a relative's health, the tip without relatives, the hotline. */
@RunWith(RobolectricTestRunner.class)
public class HomeHealthTest {
    /** What the bracelet uploads would have left on the server for a user. */
    private static void measured(int userId, int sleep, String ppg, int heart, int high, int low) {
        JSONObject day = new JSONObject();
        // Dated today, so the app's read for the current day finds it.
        day.put("date", new SimpleDateFormat("yyyy-MM-dd").format(new Date()));
        day.put("user_health_sleep_total", sleep);
        day.put("user_health_heart_rate_ppg", ppg);
        Host.server().store().rows("health_day", userId).add(day);
        // A second, timestamped row holds heart rate and blood pressure, apart from the day
        // summary.
        JSONObject ecg = new JSONObject();
        ecg.put("health_date", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
        ecg.put("health_heart_rate", heart);
        ecg.put("health_blood_pressure_high", high);
        ecg.put("health_blood_pressure_low", low);
        Host.server().store().rows("health", userId).add(ecg);
    }

    @Test
    public void ownAndRelativesHealthFromTheHomeTab() {
        Host h = AlarmSteps.newUser("13400000401");
        int userId = AlarmSteps.user("13400000401").getIntValue("userId");
        measured(userId, 135, "0,70", 72, 120, 80);
        h.click("main_bottom_home_ll");
        h.waitMs(300);
        // 135 minutes is 2 × 60 + 15, and the hours are padded to two digits.
        assertEquals("02小时15分钟", Reads.text(h, "home_sleep_tv"));
        // The rate comes from the heart-rate field of the reading row, 72, not from the ppg list.
        assertEquals("72bpm", Reads.text(h, "home_rate_tv"));
        assertEquals("120/80 mmHg", Reads.text(h, "home_pressure_tv"));
        h.click("home_pressure_rl");
        assertEquals(BloPressActivity.class, h.top().getClass());
        h.waitMs(300); // its day answers (a back would only close the loading dialog)
        h.back();

        h.click("home_change_data_ll"); // no relative yet
        // With no relation row yet, the data switch opens a dialog offering to link a family
        // member.
        assertTrue(h.screen(), h.screen().contains("您还没有关联家庭成员噢"));
        h.click("去关联");
        assertEquals(AddRelateActivity.class, h.top().getClass());
        h.back();
        h.waitMs(300); // the home tab's reload answers before the relative is added

        JSONObject father = Host.server().store().addUser("13400000402", "x");
        measured(father.getIntValue("userId"), 425, "0,68,66", 75, 130, 85);
        JSONObject rel = new JSONObject();
        rel.put("relation_people_by_userid", father.getIntValue("userId"));
        rel.put("relation_people_rel", "父亲");
        rel.put("relation_people_name", "爸爸");
        // The relation row links the father's userId to the user, and its name is the text the
        // picker shows and the test clicks.
        Host.server().store().rows("relation", userId).add(rel);
        h.click("main_bottom_home_ll");
        h.waitMs(300);
        h.click("home_change_data_ll");
        h.click("爸爸");
        h.waitMs(300);
        assertEquals(RelatePeopleActivity.class, h.top().getClass());
        // 425 minutes is 7 × 60 + 5, with the hours padded to two digits and the minutes not.
        assertEquals("07小时5分钟", Reads.text(h, "relate_sleep_total"));
        // 68 comes from the father's ppg list, not from his reading row's heart rate of 75.
        assertEquals("68bpm", Reads.text(h, "relate_ppg"));
        assertEquals("130/85 mmHg", Reads.text(h, "relate_pressure"));
        h.click("relate_sport_tv");
        h.click("relate_health_tv");
        h.click("ecgBolldLayout");
        assertEquals(BloPressActivity.class, h.top().getClass());
        // The blood-pressure screen receives the relative's userId as a string extra, so it loads
        // his readings.
        assertEquals(father.getString("userId"), h.top().getIntent().getStringExtra("userId"));
        h.waitMs(300);
        assertEquals("his reading, from the server", "130", Reads.text(h, "ssyVaTv"));
        h.back();
        h.back();
        h.waitMs(300); // the home tab reloads behind its loading dialog

        h.click("home_call_ll");
        assertTrue(h.screen(), h.screen().contains("客服热线"));
        h.click("拨打");
        // The dial intent is captured instead of started, so its action and number can be checked.
        Intent dial = h.outside();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:400-000-0000", dial.getDataString());
    }
}
