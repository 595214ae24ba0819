/*
 * Exercises the alarm-phone screen's input checks, then the no-activity screen in state 2. Both
 * run against a host that the server data marks offline, so every save reaches the server but ends
 * in a failure toast. icon reads which drawable resource a view's image was made from, telling the
 * selected call icon from the unselected one.
 */
package com.caldenex.khxt.alarm;

import android.widget.ImageView;

import com.caldenex.khxt.R;
import com.caldenex.khxt.activity.alarm.NobodyTimeListActivitySurveillance;
import com.caldenex.khxt.activity.mine.alarm.AlarmPhoneListActivity;
import com.caldenex.khxt.host.Host;
import com.caldenex.khxt.host.Reads;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

/** The alarm phones' checks, the no-activity state 2, and settings a host that does not answer never applies. */
@RunWith(RobolectricTestRunner.class)
public class AlarmSettingsChecksTest {
    /**
     * This test's account, also the key of its surveillanceStatus entry.
     */
    private static final String PHONE = "13400000521";

    private static int icon(Host h, String view) {
        // getCreatedFromResId gives the resource the drawable came from, which is how selected and
        // unselected icons are told apart.
        return shadowOf(((ImageView) h.find(view)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void phoneChecksStateTwoAndAnOfflineHost() {
        Host.ensureServer();
        // Set before the user logs in, so the no-activity screen opens in state 2.
        Host.server().store().data.getJSONObject("surveillanceStatus").put(PHONE, "2"); // the operator reopened it
        Host h = AlarmSteps.serviceUser(PHONE);
        AlarmSteps.bindHost(h, "H201510010009"); // data.json: offline
        h.click("main_bottom_alarm_ll");

        h.click("baoJCallLayout");
        h.waitMs(300);
        // Turning on calls with no number is refused, and the icon stays unselected.
        assertEquals("请输入手机号码", Reads.toastOf(h, () -> h.click("item_alarmphonelist_phone")));
        assertEquals(R.drawable.phone_unselect, icon(h, "item_alarmphonelist_phone"));
        AlarmSteps.pause(2100);
        // Twenty-two digits typed; the field keeps the first 18 and toasts the limit.
        h.type("item_alarmphonelist_phonenum", "1391234567890123456789");
        assertEquals("电话号码不能超过18位", h.latestToast());
        assertEquals("139123456789012345", Reads.text(h, "item_alarmphonelist_phonenum"));
        h.click("item_alarmphonelist_phone");
        assertEquals(R.drawable.phone_select, icon(h, "item_alarmphonelist_phone"));
        // Clearing the number turns the call icon off again.
        h.type("item_alarmphonelist_phonenum", "");
        assertEquals(R.drawable.phone_unselect, icon(h, "item_alarmphonelist_phone"));
        h.type("item_alarmphonelist_phonenum", "13912345678");
        AlarmSteps.pause(2100);
        h.click("footalarmphonelist_save");
        h.waitMs(200);
        // The save first shows the in-progress toast; with the host offline the result is a
        // failure, and the screen stays open.
        assertEquals("报警电话设置中", h.latestToast());
        AlarmSteps.pause(2100);
        assertEquals("设置失败", AlarmSteps.toastAfter(h, "设置失败"));
        assertEquals(AlarmPhoneListActivity.class, h.top().getClass());
        h.back();

        h.click("baoJHWLayout");
        h.waitMs(300);
        assertEquals(NobodyTimeListActivitySurveillance.class, h.top().getClass());
        // In state 2 the take-effect button is not on screen.
        assertFalse(h.screen().contains("selecttime_take_effect"));
        AlarmSteps.pause(2100);
        h.click("selecttime_save"); // state 2: saving the shown time is allowed at once
        h.waitMs(200);
        AlarmSteps.pause(2100);
        // The offline host fails this save too.
        assertEquals("保存失败", AlarmSteps.toastAfter(h, "保存失败"));
    }
}
