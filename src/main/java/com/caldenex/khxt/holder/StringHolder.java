/*
 * Holds a String in a static field that each construction overwrites.
 */
package com.caldenex.khxt.holder;

public class StringHolder {
    public static String sharedText;

    public StringHolder(String sharedText) {
        this.sharedText = sharedText;
    }
}
