/*
 * A Robolectric shadow that sends Toast.makeText on to ShadowToast, with a null text replaced by
 * an empty one, so that a toast created before its text is set does not fail.
 */
package com.caldenex.khxt.host;

import android.content.Context;
import android.widget.Toast;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowToast;

/** Lets Toast.makeText take a null text, as the platform does (ToastUtil sets the text afterwards). */
@Implements(Toast.class)
public class HostToastShadow extends ShadowToast {
    @Implementation
    protected static Toast makeText(Context context, CharSequence text, int duration) {
        // Only null is replaced; any other text, the empty string included, goes through
        // unchanged.
        return ShadowToast.makeText(context, text == null ? "" : text, duration);
    }
}
