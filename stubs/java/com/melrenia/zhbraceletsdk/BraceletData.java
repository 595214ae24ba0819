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
