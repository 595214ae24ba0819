/*
 * Single-method listener that receives one String result.
 */
package com.caldenex.khxt.callback;

public interface StringCallback {
    void onStringResult(String str);
}
