/*
 * Wraps an int in a public field, which a getter also reads.
 */
package com.caldenex.khxt.holder;

public class ValueHolder {
    public int value;

    public ValueHolder(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
