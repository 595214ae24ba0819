/*
 * Draws a gauge dial: scale labels laid along an arc, a filled pointer turning about the view's
 * center, a white hub dot, and optional value and unit text below the center. setRealTimeValue
 * maps a value to sweepAngle and requests a redraw. onMeasure derives the radius, height, arc
 * rectangles and pointer length from the width and padding, and onDraw reads these, so drawing
 * relies on a measure pass having run first. polarToPoint turns a radius and an angle into a
 * screen point around centerX/centerY and is shared by measuring and drawing.
 */
package com.caldenex.khxt.view;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import com.caldenex.khxt.R;
import com.caldenex.khxt.session.LogUtil;

// 仪表盘
public class DashboardView extends View {

    /**
     * Angles are in degrees, with 0 pointing right and growing clockwise on screen, so -225 is the
     * same direction as 135, down and to the left of the center.
     */
    private int startAngle = -225; //起始角度
    /**
     * Only setRealTimeValue changes this; the pointer, the spread of the scale labels and the
     * measured height all depend on it.
     */
    private int sweepAngle = 0; //绘制角度
    private int baseValue = 0; //基准值
    private int minValue = 0; //最小值
    private int maxValue = 100; //最大值
    private int radius = 0;//半径
    private int divisions = 10; //大刻度等分个数
    private int textSpacing = 10; //文字和刻度线的距离 px
    private int strokeWidth;//线宽
    private int tickInset;// 刻度线画笔默认内边距
    private int labelInset;// 刻度线文字画笔默认内边距
    private int pointerLength;//指针长度
    private int pointerTail;// 指针尾部长度
    private String unitText = "℃";// 单位
    private int realTimeValue = minValue;//实时数值

    private boolean showValue = true; //是否显示数值

    private float centerX, centerY; // view的中心点
    private int padding; //内边距
    private Paint paint;// 画笔
    private Path path;
    private RectF boundsRect;// 整个圆弧的外接矩形
    private RectF scaleRect;// 刻度线的外接矩形

    private String[] scaleLabels;
    private Rect textBounds;// 文字所占的宽高
    private int viewWidth;
    private int viewHeight;


    public DashboardView(Context context) {
        this(context, null);
    }

    public DashboardView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DashboardView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        strokeWidth = dpToPx(1);
        tickInset = dpToPx(8) + strokeWidth;
        labelInset = tickInset + dpToPx(2);
        pointerTail = dpToPx(10);
        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setStrokeCap(Paint.Cap.ROUND);
        boundsRect = new RectF();
        path = new Path();
        scaleRect = new RectF();
        textBounds = new Rect();
        //计算刻度上面文字

