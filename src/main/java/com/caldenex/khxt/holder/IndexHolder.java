/*
 * Wraps one int that is set at construction and then only read.
 */
package com.caldenex.khxt.holder;

public class IndexHolder {
    private int value;

    public IndexHolder(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
