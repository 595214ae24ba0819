/*
 * Carries one int code fixed at construction; the no-argument form leaves it at 0, which is none
 * of the listed types.
 */
package com.caldenex.khxt.bean;

/**
 * EventBus event; type 1 sync, 4 reload home health, 6 pause data handling.
 */
public class MessageEvent {

    private int type;

    public MessageEvent() {
    }

    public MessageEvent(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }
}
