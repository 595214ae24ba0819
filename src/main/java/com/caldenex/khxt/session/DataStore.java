/*
 * Passes objects between screens through one lazily created map that lives as long as the process.
 * Nothing here removes entries, and a later put with the same key replaces the earlier value.
 */
package com.caldenex.khxt.session;

import java.util.HashMap;
import java.util.Map;

/**
 * In-memory hand-over of objects between screens of the same process.
 */
public class DataStore {

    private static DataStore instance;
    private final Map<String, Object> values = new HashMap<>();

    public static synchronized DataStore getInstance() {
        if (instance == null) {
            instance = new DataStore();
        }
        return instance;
    }

    public void put(String key, Object value) {
        values.put(key, value);
    }

    /**
     * An unknown key gives null, and callers must cast the result themselves.
     */
    public Object get(String key) {
        return values.get(key);
    }
}
