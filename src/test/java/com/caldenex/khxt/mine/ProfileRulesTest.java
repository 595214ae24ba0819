/*
 * Checks the profile form's save validation in order. Each step fills the field the last toast
 * named. Along the way it checks the length and character limits while typing, then a valid save.
 * It ends with the address form's checks.
 */
package com.caldenex.khxt.mine;

import com.caldenex.khxt.host.Host;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class ProfileRulesTest {
    /**
     * Waits out the toast throttle, clicks save and compares the last toast.
     */
    private static void save(Host h, String expected) {
        Mine.quiet(h);
        h.click("保存");
        assertEquals(expected, h.latestToast());
    }

    /** The profile's save checks in their order, the input limits while typing, and the address checks. */
    @Test
    public void profileAndAddressChecks() {
        Host h = Mine.tab("13300000251");
        Mine.open(h, "mine_myinfo");
        save(h, "生日不能为空");
        h.click("myinfo_birthday");
        // The picked birthday must match the date digits of the valid ID number below.
        h.item("selectbirthday_year", 90);
        h.item("selectbirthday_month", 4);
        h.item("selectbirthday_day", 11);
        h.click("selectbirthday_save");
        save(h, "请填写身高");
        h.click("myinfo_height");
        // Saving the pickers unchanged accepts their default height and weight.
        h.click("selectheight_save");
        h.click("myinfo_weight");
        h.click("selectheight_save");
        save(h, "请选择性别");
        h.click("myinfo_sex");
        h.click("selectsex_female");
        h.type("myinfo_idcard", "110101199005120028");
        // The check digit is wrong.
        save(h, "请输入正确身份证号码");
        h.type("myinfo_idcard", "110101199005130022");
        // The date digits differ from the birthday.
        save(h, "身份证信息与生日不符");
        h.type("myinfo_idcard", "110101199005120019");
        // The 17th digit is odd, which marks a male, but female was chosen.
        save(h, "身份证信息与性别不符");
        h.type("myinfo_idcard", "1101011990051200279");
        // The field keeps only the first 18 characters.
        assertTrue(h.screen(), h.screen().contains("myinfo_idcard AppCompatEditText \"110101199005120027\""));
        h.type("myinfo_nameinput", "");
        save(h, "姓名不能为空");
        h.type("myinfo_nameinput", "一二三四五六七八九十壹贰");
        // The name field stops at 11 characters.
        assertTrue(h.screen(), h.screen().contains("myinfo_nameinput AppCompatEditText \"一二三四五六七八九十壹\""));
        h.type("myinfo_nation", "汉a族");
        // The Latin letter is filtered out.
        assertTrue(h.screen(), h.screen().contains("myinfo_nation AppCompatEditText \"汉族\""));
        h.click("保存");
        Mine.answered(h);
        assertEquals("110101199005120027", Host.server().store().userByPhone("13300000251").getString("user_idcard"));

        Mine.open(h, "mine_myinfo");
        Mine.open(h, "rl_myinfo_address");
        save(h, "请选择省份");
        h.click("editaddress_toselect");
        // The address picker reuses the selectbirthday_save id.
        h.click("selectbirthday_save");
        h.type("editaddress_detail", "1号院");
        // The 3-character detail is below the 5-character minimum.
        save(h, "详细地址应为5~50字符");
    }
}
