// Stand-in for MPAndroidChart's BarChart (chart library not served here): draws each bar as a rectangle in its set's colour, with optional grey shadows and value texts.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;

import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;

public class BarChart extends BarLineChartBase<BarData> {
    private boolean drawBarShadow = false;

    public BarChart(Context context) {
        super(context);
    }

    public BarChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BarChart(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setDrawBarShadow(boolean enabled) {
        drawBarShadow = enabled;
    }

    public void setHighlightFullBarEnabled(boolean enabled) {
        // Bars here are never stacked, so a bar and its whole stack are the same.
    }

    @Override
    protected float xPadding() {
        return mData.getBarWidth() / 2f;
    }

    @Override
    protected void drawData(Canvas canvas) {
        float half = mData.getBarWidth() / 2f;
        boolean values = valuesAllowed();
        paint.setStyle(Paint.Style.FILL);
        paint.setTextAlign(Paint.Align.CENTER);
        for (IBarDataSet set : mData.getDataSets()) {
            for (int i = 0; i < set.getEntryCount(); i++) {
                BarEntry e = set.getEntryForIndex(i);
                float left = pixelX(e.getX() - half);
                float right = pixelX(e.getX() + half);
                if (right < content.left || left > content.right) {
                    continue;
                }
                if (drawBarShadow) {
                    paint.setColor(Color.rgb(215, 215, 215));
                    canvas.drawRect(left, content.top, right, content.bottom, paint);
                }
                float top = pixelY(Math.max(e.getY(), 0), set.getAxisDependency());
                float bottom = pixelY(Math.min(e.getY(), 0), set.getAxisDependency());
                paint.setColor(set.getColor());
                canvas.drawRect(left, top, right, bottom, paint);
                if (values && set.isDrawValuesEnabled()) {
                    paint.setColor(set.getValueTextColor());
                    // Value text always sits 2 dp above the bar's top edge, which for a negative
                    // bar is the zero line. MPAndroidChart instead places a negative bar's value
                    // below the bar.
                    canvas.drawText(formatValue(e.getY()), (left + right) / 2, top - 2 * density, paint);
                }
            }
        }
    }
}
