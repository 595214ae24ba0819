package com.caldenex.khxt.alarm;

import com.caldenex.khxt.activity.alarm.AlarmListActivity;
import com.caldenex.khxt.host.Host;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class AlarmTabTest {
    @Test
    public void alarmRecordsPageAndRefresh() {
        long t0 = System.currentTimeMillis();
        Host h = AlarmSteps.serviceUser("13400000501");
        System.out.println("register ms " + (System.currentTimeMillis() - t0));
        AlarmSteps.bindHost(h, "H201510010001");
        h.click("main_bottom_alarm_ll");
        h.click("baoJReportLayout");
        h.waitMs(500);
        assertEquals(AlarmListActivity.class, h.top().getClass());
        System.out.println(h.screen());
        android.support.v4.widget.SwipeRefreshLayout r = (android.support.v4.widget.SwipeRefreshLayout) h.find("refreshLayout");
        System.out.println("h=" + r.getHeight() + " " + h.find("recycleView").getHeight());
        h.pull("refreshLayout");
        System.out.println("refreshing " + r.isRefreshing());
        h.waitMs(1500);
        System.out.println("refreshing " + r.isRefreshing());
        System.out.println(h.screen());
    }
}
