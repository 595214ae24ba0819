package com.caldenex.khxt.session;

public class AppConfig {

    /**
     * Static and writable from anywhere, so a change here affects every reader in the process.
     */
    public static boolean enabled = false;

    public static int defaultWidth = 288;
}