        scaleLabels = new String[divisions + 1];
        // With minValue 0, maxValue 100 and 10 divisions, step is 10 and the eleven labels read 0,
        // 10, ..., 100. Integer division truncates, so a range not divisible by divisions leaves
        // the last label short of maxValue.
        for (int i = 0; i < scaleLabels.length; i++) {

            int step = (maxValue - minValue) / divisions;
            scaleLabels[i] = String.valueOf(minValue + step * i);
        }
    }

    /*
     * onMeasure需要重写的条件： 1): wrap_content 需要重写，否则效果和match_parent一样
	   2): padding 也需要重写，否则paddging不起作用
     * */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        //获取view内边距最大值，保证各个边距相等
        padding = Math.max(Math.max(getPaddingLeft(), getPaddingTop()), Math.max(getPaddingRight(), getPaddingBottom()));
        // Putting the largest padding on all four sides keeps the content box square, which the
        // width-based square rectangles built below rely on.
        setPadding(padding, padding, padding, padding);
        // resolveSize 将wrap_content的非精确值转换为精确值
        radius = (resolveSize(dpToPx(200), widthMeasureSpec) - padding * 2 - strokeWidth * 2) / 2;
        //整个view的高度 = 半径+半径内指针离圆心的高度+数值文字离圆距离+(可选）单位文字离圆的距离
        paint.setTextSize(spToPx(16));
        // With showValue off the bounds are taken over zero characters instead of "0", so the
        // three text heights added below no longer reserve room for the value text.
        if (showValue) {
            paint.getTextBounds("0", 0, "0".length(), textBounds);
        } else {
            paint.getTextBounds("0", 0, 0, textBounds);
        }
        // With a 600px-wide spec, 20px padding and a 3px stroke, the radius above is (600 - 40 -
        // 6) / 2 = 277, and the height starts at 277 + 6 + pointerTail + three digit heights.
        viewHeight = radius + strokeWidth * 2 + pointerTail + textBounds.height() * 3;
        // Both ends of the current arc are projected from the center, and the larger of their y
        // plus radius and stroke and the text-based height wins. These points use centerX/centerY
        // as left by the previous measure, since they are only reassigned further down.
        float[] startPoint = polarToPoint(radius, startAngle);
        float[] endPoint = polarToPoint(radius, startAngle + sweepAngle);
        // 判断是否超出直径的范围
        viewHeight = Math.max(viewHeight, Math.max((int) startPoint[1] + radius + strokeWidth * 2, (int) endPoint[1] + radius + strokeWidth * 2));
        // The width keeps what super.onMeasure resolved; only the height is replaced.
        setMeasuredDimension(getMeasuredWidth(), resolveSize(viewHeight, heightMeasureSpec));

        // The center sits at half the measured width on both axes, so the dial's vertical position
        // follows its width, not the measured height.
        centerX = centerY = getMeasuredWidth() / 2.0F;
        // 整个圆弧的外接矩形
        boundsRect.set(getPaddingLeft() + strokeWidth, getPaddingTop() + strokeWidth,
                getMeasuredWidth() - getPaddingRight() - strokeWidth, getMeasuredWidth() - getPaddingBottom() - strokeWidth);

        // 小刻度线的外接矩形
        paint.setTextSize(spToPx(10));
        paint.getTextBounds("0", 0, "0".length(), textBounds);
        // The label circle is inset by labelInset plus one 10sp digit height; onDraw lays the
        // scale text along arcs of this rectangle.
        scaleRect.set(getPaddingLeft() + labelInset + textBounds.height(), getPaddingTop() + labelInset + textBounds.height(),
                getMeasuredWidth() - getPaddingRight() - labelInset - textBounds.height(), getMeasuredWidth() - getPaddingBottom() - labelInset - textBounds.height());
        //外接矩形减去文字的宽高
        pointerLength = radius - (labelInset + textBounds.height() + dpToPx(12));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(strokeWidth);
        paint.setColor(ContextCompat.getColor(getContext(), R.color.colorPointer));
        // 刻度文字
        paint.setTextSize(spToPx(10));
        paint.setTextAlign(Paint.Align.LEFT);
        // The labels, the pointer path and the hub circle below are all drawn with this FILL
        // style.
        paint.setStyle(Paint.Style.FILL);

        // Each label is drawn along an arc of scaleRect that starts at its tick angle minus half
        // its width in degrees, so the text is centered on the tick. Ticks are spaced sweepAngle /
        // divisions apart, so the labels spread over the current sweep rather than a fixed range.
        for (int i = 0; i < scaleLabels.length; i++) {


            paint.getTextBounds(scaleLabels[i], 0, scaleLabels[i].length(), textBounds);
            // 计算绘制文字时所需的旋转角度

            double divisor = radius - labelInset - textBounds.height();
            double dividend = textBounds.width() * 180 / 2;
            // Converts half the text width from arc length to degrees at the label radius: a
            // 30px-wide label with a divisor of 250px gives 15 * 180 / (250 * PI), about 3.4
            // degrees.
            float offsetAngle = (float) (dividend / (divisor * Math.PI));

            path.reset();

            // sweepAngle / divisions is integer division: with sweepAngle 262 the ticks are 26
            // degrees apart, so label 5 starts at -225 + 130 - offsetAngle = -95 - offsetAngle.
            float mStartAngle = startAngle + sweepAngle / divisions * i - offsetAngle;
            path.addArc(scaleRect, mStartAngle, sweepAngle);
            canvas.drawTextOnPath(scaleLabels[i], path, 0, 0, paint);

        }


        // 底部单位文字
        if (!TextUtils.isEmpty(unitText)) {
            paint.setTextSize(spToPx(14));
            paint.setTextAlign(Paint.Align.CENTER);
            paint.getTextBounds(unitText, 0, unitText.length(), textBounds);
            // The unit text sits four of its own text heights below centerY plus pointerTail. That
            // puts it under the value text, which is placed two heights down.
            canvas.drawText(unitText, centerX, centerY + pointerTail + textBounds.height() * 4, paint);

        }

        // 绘制指针
        //设置指向标记角度
        float pointTargetAngle = startAngle + sweepAngle;
        int spokeRadius = dpToPx(5);
        // 使用path绘制指针
        path.reset();
        // The pointer is a four-point shape: a side point 5dp from the center at a right angle,
        // the tip at pointerLength along the angle, the opposite side point, and a tail point
        // pointerTail behind the center. Closing and filling it gives a narrow kite.
        float[] targetPosition = polarToPoint(spokeRadius, pointTargetAngle - 90);
        path.moveTo(targetPosition[0], targetPosition[1]);
        targetPosition = polarToPoint(pointerLength, pointTargetAngle);
        path.lineTo(targetPosition[0], targetPosition[1]);

        targetPosition = polarToPoint(spokeRadius, pointTargetAngle + 90);
        path.lineTo(targetPosition[0], targetPosition[1]);

        targetPosition = polarToPoint(pointerTail, pointTargetAngle - 180);
        path.lineTo(targetPosition[0], targetPosition[1]);

        path.close();
        canvas.drawPath(path, paint);

        // The white 2dp dot drawn over the pointer's base forms the hub.
        paint.setColor(Color.WHITE);
        canvas.drawCircle(centerX, centerY, dpToPx(2), paint);

        // 中间实时数据的文字
        if (showValue) {
            paint.setTextSize(spToPx(16));
            paint.setTextAlign(Paint.Align.CENTER);
            paint.setColor(ContextCompat.getColor(getContext(), R.color.colorPrimary));
            String valueString = String.valueOf(realTimeValue);
            paint.getTextBounds(valueString, 0, valueString.length(), textBounds);
            canvas.drawText(valueString, centerX, centerY + pointerTail + textBounds.height() * 2, paint);
        }
    }


    //dp转换成px
    private int dpToPx(int dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                dp, Resources.getSystem().getDisplayMetrics());
    }

    //sp转换成px
    private int spToPx(int sp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP,
                sp, Resources.getSystem().getDisplayMetrics());
    }

    /** 利用极坐标计算指定角度和半径的坐标
     *@param distance:半径
     *@param angle:角度
     */
    public float[] polarToPoint(int distance, float angle) {

        float[] point = new float[2];
        // 角度转弧度
        double radian = Math.toRadians(angle);

        // Every branch works out to x = centerX + distance * cos(angle) and y = centerY + distance
        // * sin(angle). Negative angles and those below 90 use it directly, and any angle over 270
        // takes the last branch. Example: distance 100 at 135 with center (300, 300) uses 45
        // degrees and gives (229.3, 370.7).
        if (angle < 90) {
            point[0] = (float) (centerX + distance * Math.cos(radian));
            point[1] = (float) (centerY + distance * Math.sin(radian));
        } else {
            if (angle == 90) {
                point[0] = centerX;
                point[1] = centerY + distance;
            } else {
                if (angle > 90 && angle < 180) {
                    radian = (180 - angle) * Math.PI / 180;
                    point[0] = (float) (centerX - distance * Math.cos(radian));
                    point[1] = (float) (centerY + distance * Math.sin(radian));
                } else {
                    if (angle == 180) {
                        point[0] = centerX - distance;
                        point[1] = centerY;
                    } else {
                        if (angle > 180 && angle < 270) {
                            radian = (angle - 180) * Math.PI / 180;
                            point[0] = (float) (centerX - distance * Math.cos(radian));
                            point[1] = (float) (centerY - distance * Math.sin(radian));
                        } else {
                            if (angle == 270) {
                                point[0] = centerX;
                                point[1] = centerY - distance;
                            } else {
                                radian = (360 - angle) * Math.PI / 180;
                                point[0] = (float) (centerX + distance * Math.cos(radian));
                                point[1] = (float) (centerY - distance * Math.sin(radian));
                            }
                        }
                    }
                }
            }
        }
        return point;
    }


    public int getRealTimeValue() {

        return realTimeValue;
    }

    public void setRealTimeValue(int realTimeValue) {


        // Because realTimeValue starts at minValue, a first call with 0 returns here and
        // sweepAngle stays 0. Values outside minValue..maxValue are dropped without changing
        // anything.
        if (this.realTimeValue == realTimeValue) {
            return;
        }

        if (realTimeValue < minValue || realTimeValue > maxValue) {
            return;
        }

        this.realTimeValue = realTimeValue;

        // 分为三段：小于70、70-90、90及以上，每段对应90度
        float rate = 0.0f;
        // Three bands each get 90 degrees: below 70, 70 to 89, and 90 to 100. Adding 0.5 rounds to
        // the nearest degree. Example: 35 gives 45, 80 gives 90 + 45 = 135, and 100 gives 180 + 90
        // = 270 before the shift below.
        if (realTimeValue < 70) {
            sweepAngle = (int) (realTimeValue * 1.0f / 70 * 90 + 0.5f);
        } else if (realTimeValue < 90) {
            rate = (realTimeValue - 70) * 1.0f / 20;
            sweepAngle = (int) (rate * 90 + 90 + 0.5f);
        } else if (realTimeValue >= 90) {
            sweepAngle = (int) ((realTimeValue - 90) * 90 * 1.0f / 10 + 180 + 0.5f);
        }
        // Every angle moves 8 degrees back, so 100 ends at 262 and a computed 0 becomes -8.
        sweepAngle -= 8;
        // After logging, postInvalidate, which may be called off the UI thread, asks only for a
        // redraw. The height that onMeasure derived from the arc ends stays as it was until
        // another layout pass.
        LogUtil.logError("Angle", "值 = " + realTimeValue + " : " + rate + " 绘制角度：" + sweepAngle);

        // invalidate会调用draw()和onDraw()方法进行重绘，而requestLayout()方法不会
        postInvalidate();


    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Records the size at the end of inflation; each onMeasure pass later overwrites
        // viewHeight.
        viewWidth = getWidth();
        viewHeight = getHeight();
    }
}
