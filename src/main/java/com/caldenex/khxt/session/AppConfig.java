/*
 * Two public static mutable settings shared across the app: calibration mode, which is off by
 * default, and a pushed-message type number.
 */
package com.caldenex.khxt.session;

public class AppConfig {

    public static boolean calibrationMode = false;

    public static int pushedMessageType = 288;
}
