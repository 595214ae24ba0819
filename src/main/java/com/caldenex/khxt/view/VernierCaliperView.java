/*
 * Draws a left-to-right gradient bar with a label above it and a vertical cursor line at a
 * percentage of the width. Colours, text size, line width and the gap above the bar come from XML
 * attributes, with dp-based defaults. onSizeChanged caches the size that onDraw uses, and
 * setCursor moves the cursor, sets the label to the percent number and asks for a redraw. An
 * unspecified height is measured as 32dp.
 */
package com.caldenex.khxt.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.GradientDrawable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import com.caldenex.khxt.R;
import com.caldenex.khxt.session.DensityUtils;

/**
 * Description:自定义带渐变背景的游标控件
 */
public class VernierCaliperView extends View {
    /**
     * Start, centre and end colours, in the order GradientDrawable spreads them from left to
     * right.
     */
    private int[] gradientColors;
    private String text;
    private Paint paint;
    private int minHeight;
    /**
     * Percent of the view width; it is not clamped, so values outside 0 to 100 put the cursor and
     * label past the edges.
     */
    private int cursorPercent = 0;

    @NonNull
    private final Context context;
    private int cursorColor;
    private int textColor;
    private float textSize;
    private float lineWidth;
    private float barTopMargin;


    public VernierCaliperView(@NonNull Context context) {
        this(context, null);
    }

    public VernierCaliperView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VernierCaliperView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;

        // Attribute values are read by index in R.styleable.VernierCaliperView; a missing colour
        // becomes 0, a transparent colour, except the text colour, which defaults to black.
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.VernierCaliperView);
        int gradientStartColor = array.getColor(8, 0);
        int gradientCenterColor = array.getColor(0, 0);
        int gradientEndColor = array.getColor(7, 0);
        cursorColor = array.getColor(1, 0);
        textColor = array.getColor(3, Color.BLACK);
        textSize = array.getDimension(5, DensityUtils.dp2px(context, 14.0f));
        lineWidth = array.getDimension(6, DensityUtils.dp2px(context, 4.0f));
        barTopMargin = array.getDimension(4, DensityUtils.dp2px(context, 6.0f));
        text = array.getString(2);
        // An empty or missing label becomes "0", so onDraw always has text to measure.
        if (TextUtils.isEmpty(text)) {
            text = "0";
        }


        gradientColors = new int[]{gradientStartColor, gradientCenterColor, gradientEndColor};

        initPaint(context);
    }

    private void initPaint(Context context) {
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);   //抗锯齿
        minHeight = DensityUtils.dp2px(context, 32.0f);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int heightSpecMode = MeasureSpec.getMode(heightMeasureSpec);
        int heightSpecSize = MeasureSpec.getSize(heightMeasureSpec);
        // Inside a parent that sets no height limit, such as a scroll view, the height becomes
        // exactly 32dp; AT_MOST and EXACTLY pass through unchanged.
        if (heightSpecMode == MeasureSpec.UNSPECIFIED) {
            heightSpecSize = DensityUtils.dp2px(context, 32.0f);
            heightSpecMode = MeasureSpec.EXACTLY;
        }

        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(heightSpecSize, heightSpecMode));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        //draw text
        canvas.save();


        paint.setColor(textColor);
        paint.setTextSize(textSize);
        float widthTv = paint.measureText(text);

        // 获取文字高度
        Rect rect = new Rect();
        paint.getTextBounds(text, 0, text.length(), rect);
        // The label's bounds height is used as the baseline y, which keeps the glyphs below the
        // top edge and sets where the bar begins.
        int textHeight = rect.bottom - rect.top;


        // With cursorPercent 50 and width 400 the cursor sits at x=200 and the label is centred on
        // it; at 0 the label starts 4px in so it is not centred on the left edge.
        float cursorLeft = cursorPercent * 1.0f / 100 * viewWidth;
        float textLeft = 0;
        if (cursorPercent == 0) {
            textLeft = cursorLeft + 4;
        } else {
            textLeft = cursorLeft - widthTv * 1.0f / 2;
        }
        canvas.drawText(text, textLeft, textHeight, paint);


        canvas.restore();

        canvas.save();

        //draw background
        GradientDrawable gradientDrawable = new GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT, gradientColors);
        // The bar fills from below the text and margin down to the bottom of the view.
        Rect bounds = new Rect(0, (int) (barTopMargin + textHeight), viewWidth, viewHeight);
        gradientDrawable.setShape(GradientDrawable.RECTANGLE);
        gradientDrawable.setBounds(bounds);
        gradientDrawable.draw(canvas);

        canvas.restore();

        //draw cursor
        if (cursorPercent > 0) {
            canvas.save();

            paint.setColor(cursorColor);
            paint.setStrokeWidth(lineWidth);
            paint.setAntiAlias(true); //抗锯齿
            canvas.drawLine(cursorLeft, textHeight + barTopMargin, cursorLeft, viewHeight, paint);

            canvas.restore();
        }
    }

    /**
     * Both are 0 until the first size change; onDraw reads them for the bar and cursor positions.
     */
    private int viewHeight;
    private int viewWidth;

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        viewHeight = this.getMeasuredHeight();
        viewWidth = this.getMeasuredWidth();
    }


    /**
     * The label always shows the raw percent number, and invalidate redraws with the new cursor
     * and text.
     */
    public void setCursor(int percent) {
        cursorPercent = percent;
        text = percent + "";
        invalidate();
    }
}
