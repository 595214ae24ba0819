// Stand-in for the bracelet SDK's EcgView (built in code): the ECG trace, drawn as a polyline of the points given.
package com.melrenia.zhbraceletsdk.ui;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;

public class EcgView extends WaveView {
    public EcgView(Context context) {
        this(context, null);
    }

    public EcgView(Context context, AttributeSet attrs) {
        super(context, attrs, Color.RED);
    }
}
