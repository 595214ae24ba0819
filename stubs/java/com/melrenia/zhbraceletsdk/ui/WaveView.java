// Part of the bracelet SDK stand-in (views built in code): keeps the points given and draws the latest ones as a polyline.
package com.melrenia.zhbraceletsdk.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

class WaveView extends View {
    /** Horizontal distance between two points, in pixels. */
    private static final float STEP = 2f;
    final List<Float> points = new ArrayList<>();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path path = new Path();

    WaveView(Context context, AttributeSet attrs, int color) {
        super(context, attrs);
        paint.setColor(color);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(2f);
        setBackgroundColor(Color.WHITE);
    }

    public void setLinePoint(float point) {
        points.add(point);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int count = Math.min(points.size(), (int) (getWidth() / STEP) + 1);
        if (count < 2) {
            return;
        }
        List<Float> shown = points.subList(points.size() - count, points.size());
        float max = 1f;
        for (float p : shown) {
            max = Math.max(max, Math.abs(p));
        }
        float mid = getHeight() / 2f;
        float scale = mid * 0.9f / max;
        path.reset();
        for (int i = 0; i < count; i++) {
            float y = mid - shown.get(i) * scale;
            if (i == 0) {
                path.moveTo(0, y);
            } else {
                path.lineTo(i * STEP, y);
            }
        }
        canvas.drawPath(path, paint);
    }
}
