/*
 * Two-method callback reporting whether an action was confirmed or cancelled.
 */
package com.caldenex.khxt.activity.privacy;

public interface SecurityActionListener {
    void onConfirm();
    void onCancel();
}
