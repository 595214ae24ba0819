/*
 * Single-method listener that receives one int result value.
 */
package com.caldenex.khxt.callback;

public interface IntCallback {
    void onIntResult(int result);
}
