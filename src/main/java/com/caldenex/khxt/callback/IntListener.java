/*
 * Single-method listener that is told which int value was selected.
 */
package com.caldenex.khxt.callback;

public interface IntListener {
    void onIntSelected(int value);
}
