/*
 * Writes push-helper messages to the Android log at error level under the caller's tag.
 */
package com.obsalor;

import android.util.Log;

/**
 * Log output of the push helpers.
 */
public class Logger {

    public static void error(String tag, String msg) {
        Log.e(tag, msg);
    }
}
