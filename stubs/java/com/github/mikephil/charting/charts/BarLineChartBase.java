// Stand-in for MPAndroidChart's BarLineChartBase (chart library not served here): a plain View that keeps its data, axes and marker, draws axes/grid/labels, scrolls along x by drag and highlights the value nearest a tap.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.view.ViewConfiguration;

import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.MarkerView;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.ChartData;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.interfaces.datasets.IDataSet;

import java.util.List;

public abstract class BarLineChartBase<T extends ChartData<? extends IDataSet<? extends Entry>>> extends View {
    protected T mData;
    protected final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    protected final RectF content = new RectF();
    protected final float density;

    private String noDataText = "No chart data available.";
    private final Description description = new Description();
    private final Legend legend = new Legend();
    private final XAxis xAxis = new XAxis();
    private final YAxis axisLeft = new YAxis(YAxis.AxisDependency.LEFT);
    private final YAxis axisRight = new YAxis(YAxis.AxisDependency.RIGHT);
    private MarkerView marker;
    private boolean dragEnabled = true;
    private boolean scaleEnabled = true;
    private boolean drawGridBackground = false;
    private boolean drawBorders = false;
    private int maxVisibleValueCount = 100;
    private float visibleXRangeMaximum = Float.MAX_VALUE;
    private float scaleX = 1f;              // zoom along x, 1 = whole range
    private float lowX = -Float.MAX_VALUE;  // x value at the left edge of the content area
    private float xMin, xMax;
    private Entry highlightedEntry;
    private Highlight highlight;
    private float downX, lastX;
    private boolean dragged;
    private final int touchSlop;
    private final ScaleGestureDetector scaleDetector;

    public BarLineChartBase(Context context) {
        this(context, null);
    }

