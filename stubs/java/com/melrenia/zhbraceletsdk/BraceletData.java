// Part of the bracelet SDK stand-in (no band here): reads the JSON data file that plays the band, named by the
// system property "zhbracelet.data" (format: stubs/bracelet-example.json). Read afresh on each use.
package com.melrenia.zhbraceletsdk;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

public class BraceletData {
    public static final String PROPERTY = "zhbracelet.data";

    /**
     * A date of the file as the band reports it: "yyyy-MM-dd[ HH:mm:ss]" as written, or a day offset from today in
     * its place ("0" today, "-1" yesterday, "-1 09:15:00"), so that a file keeps reporting recent days.
     */
    public static String date(String value) {
        if (value == null || !value.matches("-?\\d{1,3}( .*)?")) {
            return value;
        }
        int space = value.indexOf(' ');
        java.util.Calendar day = java.util.Calendar.getInstance();
        day.add(java.util.Calendar.DAY_OF_MONTH, Integer.parseInt(space < 0 ? value : value.substring(0, space)));
        return new java.text.SimpleDateFormat("yyyy-MM-dd").format(day.getTime()) + (space < 0 ? "" : value.substring(space));
    }

    /** The file's content, or null when the property is unset or the file cannot be read. */
    public static JSONObject load() {
        String path = System.getProperty(PROPERTY);
        if (path == null) {
            return null;
        }
        try (InputStream in = new FileInputStream(path)) {
            return JSON.parseObject(in, JSONObject.class);
        } catch (IOException e) {
            return null;
        }
    }
}
