/*
 * Registers a new user and checks that the main screen set a JPush alias of the user id and a
 * single tag of userid plus that id. It then checks that the settings push switch stops and
 * resumes push. The JPush stub answers each alias or tag call with a RECEIVE_MESSAGE broadcast
 * carrying the current alias and tags, and the loop reads these from Robolectric's list of sent
 * broadcasts.
 */
package com.caldenex.khxt.push;

import android.content.Intent;

import com.caldenex.khxt.host.Flows;
import com.caldenex.khxt.host.Host;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import cn.jpush.android.api.JPushInterface;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PushAliasTest {
    @Test
    public void mainStartSetsAliasAndTagAndSettingsSwitchStopsPush() {
        Host h = Flows.register("13200000001", "secret1");
        String id = String.valueOf(Host.server().store().userByPhone("13200000001").get("userId"));
        List<Intent> sent = shadowOf(h.app()).getBroadcastIntents();
        boolean alias = false, tag = false;
        for (Intent i : sent) {
            if (!"cn.jpush.android.intent.RECEIVE_MESSAGE".equals(i.getAction())) continue;
            // Alias and tag answers are separate broadcasts, so each flag is gathered across all
            // of them.
            alias |= id.equals(i.getStringExtra("alias"));
            String[] tags = i.getStringArrayExtra("tags");
            tag |= tags != null && tags.length == 1 && ("userid" + id).equals(tags[0]);
        }
        assertTrue(alias && tag);
        h.click("btn_pos");
        h.click("main_bottom_mine_ll");
        h.click("mine_set");
        h.click("set_newstip");
        assertTrue(JPushInterface.isPushStopped(h.app()));
        h.click("set_newstip");
        assertFalse(JPushInterface.isPushStopped(h.app()));
    }
}