    public BarLineChartBase(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BarLineChartBase(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        density = getResources().getDisplayMetrics().density;
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                // Only the x range zooms here. The zoom is capped so the visible range stays about
                // one x unit or more. In MPAndroidChart, setScaleEnabled lets both axes zoom.
                scaleX = Math.max(1f, Math.min(scaleX * detector.getScaleFactor(), Math.max(1f, xMax - xMin)));
                invalidate();
                return true;
            }
        });
    }

    /** Half a bar for bar charts, so the outer bars are whole. */
    protected abstract float xPadding();

    protected abstract void drawData(Canvas canvas);

    public void setData(T data) {
        mData = data;
        highlightedEntry = null;
        highlight = null;
        invalidate();
    }

    public T getData() {
        return mData;
    }

    public void setNoDataText(String text) {
        noDataText = text;
    }

    public Description getDescription() {
        return description;
    }

    public Legend getLegend() {
        return legend;
    }

    public XAxis getXAxis() {
        return xAxis;
    }

    public YAxis getAxisLeft() {
        return axisLeft;
    }

    public YAxis getAxisRight() {
        return axisRight;
    }

    public YAxis getAxis(YAxis.AxisDependency dependency) {
        return dependency == YAxis.AxisDependency.LEFT ? axisLeft : axisRight;
    }

    public void setMarker(MarkerView marker) {
        this.marker = marker;
    }

    public void setDragEnabled(boolean enabled) {
        dragEnabled = enabled;
    }

    public void setScaleEnabled(boolean enabled) {
        scaleEnabled = enabled;
    }

    public void setPinchZoom(boolean enabled) {
        // Scaling here is along x only, so pinch zoom and axis-wise zoom act the same.
    }

    public void setDrawGridBackground(boolean enabled) {
        drawGridBackground = enabled;
    }

    public void setDrawBorders(boolean enabled) {
        drawBorders = enabled;
    }

    public void setMaxVisibleValueCount(int count) {
        maxVisibleValueCount = count;
    }

    /** At most this many x units are shown at once; the rest is reached by dragging. */
    public void setVisibleXRangeMaximum(float maxXRange) {
        visibleXRangeMaximum = maxXRange;
        invalidate();
    }

    /** Scrolls so that xValue is at the left edge (kept within the data). */
    public void moveViewToX(float xValue) {
        lowX = xValue;
        invalidate();
    }

    protected float visibleRange() {
        return Math.min((xMax - xMin) / scaleX, visibleXRangeMaximum);
    }

    protected float pixelX(float x) {
        return content.left + (x - lowX) / visibleRange() * content.width();
    }

    protected float pixelY(float y, YAxis.AxisDependency dependency) {
        YAxis axis = getAxis(dependency);
        return content.bottom - (y - axis.mAxisMinimum) / (axis.mAxisMaximum - axis.mAxisMinimum) * content.height();
    }

    /** Values are written only while there are fewer entries than the allowed count (times the zoom). */
    protected boolean valuesAllowed() {
        return mData.getEntryCount() < maxVisibleValueCount * scaleX;
    }

    protected String formatValue(float value) {
        return value == Math.rint(value) ? String.valueOf((long) value) : String.format("%.1f", value);
    }

    private void calculateRanges() {
        float minX = Float.MAX_VALUE, maxX = -Float.MAX_VALUE;
        float[] minY = {Float.MAX_VALUE, Float.MAX_VALUE};
        float[] maxY = {-Float.MAX_VALUE, -Float.MAX_VALUE};
        for (IDataSet<? extends Entry> set : mData.getDataSets()) {
            int side = set.getAxisDependency().ordinal();
            for (int i = 0; i < set.getEntryCount(); i++) {
                Entry e = set.getEntryForIndex(i);
                minX = Math.min(minX, e.getX());
                maxX = Math.max(maxX, e.getX());
                minY[side] = Math.min(minY[side], e.getY());
                maxY[side] = Math.max(maxY[side], e.getY());
            }
        }
        if (minX > maxX) {
            minX = 0;
            maxX = 0;
        }
        xAxis.calculate(minX - xPadding(), maxX + xPadding());
        xMin = xAxis.mAxisMinimum;
        xMax = xAxis.mAxisMaximum;
        for (int side = 0; side < 2; side++) {
            // An axis without data sets of its own shows the other side's range.
            int from = minY[side] <= maxY[side] ? side : 1 - side;
            float lo = minY[from] <= maxY[from] ? minY[from] : 0;
            float hi = minY[from] <= maxY[from] ? maxY[from] : 0;
            (side == 0 ? axisLeft : axisRight).calculate(lo, hi);
        }
        float visible = visibleRange();
        lowX = Math.max(xMin, Math.min(lowX, xMax - visible));
    }

    private float labelWidth(YAxis axis, List<Float> labels) {
        float width = 0;
        for (float value : labels) {
            width = Math.max(width, paint.measureText(axis.getFormattedLabel(value)));
        }
        return width;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        paint.setTextSize(10f * density);
        if (mData == null) {
            paint.setColor(Color.rgb(247, 189, 51));
            paint.setTextAlign(Paint.Align.CENTER);
            canvas.drawText(noDataText, getWidth() / 2f, getHeight() / 2f, paint);
            return;
        }
        calculateRanges();
        List<Float> leftLabels = axisLeft.computeLabels(axisLeft.mAxisMinimum, axisLeft.mAxisMaximum);
        List<Float> rightLabels = axisRight.computeLabels(axisRight.mAxisMinimum, axisRight.mAxisMaximum);
        List<Float> xLabels = xAxis.computeLabels(lowX, lowX + visibleRange());

        float pad = 8f * density;
        float gap = 4f * density;
        float textHeight = paint.getTextSize();
        boolean xBottom = xAxis.getPosition() == XAxis.XAxisPosition.BOTTOM;
        float left = pad + (axisLeft.isEnabled() ? labelWidth(axisLeft, leftLabels) + gap : 0);
        float right = pad + (axisRight.isEnabled() ? labelWidth(axisRight, rightLabels) + gap : 0);
        float top = pad + (xAxis.isEnabled() && !xBottom ? textHeight + gap : 0);
        float bottom = pad + (xAxis.isEnabled() && xBottom ? textHeight + gap : 0) + (legend.isEnabled() ? textHeight + gap : 0);
        content.set(left, top, getWidth() - right, getHeight() - bottom);
        if (content.width() <= 0 || content.height() <= 0) {
            return;
        }

        if (drawGridBackground) {
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(Color.rgb(240, 240, 240));
            canvas.drawRect(content, paint);
        }
        paint.setStrokeWidth(Math.max(1f, density / 2));
        paint.setColor(Color.GRAY);
        if (xAxis.isEnabled() && xAxis.isDrawGridLinesEnabled()) {
            for (float x : xLabels) {
                canvas.drawLine(pixelX(x), content.top, pixelX(x), content.bottom, paint);
            }
        }
        for (YAxis axis : new YAxis[]{axisLeft, axisRight}) {
            if (axis.isEnabled() && axis.isDrawGridLinesEnabled()) {
                for (float y : axis == axisLeft ? leftLabels : rightLabels) {
                    float py = pixelY(y, axis.getAxisDependency());
                    canvas.drawLine(content.left, py, content.right, py, paint);
                }
            }
        }

        int saved = canvas.save();
        canvas.clipRect(content);
        drawData(canvas);
        canvas.restoreToCount(saved);

        paint.setStyle(Paint.Style.FILL);
        paint.setStrokeWidth(Math.max(1f, density / 2));
        if (xAxis.isEnabled()) {
            float lineY = xBottom ? content.bottom : content.top;
            if (xAxis.isDrawAxisLineEnabled()) {
                paint.setColor(Color.GRAY);
                canvas.drawLine(content.left, lineY, content.right, lineY, paint);
            }
            paint.setColor(xAxis.getTextColor());
            paint.setTextAlign(Paint.Align.CENTER);
            float textY = xBottom ? content.bottom + gap + textHeight : content.top - gap;
            for (float x : xLabels) {
                canvas.drawText(xAxis.getFormattedLabel(x), pixelX(x), textY, paint);
            }
        }
        drawYAxis(canvas, axisLeft, leftLabels, content.left, content.left - gap, Paint.Align.RIGHT);
        drawYAxis(canvas, axisRight, rightLabels, content.right, content.right + gap, Paint.Align.LEFT);

        if (drawBorders) {
            paint.setStyle(Paint.Style.STROKE);
            paint.setColor(Color.BLACK);
            canvas.drawRect(content, paint);
            paint.setStyle(Paint.Style.FILL);
        }
        if (legend.isEnabled()) {
            drawLegend(canvas, getHeight() - pad);
        }
        if (description.isEnabled()) {
            paint.setColor(description.getTextColor());
            paint.setTextAlign(Paint.Align.RIGHT);
            canvas.drawText(description.getText(), content.right, content.bottom - gap, paint);
        }
        if (marker != null && highlightedEntry != null) {
            float px = pixelX(highlightedEntry.getX());
            IDataSet<? extends Entry> set = mData.getDataSets().get(highlight.getDataSetIndex());
            float py = pixelY(highlightedEntry.getY(), set.getAxisDependency());
            if (px >= content.left && px <= content.right) {
                marker.refreshContent(highlightedEntry, highlight);
                marker.draw(canvas, px, py);
            }
        }
    }

    private void drawYAxis(Canvas canvas, YAxis axis, List<Float> labels, float lineX, float textX, Paint.Align align) {
        if (!axis.isEnabled()) {
            return;
        }
        if (axis.isDrawAxisLineEnabled()) {
            paint.setColor(Color.GRAY);
            canvas.drawLine(lineX, content.top, lineX, content.bottom, paint);
        }
        paint.setColor(axis.getTextColor());
        paint.setTextAlign(align);
        for (float y : labels) {
            canvas.drawText(axis.getFormattedLabel(y), textX, pixelY(y, axis.getAxisDependency()) + paint.getTextSize() / 3, paint);
        }
    }

    private void drawLegend(Canvas canvas, float baseline) {
        float x = content.left;
        float size = paint.getTextSize();
        paint.setTextAlign(Paint.Align.LEFT);
        for (IDataSet<? extends Entry> set : mData.getDataSets()) {
            if (set.getLabel() == null || set.getLabel().isEmpty()) {
                continue;
            }
            paint.setColor(set.getColor());
            canvas.drawRect(x, baseline - size, x + size, baseline, paint);
            x += size + size / 2;
            paint.setColor(legend.getTextColor());
            canvas.drawText(set.getLabel(), x, baseline, paint);
            x += paint.measureText(set.getLabel()) + size;
        }
    }

    /** Highlights the entry whose x is nearest the tap; tapping the highlighted one again clears it. */
    private void highlightAt(float touchX) {
        float xValue = lowX + (touchX - content.left) / content.width() * visibleRange();
        Entry nearest = null;
        int nearestSet = -1;
        List<? extends IDataSet<? extends Entry>> sets = mData.getDataSets();
        for (int s = 0; s < sets.size(); s++) {
            IDataSet<? extends Entry> set = sets.get(s);
            for (int i = 0; i < set.getEntryCount(); i++) {
                Entry e = set.getEntryForIndex(i);
                if (nearest == null || Math.abs(e.getX() - xValue) < Math.abs(nearest.getX() - xValue)) {
                    nearest = e;
                    nearestSet = s;
                }
            }
        }
        if (nearest == null || nearest == highlightedEntry) {
            highlightedEntry = null;
            highlight = null;
        } else {
            highlightedEntry = nearest;
            highlight = new Highlight(nearest.getX(), nearest.getY(), nearestSet);
        }
        invalidate();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (mData == null || content.width() <= 0) {
            return false;
        }
        if (scaleEnabled) {
            scaleDetector.onTouchEvent(event);
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = lastX = event.getX();
                dragged = false;
                if (dragEnabled && visibleRange() < xMax - xMin && getParent() != null) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (Math.abs(event.getX() - downX) > touchSlop || event.getPointerCount() > 1) {
                    dragged = true;
                }
                // Scrolling stops as soon as the finger lifts. MPAndroidChart by default keeps a
                // fling going with deceleration, which this stub lacks.
                if (dragged && dragEnabled && event.getPointerCount() == 1) {
                    lowX -= (event.getX() - lastX) / content.width() * visibleRange();
                    invalidate();
                }
                lastX = event.getX();
                break;
            // A tap only toggles the highlight. MPAndroidChart also zooms in on a double tap by
            // default, while here a double tap on one entry highlights it and then clears it
            // again.
            case MotionEvent.ACTION_UP:
                if (!dragged) {
                    highlightAt(event.getX());
                }
                break;
            default:
                break;
        }
        return true;
    }
}
