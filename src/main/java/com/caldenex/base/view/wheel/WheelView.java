package com.caldenex.base.view.wheel;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.NumberPicker;

import java.util.ArrayList;
import java.util.List;

/**
 * 竖直滚轮选择器，显示一组文字，滚动停在哪一项就选中哪一项
 */
public class WheelView extends NumberPicker {

    private List<String> items = new ArrayList<>();
    private OnItemSelectedListener listener;
    private String centerRightText;
    private final Paint centerRightPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // 不弹出输入法
        setDescendantFocusability(FOCUS_BLOCK_DESCENDANTS);
        setWrapSelectorWheel(false);
        setWillNotDraw(false);
        centerRightPaint.setColor(Color.DKGRAY);
        centerRightPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 14,
                context.getResources().getDisplayMetrics()));
        super.setOnValueChangedListener(new OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                if (listener != null && newVal < items.size()) {
                    listener.onItemSelected(newVal, items.get(newVal));
                }
            }
        });
    }

    /**
     * 设置选项并选中 index 项（超出范围时取最近的一项），不触发监听
     */
    public void setItems(List<String> list, int index) {
        items = list == null ? new ArrayList<String>() : new ArrayList<>(list);
        setDisplayedValues(null);
        setMinValue(0);
        setMaxValue(Math.max(items.size() - 1, 0));
        setDisplayedValues(items.isEmpty() ? new String[]{""} : items.toArray(new String[0]));
        setWrapSelectorWheel(false);
        setValue(Math.max(0, Math.min(index, items.size() - 1)));
    }

    /**
     * 选中 index 项，不在范围内时不变，不触发监听
     */
    public void setInitPosition(int index) {
        if (index >= 0 && index < items.size()) {
            setValue(index);
        }
    }

    public List<String> getItems() {
        return items;
    }

    public int getSelectedPosition() {
        return getValue();
    }

    /**
     * @return 选中的文字，没有选项时为 ""
     */
    public String getSelectedItem() {
        if (items.isEmpty()) {
            return "";
        }
        return items.get(getValue());
    }

    /**
     * 在选中项右侧显示的文字（如单位）
     */
    public void setTextCenterRight(String text) {
        centerRightText = text;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (centerRightText != null) {
            float y = getHeight() / 2f - (centerRightPaint.descent() + centerRightPaint.ascent()) / 2;
            canvas.drawText(centerRightText, getWidth() * 3 / 4f, y, centerRightPaint);
        }
    }

    public void setOnItemSelectedListener(OnItemSelectedListener listener) {
        this.listener = listener;
    }

    public interface OnItemSelectedListener {
        void onItemSelected(int index, String item);
    }
}
