// Stand-in for the bracelet SDK's EcgReportView (built in code): a report's ECG trace, drawn as a polyline.
package com.melrenia.zhbraceletsdk.ui;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;

import java.util.ArrayList;
import java.util.List;

public class EcgReportView extends WaveView {
    public EcgReportView(Context context) {
        this(context, null);
    }

    public EcgReportView(Context context, AttributeSet attrs) {
        super(context, attrs, Color.BLACK);
    }

    /** Splits stored ECG text ("a, b, c" or "a,b,") into its values. */
    public String[] getData(String csv) {
        List<String> values = new ArrayList<>();
        for (String s : csv.split(",")) {
            if (!s.trim().isEmpty()) {
                values.add(s.trim());
            }
        }
        return values.toArray(new String[0]);
    }
}
