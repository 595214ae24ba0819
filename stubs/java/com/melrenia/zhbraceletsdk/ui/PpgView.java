// Stand-in for the bracelet SDK's PpgView (built in code): the PPG trace, drawn as a polyline of the points given.
package com.melrenia.zhbraceletsdk.ui;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;

public class PpgView extends WaveView {
    public PpgView(Context context) {
        this(context, null);
    }

    public PpgView(Context context, AttributeSet attrs) {
        super(context, attrs, Color.BLUE);
    }
}
