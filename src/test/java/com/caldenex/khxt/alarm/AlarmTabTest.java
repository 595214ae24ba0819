/*
 * Checks the alarm tab end to end for a user in service with a bound host. Records are added
 * straight into the store under the user's id and then read back through the screens. The test
 * opens the banner's web page and checks that its title matches the page, then loads the first and
 * second pages of the record list. It then adds a newer record and expects a pull-down refresh to
 * bring it to the top. Last, it opens the sensor list and checks it by the text on screen.
 */
package com.caldenex.khxt.alarm;

import android.support.v7.widget.RecyclerView;

import com.alibaba.fastjson.JSONObject;
import com.caldenex.khxt.activity.alarm.AlarmListActivity;
import com.caldenex.khxt.activity.mine.alarm.DetectorListActivity;
import com.caldenex.khxt.base.BaseWebActivity;
import com.caldenex.khxt.host.Host;
import com.caldenex.khxt.host.Reads;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The alarm tab's banner, the host's alarm records (pages, pull to refresh) and its sensors. */
@RunWith(RobolectricTestRunner.class)
public class AlarmTabTest {
    /**
     * Appends one record for the bound host to the user's alarm list in the store. at is in
     * seconds, and event is the text each list item shows.
     */
    private static void hostReports(int userId, int at, String event) {
        JSONObject r = new JSONObject();
        r.put("alarm_log_hostid", "H201510010001");
        r.put("alarm_log_event", "30");
        r.put("alarm_log_createtime", at);
        r.put("alarm_log_event_str", event);
        Host.server().store().rows("alarm_record", userId).add(r);
    }

    @Test
    public void bannerRecordsAndSensors() {
        Host h = AlarmSteps.serviceUser("13400000501");
        AlarmSteps.bindHost(h, "H201510010001");
        int userId = AlarmSteps.user("13400000501").getIntValue("userId");
        // The records are one minute apart, from 1710000060 to 1710001500, so record 25 is the
        // newest and must come first.
        for (int i = 1; i <= 25; i++) hostReports(userId, 1710000000 + i * 60, "客厅探测器报警" + i);

        h.click("main_bottom_alarm_ll");
        h.waitMs(300);
        h.click("image");
        assertEquals(BaseWebActivity.class, h.top().getClass());
        String url = h.top().getIntent().getStringExtra("url");
        // Either banner may be showing, so both pages are accepted, and the title is then checked
        // against the page that was picked.
        assertTrue(url, url.endsWith("pages/banner1.html") || url.endsWith("pages/banner2.html"));
        assertEquals(url.endsWith("banner1.html") ? "居家安防" : "健康监测", h.top().getIntent().getStringExtra("title"));
        h.back();

        h.click("baoJReportLayout");
        h.waitMs(500);
        assertEquals(AlarmListActivity.class, h.top().getClass());
        RecyclerView list = (RecyclerView) h.find("recycleView");
        // Only 20 of the 25 records arrive with the first page.
        assertEquals(20, list.getAdapter().getItemCount());
        assertEquals("客厅探测器报警25", Reads.text(h, "itemAlaTimeTv"));
        // Scrolling to item 19, the last of the first page, makes the list ask for the next page.
        h.item("recycleView", 19); // to the bottom: the next page
        h.waitMs(500);
        assertEquals(27, list.getAdapter().getItemCount());

        // Its time of 1720000000 is later than every earlier record, so after the refresh it must
        // head the list.
        hostReports(userId, 1720000000, "厨房燃气泄露报警");
        h.item("recycleView", 0); // back to the top, then pull down
        h.pull("refreshLayout");
        h.waitMs(500);
        assertEquals("厨房燃气泄露报警", Reads.text(h, "itemAlaTimeTv"));
        h.back();

        h.click("baoJZDLayout");
        h.waitMs(300);
        assertEquals(DetectorListActivity.class, h.top().getClass());
        String s = h.screen();
        // The screen dump quotes each view's text, so the quoted strings match whole labels of the
        // host's sensors and their modes.
        assertTrue(s, s.contains("\"客厅\"") && s.contains("\"在家布防有效\"") && s.contains("\"燃气泄露\"") && s.contains("\"24小时有效\""));
    }
}
