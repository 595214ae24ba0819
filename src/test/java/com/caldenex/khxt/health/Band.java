/*
 * Test support that builds a band data file from the example file, with nine days of steps and
 * sleep ending today and two offline ECG records. connectedUser connects a new user to that file
 * and waits for the uploads. The other helpers edit the live data file named by the
 * zhbracelet.data property to steer later syncs, or drive wheels and calibration on screen. Each
 * edit reads, changes and writes back the whole file, so earlier edits stay in place.
 */
package com.caldenex.khxt.health;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.caldenex.khxt.host.Flows;
import com.caldenex.khxt.host.Host;


import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.Calendar;

import static org.robolectric.Shadows.shadowOf;

/** Test support for the health screens: a band that has today's data, and a new user connected to it. */
class Band {
    /** Steps of hour 0..23 on each day; day i back has 10*i more steps in each active hour. */
    static final int[] STEPS = {0, 0, 0, 0, 0, 0, 120, 860, 430, 210, 300, 520, 610, 180, 240, 390, 470, 820, 650, 300, 150, 60, 0, 0};
    /**
     * The number of days written: today and the eight days before it, so the oldest is day(DAYS -
     * 1).
     */
    static final int DAYS = 9;

    /**
     * The local date `back` days before today, as yyyy-MM-dd; this is the key format of the file's
     * days map and the date format the tests compare on screen.
     */
    static String day(int back) {
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DAY_OF_MONTH, -back);
        return new SimpleDateFormat("yyyy-MM-dd").format(c.getTime());
    }

    /** A copy of the example band file with its day moved to today and the DAYS - 1 days before (sleep 430 min less 10 a day
     *  back), its offline ECG record to today 00:00 (before any measurement of the test) and a copy (HR 66) to 5 days back; its path. */
    static String todaysData() {
        try {
            JSONObject d = JSON.parseObject(new String(Files.readAllBytes(new File("stubs/bracelet-example.json").toPath()), StandardCharsets.UTF_8));
            // Uses the example file's first day only as a template; its own date key is dropped
            // when days is replaced.
            JSONObject base = (JSONObject) d.getJSONObject("days").values().iterator().next();
            // An ordered JSONObject keeps the days in insertion order, today first.
            JSONObject days = new JSONObject(true);
            for (int i = 0; i < DAYS; i++) {
                // Each day gets a deep copy made by parsing the template again, so changing one
                // day's steps or sleep never touches another.
                JSONObject b = JSON.parseObject(base.toJSONString());
                JSONArray steps = new JSONArray();
                // Zero hours stay zero, so every day has the same 16 active hours; today sums to
                // 6310 and each day back adds 16 × 10 = 160.
                for (int s : STEPS) steps.add(s == 0 ? 0 : s + 10 * i);
                b.put("steps", steps);
                b.getJSONObject("sleep").put("total", 430 - 10 * i);
                days.put(day(i), b);
            }
            d.put("days", days);
            JSONObject ecg = d.getJSONArray("offlineEcg").getJSONObject(0);
            // Midnight today puts this record before any measurement a test makes later in the
            // day.
            ecg.put("date", day(0) + " 00:00:00");
            JSONObject old = JSON.parseObject(ecg.toJSONString());
            // The copy is dated five days back at 09:30, so day histories have a record on day(5)
            // as well as today.
            old.put("date", day(5) + " 09:30:00");
            old.put("hr", 66);
            d.getJSONArray("offlineEcg").add(old);
            File f = File.createTempFile("band", ".json");
            // The temp file is removed only when the JVM exits, so it outlives the test method
            // that created it.
            f.deleteOnExit();
            Files.write(f.toPath(), d.toJSONString().getBytes(StandardCharsets.UTF_8));
            return f.getPath();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** A new user with a complete profile whose band is connected and synced; ends on the bracelet tab. */
    static Host connectedUser(String phone) {
        Host h = Flows.connectBand(Flows.withProfile(phone, "abc123"), "lineStatus_tv", todaysData());
        h.waitMs(1500);
        // If a dialog or other window is above the activity's own window, one back press closes
        // it.
        if (h.topWindow() != h.top().getWindow().getDecorView()) h.back();
        h.waitMs(1500);
        // the uploads go one after another, the band's two ECG records last
        int user = Host.server().store().userByPhone(phone).getIntValue("userId");
        // Polls every 500 ms for at most 30 s until the server holds two health rows, the two ECG
        // records.
        for (int i = 0; i < 60 && Host.server().store().rows("health", user).size() < 2; i++) h.waitMs(500);
        return h;
    }

    /** The band's night of sleep today, in minutes, from the next sync on. */
    static void todaysSleep(int minutes) {
        JSONObject d = data();
        d.getJSONObject("days").getJSONObject(day(0)).getJSONObject("sleep").put("total", minutes);
        write(d);
    }

    /** Skin contact of the band's live measurement from now on. */
    static void contact(boolean on) {
        JSONObject d = data();
        d.getJSONObject("measure").put("contact", on);
        write(d);
    }

    /** The band goes out of reach: its entry leaves the data file's device list. */
    static void outOfReach() {
        JSONObject d = data();
        d.put("devices", new JSONArray());
        write(d);
    }

    private static JSONObject data() {
        try {
            return JSON.parseObject(new String(Files.readAllBytes(new File(System.getProperty("zhbracelet.data")).toPath()), StandardCharsets.UTF_8));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static void write(JSONObject d) {
        try {
            Files.write(new File(System.getProperty("zhbracelet.data")).toPath(), d.toJSONString().getBytes(StandardCharsets.UTF_8));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** Calibrates by typing SBP/DBP on the calibration screen and measuring 30 seconds; ends on that screen. */
    static void calibrateManually(Host h, String sbp, String dbp) {
        h.click("measureCaliTv");
        h.click("measureCaliTv");
        h.type("ssyEdit", sbp);
        h.type("szyEdit", dbp);
        h.click("caliEurseTv");
        h.click("不再提示");
        h.click("startMeasureCaliTv");
        h.waitFor(() -> "测量校准成功".equals(h.latestToast()), 60000);
    }

    /** How many of the band's days fall in this week (from Monday) and in this month. */
    static int daysThisWeek() {
        int dow = Calendar.getInstance().get(Calendar.DAY_OF_WEEK);
        // Sunday counts as the seventh day of the week; Wednesday gives 4 - 2 + 1 = 3. DAYS caps
        // the count when more days have passed than the file covers.
        return Math.min(DAYS, dow == Calendar.SUNDAY ? 7 : dow - Calendar.MONDAY + 1);
    }

    static int daysThisMonth() {
        // On the 15th this gives min(9, 15) = 9; on the 3rd it gives 3.
        return Math.min(DAYS, Calendar.getInstance().get(Calendar.DAY_OF_MONTH));
    }

    /** A tap on the lower part of a wheel (the next item), then the frames that scroll it there. */
    static void nextItem(Host h, String wheel) {
        android.view.View v = h.find(wheel);
        // The touch point is centred across the wheel and at 90 % of its height, below the
        // selected middle item.
        float x = v.getWidth() / 2f, y = v.getHeight() * 0.9f;
        long t = android.os.SystemClock.uptimeMillis();
        v.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_DOWN, x, y, 0));
        // A down and an up at the same point 20 ms apart make a tap rather than a drag.
        v.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 20, android.view.MotionEvent.ACTION_UP, x, y, 0));
        frames(h, v);
    }

    /** The screen showing frames for about 0.6 s: animations and scrolling advance as drawn. */
    private static void frames(Host h, android.view.View v) {
        android.view.View root = v.getRootView();
        // The bitmap is at least 1 × 1 because a Bitmap cannot have a zero width or height, which
        // a root not yet laid out would give.
        android.graphics.Bitmap b = android.graphics.Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()),
                android.graphics.Bitmap.Config.ARGB_8888);
        // 30 steps of 20 ms on the main looper add up to 0.6 s, and each step is drawn so
        // frame-driven scrolling advances.
        for (int i = 0; i < 30; i++) {
            org.robolectric.shadows.ShadowLooper.idleMainLooper(20, java.util.concurrent.TimeUnit.MILLISECONDS);
            root.draw(new android.graphics.Canvas(b));
        }
        h.settle();
    }
}
