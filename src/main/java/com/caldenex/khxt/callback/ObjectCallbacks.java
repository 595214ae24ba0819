/*
 * Groups two untyped listeners: one takes an Object result, and the other takes an Object with its
 * index for selection and change events.
 */
package com.caldenex.khxt.callback;

public class ObjectCallbacks {

    public interface ObjectCallback {
        void onResult(Object obj);
    }

    public interface ObjectIndexCallback {
        void onItemSelected(Object obj, int index);

        void onItemChanged(Object obj, int index);
    }
}
