package com.caldenex.khxt.band;

import com.caldenex.khxt.host.Host;
import com.caldenex.khxt.db.dao.*;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ScratchTest {
    @Test
    public void explore() {
        Host h = BandFlows.connected("13700000098", "src/test/resources/band/sync.json");
        h.waitMs(6000);
        System.out.println("MOTION " + new MotionDao().getDao().loadAll());
        System.setProperty("zhbracelet.data", "/tmp/sync2.json");
        System.out.println(h.screen()); System.out.println(h.windows());
        h.click("main_bottom_mine_ll");
        System.out.println(h.screen());
        h.click("mine_switch_bracelet");
        h.waitMs(500);
        System.out.println(h.screen());
        h.click("mine_switch_bracelet");
        h.waitMs(500);
        System.out.println(h.screen());
        h.click("C0:11:22:33:1A:2B");
        h.waitMs(4000);
        System.out.println(h.screen());
        System.out.println("MOTION " + new MotionDao().getDao().loadAll());
        System.out.println("TABLE movement" + Host.server().store().rows("movement", 1));
    }
}
