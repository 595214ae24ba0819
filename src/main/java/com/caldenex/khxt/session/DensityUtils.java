/*
 * Converts dp to pixels by screen density and rounds half up: 10dp at density 2.75 gives 27.5 +
 * 0.5 = 28.
 */
package com.caldenex.khxt.session;

import android.content.Context;

public class DensityUtils {

    public static int dp2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }
}
