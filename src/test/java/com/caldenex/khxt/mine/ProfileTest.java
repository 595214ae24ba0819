/*
 * Drives one user's full profile edit through Host: the profile pickers, the address screen, and
 * an album avatar that is then cropped. Each result is checked in three places: the fake server's
 * store, the bracelet service's UserInfo, and the mine tab's text.
 */
package com.caldenex.khxt.mine;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;

import com.alibaba.fastjson.JSONObject;
import com.caldenex.khxt.base.HomeApplication;
import com.caldenex.khxt.host.Host;
import com.melrenia.zhbraceletsdk.bean.UserInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Calendar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ProfileTest {
    /** The profile's fields, the area picker, a new avatar of one's own from the album, cropped; saved, sent to the band, shown. */
    @Test
    public void editProfileAddressAndAvatar() throws Exception {
        Host h = Mine.tab("13300000201");
        Mine.open(h, "mine_myinfo");
        h.click("myinfo_birthday");
        // Wheel items are indexes. The store later holds 1990-05-12, so index 90 of the year wheel
        // is 1990 (the list starts at 1900), and month 4 and day 11 are zero-based, giving 05 and
        // 12.
        h.item("selectbirthday_year", 90);
        h.item("selectbirthday_month", 4);
        h.item("selectbirthday_day", 11);
        h.click("selectbirthday_save");
        h.click("myinfo_height");
        // Index 100 is stored as a height of 170, so this wheel starts at 70.
        h.item("selectheight_wheel", 100);
        h.click("selectheight_save");
        h.click("myinfo_weight");
        // Weight reuses the height dialog and is saved without moving the wheel, so the 60
        // asserted below is that wheel's starting value.
        h.click("selectheight_save");
        h.click("myinfo_sex");
        h.click("selectsex_female");
        h.type("myinfo_nameinput", "李小梅");
        h.type("myinfo_nation", "汉族");
        h.click("myinfo_type");
        h.item("selectrelate_lv", 1);

        Mine.open(h, "rl_myinfo_address");
        h.click("editaddress_toselect");
        // The area picker reuses the birthday dialog's three wheels for province, city and
        // district. Index 1 on each gives the district later stored as user_area_name.
        h.item("selectbirthday_year", 1);
        h.item("selectbirthday_month", 1);
        h.item("selectbirthday_day", 1);
        h.click("selectbirthday_save");
        h.type("editaddress_detail", "科技园南区8栋");
        h.click("保存");
        assertTrue(h.screen(), h.screen().contains("广东省深圳市南山区科技园南区8栋"));

        h.click("myinfo_selectpic");
        h.permission(true);
        h.click("相册");
        // The picture is six by four with one odd corner pixel. Bitmap.sameAs compares size and
        // every pixel, so a rotated, mirrored or rescaled copy on the server fails the avatar
        // check at the end.
        Bitmap own = Bitmap.createBitmap(6, 4, Bitmap.Config.ARGB_8888);
        own.eraseColor(0xffcc3333);
        own.setPixel(0, 0, 0xff33aa55);
        File picture = File.createTempFile("own", ".png");
        try (FileOutputStream o = new FileOutputStream(picture)) {
            own.compress(Bitmap.CompressFormat.PNG, 100, o);
        }
        h.reply(-1, Uri.fromFile(picture));
        h.permission(true); // storage, to read the picked picture
        // -1 is Activity.RESULT_OK. The first reply answered the album pick with the file's Uri;
        // this one, with no data, answers the crop step.
        h.reply(-1, null);
        Mine.answered(h);
        String avatar = Host.server().store().userByPhone("13300000201").getString("user_avatar");
        // Cropping alone leaves the stored avatar empty; the picture goes up only with the profile
        // save below.
        assertEquals("", avatar);

        h.click("保存");
        Mine.answered(h);
        JSONObject u = Host.server().store().userByPhone("13300000201");
        assertEquals("李小梅", u.getString("userName"));
        assertEquals("1990-05-12", u.getString("user_birthday"));
        assertEquals(170, u.getIntValue("user_height"));
        assertEquals(60, u.getIntValue("user_weight"));
        assertEquals(2, u.getIntValue("user_sex"));
        assertEquals("独居老人", u.getString("user_cate_name"));
        assertEquals("南山区", u.getString("user_area_name"));
        // The stored value is a file name in the fake server's files folder, decoded and compared
        // with the bitmap written above.
        assertTrue(u.getString("user_avatar"), own.sameAs(BitmapFactory.decodeFile("stubs/server/files/" + u.getString("user_avatar"))));

        UserInfo band = HomeApplication.getInstance().getBraceletService().getUserInfo();
        // The band gets the age as this year minus the birth year, whether or not the birthday has
        // passed yet.
        assertEquals(Calendar.getInstance().get(Calendar.YEAR) - 1990, band.getAge());
        assertEquals(170, band.getUserHeight());
        assertTrue(h.screen().contains("mine_name AppCompatTextView \"李小梅\""));
    }
}
