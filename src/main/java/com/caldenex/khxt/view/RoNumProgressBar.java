/*
 * A circular progress view: it draws a full ring in cricleColor, optionally a centred text for the
 * hollow style, and then the progress either as an arc stroke (style 0) or a filled wedge (style
 * 1), both sweeping from 3 o'clock. Colours, sizes, max, text visibility and style are read once
 * from the RoundProgressBar styleable in the constructor. setProgress clamps the value, stores it
 * with the text and redraws through postInvalidate, while the plain setters only take effect at
 * the next redraw.
 */
package com.caldenex.khxt.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.View;

import com.caldenex.khxt.R;

/**
 * 居中显示文本，依赖于attrs的属性 通过不同类型来实现 不同样式
 */
public class RoNumProgressBar extends View {
	/**
	 * 画笔对象
	 */
	private Paint paint = new Paint();

	/**
	 * 圆环的颜色
	 */
	private int cricleColor;

	/***
	 * 进度的颜色
	 */
	private int cricleProgressColor;

	/**
	 * 中间文本的颜色
	 */
	private int textColor;

	/**
	 * 中间文本的文字大小
	 */
	private float textSize;

	/**
	 * 圆环的宽度
	 */
	private float roundWidth;

	/**
	 * 最大进度
	 */
	private int max;

	/**
	 * 当前进度
	 */
	private int progress;

	/**
	 * 是否显示中间的文本
	 * */
	private boolean textVisible;

	/**
	 * 中心文本
	 */
	private String text = "";

	/***
	 * 进度的风格，实心，圆环
	 */
	private int style;

	/**
	 * 用于中心文字的大小计算
	 */
	private Rect textBounds;

	public RoNumProgressBar(Context context) {
		this(context, null);

	}

	public RoNumProgressBar(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public RoNumProgressBar(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);

		// 获取自定义属性
		TypedArray mTypedArray = context.obtainStyledAttributes(attrs,
				R.styleable.RoundProgressBar);

		textBounds = new Rect();
		// Indices are positions in the RoundProgressBar styleable array, so reordering that
		// declaration changes which value lands in which field; the size defaults are raw pixels.
		cricleColor = mTypedArray.getColor(1, Color.RED);
		cricleProgressColor = mTypedArray.getColor(2, Color.GREEN);
		textColor = mTypedArray.getColor(5, Color.GREEN);
		textSize = mTypedArray.getDimension(7, 15);
		roundWidth = mTypedArray.getDimension(3, 5);
		max = mTypedArray.getInteger(0, 100);
		textVisible = mTypedArray.getBoolean(6, true);
		style = mTypedArray.getInt(4, 0);

		mTypedArray.recycle();
	}


	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		/**
		 * 画最外层的大圆环
		 */
		int centre = getWidth() / 2; // 获取圆心的x坐标
		// Both centre coordinates use half the width; subtracting half the stroke keeps the ring
		// inside the view, e.g. width 200 and roundWidth 10 give centre 100, radius 95.
		int radius = (int) ((centre - roundWidth / 2)); // 圆环的半径
		paint.setColor(cricleColor); // 设置圆环的颜色
		paint.setStyle(Paint.Style.STROKE); // 设置空心
		paint.setStrokeWidth(roundWidth); // 设置圆环的宽度
		paint.setAntiAlias(true); // 消除锯齿
		canvas.drawCircle(centre, centre, radius, paint); // 画出圆环

		paint.setStrokeWidth(0);
		paint.setColor(textColor);
		paint.setTextSize(textSize);
		paint.setTypeface(Typeface.DEFAULT_BOLD); // 设置字体

		String texted = text;
		float textWidth = paint.measureText(texted);

		// The text is drawn only for the hollow style; the filled wedge would cover it.
		if (textVisible  && style == 0) {
			// Paint keeps its default left alignment, so x is shifted by half the measured width,
			// and y is moved down by half the text bounds height to centre it vertically.
			canvas.drawText("" + texted, centre - textWidth / 2, centre
					+ getTextHeight(texted, paint, textBounds), paint); // 画出中心文本
		}

		// 设置进度是实心还是空心
		paint.setStrokeWidth(roundWidth); // 设置圆环的宽度
		paint.setColor(cricleProgressColor); // 设置进度的颜色
		RectF oval = new RectF(centre - radius, centre - radius, centre
				+ radius, centre + radius); // 用于定义的圆弧的形状和大小的界限

		switch (style) {
		case 0: { // 空心
			paint.setStyle(Paint.Style.STROKE);
			// Integer arithmetic truncates the sweep: progress 33 of max 100 gives 11880/100=118
			// degrees; max 0 draws nothing.
			canvas.drawArc(oval, 0, max == 0 ? 0 : 360 * progress / max, false, paint); // 根据进度画圆弧
			break;
		}
		case 1: { // 实心
			paint.setStyle(Paint.Style.FILL_AND_STROKE);
			// useCenter=true joins the arc ends to the centre to form a pie wedge; zero progress
			// or max skips the call.
			if (progress != 0 && max != 0)
				canvas.drawArc(oval, 0, 360 * progress / max, true, paint); // 根据进度画圆弧
			break;
		}

		}

	}
	/**
	 * 获取字符高度的一半，用于居中
	 */
	private int getTextHeight(String content, Paint paint,
                              Rect textBounds) {
		// Fills the shared textBounds with the tight bounds of the text and returns half their
		// height.
		paint.getTextBounds(content,0, content.length(), textBounds);
		return textBounds.height() / 2;
	}

	public synchronized int getMax() {
		return max;
	}


	/**
	 * 设置进度的最大值
	 * */
	public synchronized void setMax(int max) {
		// Does not redraw or re-clamp the stored progress.
		if (max < 0) {
			throw new IllegalArgumentException("max not less than 0");
		}
		this.max = max;
	}

	/**
	 * 动态获取进度
	 * */
	public synchronized int getProgress() {
		return progress;
	}

	/**
	 * 设置进度和中心文本，是线程安全的，通过postInvalidate刷新
	 * */
	public synchronized void setProgress(int progress, String text) {
		if (progress < 0) {
			throw new IllegalArgumentException("progress not less than 0");
		}
		// Values above max are lowered to max, e.g. 150 with max 100 is stored as 100;
		// postInvalidate lets this be called from a non-UI thread.
		if (progress > max) {
			progress = max;
		}
		if (progress <= max) {
			this.progress = progress;
			this.text = text;
			postInvalidate();
		}

	}

	public int getCricleColor() {
		return cricleColor;
	}

	public void setCricleColor(int cricleColor) {
		this.cricleColor = cricleColor;
	}

	public int getCricleProgressColor() {
		return cricleProgressColor;
	}

	public void setCricleProgressColor(int cricleProgressColor) {
		this.cricleProgressColor = cricleProgressColor;
	}

	public int getTextColor() {
		return textColor;
	}

	public void setTextColor(int textColor) {
		this.textColor = textColor;
	}

	public float getTextSize() {
		return textSize;
	}

	public void setTextSize(float textSize) {
		this.textSize = textSize;
	}

	public float getRoundWidth() {
		return roundWidth;
	}

	public void setRoundWidth(float roundWidth) {
		this.roundWidth = roundWidth;
	}

}
