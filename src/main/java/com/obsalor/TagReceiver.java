/*
 * Extends the JPush message receiver without overriding anything, so it keeps the inherited
 * behavior.
 */
package com.obsalor;

import cn.jpush.android.service.JPushMessageReceiver;

public class TagReceiver extends JPushMessageReceiver {
}
