/*
 * Draws a vertical index of 27 labels (A to Z, then #) in equal-height cells and maps the touch's
 * Y position to a cell. onTouchEvent keeps touchedIndex, which onDraw uses to highlight that
 * label. onLetterChanged fires only when the finger enters a new cell, and onLetterReleased fires
 * when the touch ends or is cancelled.
 */
package com.caldenex.khxt.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * 通讯录右侧的字母索引 A-Z、#，按住或滑动时报告所触摸的字母
 */
public class PhoneLetterListView extends View {

    private static final String[] LETTERS = {"A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M",
            "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z", "#"};

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private OnLetterChangeListener listener;
    /**
     * -1 means no label is touched; any other value is an index into LETTERS.
     */
    private int touchedIndex = -1;

    public PhoneLetterListView(Context context) {
        this(context, null);
    }

    public PhoneLetterListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setTextAlign(Paint.Align.CENTER);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float cellHeight = (float) getHeight() / LETTERS.length;
        // The text fits both the cell height and the view width, at 80% of the smaller one.
        paint.setTextSize(Math.min(cellHeight * 0.8f, getWidth() * 0.8f));
        for (int i = 0; i < LETTERS.length; i++) {
            paint.setColor(i == touchedIndex ? Color.BLUE : Color.GRAY);
            // ascent is negative, so subtracting half of descent plus ascent moves the baseline
            // down until the glyphs sit centred in cell i.
            float baseline = cellHeight * i + cellHeight / 2 - (paint.descent() + paint.ascent()) / 2;
            canvas.drawText(LETTERS[i], getWidth() / 2f, baseline, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
                // Example: height 540 and y 125 give 125 / 540 × 27 = 6.25, which truncates to 6,
                // the label G.
                int index = (int) (event.getY() / getHeight() * LETTERS.length);
                // A finger dragged above the top or below the bottom is held at A or #.
                index = Math.max(0, Math.min(index, LETTERS.length - 1));
                // Moving within the same cell neither redraws nor calls the listener again.
                if (index != touchedIndex) {
                    touchedIndex = index;
                    invalidate();
                    if (listener != null) {
                        listener.onLetterChanged(LETTERS[index]);
                    }
                }
                // Consuming ACTION_DOWN is what makes the view receive the following MOVE and UP
                // events.
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Resetting clears the highlight and makes the next touch on the same label count
                // as a change.
                touchedIndex = -1;
                invalidate();
                if (listener != null) {
                    listener.onLetterReleased();
                }
                return true;
        }
        return super.onTouchEvent(event);
    }

    public void setOnLetterChangeListener(OnLetterChangeListener listener) {
        this.listener = listener;
    }

    public interface OnLetterChangeListener {
        void onLetterChanged(String letter);

        void onLetterReleased();
    }
}
