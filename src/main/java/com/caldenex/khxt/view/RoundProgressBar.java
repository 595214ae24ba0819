/*
 * Draws a full ring in roundColor and, on top of it, an arc in progressColor that covers progress
 * / max of a full turn. Colours, stroke width and max come from the RoundProgressBar styleable
 * attributes, defaulting to light grey, green, 5 px and 100. setMax and setProgress are
 * synchronized and repaint through postInvalidate.
 */
package com.caldenex.khxt.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.caldenex.khxt.R;

/**
 * 圆环进度条（无中心文字），属性与 RoNumProgressBar 共用 RoundProgressBar
 */
public class RoundProgressBar extends View {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();
    private int roundColor;
    private int progressColor;
    private float roundWidth;
    private int max;
    private int progress;

    public RoundProgressBar(Context context) {
        this(context, null);
    }

    public RoundProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.RoundProgressBar);
        roundColor = a.getColor(R.styleable.RoundProgressBar_rpbRoundColor, Color.LTGRAY);
        progressColor = a.getColor(R.styleable.RoundProgressBar_rpbRoundProgressColor, Color.GREEN);
        roundWidth = a.getDimension(R.styleable.RoundProgressBar_rpbRoundWidth, 5);
        max = a.getInteger(R.styleable.RoundProgressBar_rpbMax, 100);
        a.recycle();
        paint.setStyle(Paint.Style.STROKE);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float centre = getWidth() / 2f;
        // Only the width sets the centre. The radius is reduced by half the stroke width so the
        // stroke's outer edge meets the view edge instead of being cut off.
        float radius = centre - roundWidth / 2;
        paint.setStrokeWidth(roundWidth);
        paint.setColor(roundColor);
        canvas.drawCircle(centre, centre, radius, paint);
        // A max of 0 skips the arc, which also avoids dividing by zero in the sweep.
        if (max > 0) {
            // Sweep example: progress 25 with max 100 gives 360 × 25 / 100 = 90 degrees, a quarter
            // ring.
            oval.set(centre - radius, centre - radius, centre + radius, centre + radius);
            paint.setColor(progressColor);
            // 从 12 点方向顺时针画
            canvas.drawArc(oval, -90, 360f * progress / max, false, paint);
        }
    }

    public synchronized void setMax(int max) {
        // A negative max is stored as 0, which hides the arc.
        this.max = Math.max(max, 0);
        postInvalidate();
    }

    /**
     * 设置进度，限定在 0..max，可在非 UI 线程调用
     */
    public synchronized void setProgress(int progress) {
        // Clamped against max at the time of the call: with max 100, setProgress(150) stores 100,
        // so max must be raised before a larger progress is set.
        this.progress = Math.max(0, Math.min(progress, max));
        postInvalidate();
    }
}
