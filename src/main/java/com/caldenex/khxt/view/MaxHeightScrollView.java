/*
 * A ScrollView whose height is capped by a maxHeight attribute. The constructor reads the size
 * once from the MaxHeightScrollView styleable. onMeasure then replaces the parent's height spec
 * with an AT_MOST spec of that size before the normal ScrollView measuring.
 */
package com.caldenex.khxt.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.ScrollView;

import com.caldenex.khxt.R;
import com.caldenex.khxt.session.LogUtil;

/**
 * 说明：自定义ScrollView（因为系统自带的ScrollView 不能够设置最大高度）
 * 1: 实现包括使用自定义的属性和值获取（来自MaxHeightScrollView属性maxHeight = this.getDimension(0, 80.0F);）
 * 2: 自定义onMeasure
 */
public class MaxHeightScrollView extends ScrollView {
    //最大高度 px
    private int maxHeight;

    private Context context;

    public MaxHeightScrollView(Context context) {
        this(context, null);
    }

    public MaxHeightScrollView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MaxHeightScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setContext(context);
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.MaxHeightScrollView);
        // Index 0 is the first attribute of the styleable. getDimension returns pixels, and the
        // 80.0F fallback is in pixels too. Adding 0.5 before the cast rounds, so 80.4 gives 80 and
        // 80.6 gives 81.
        maxHeight = (int) (array.getDimension(0, 80.0F) + 0.5f);
        LogUtil.logError("ScrollView", "maxHeight = " + maxHeight);
        array.recycle();
    }

    private void setContext(Context _context) {
        context = _context;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        try {
            //将高度限制为最多maxHeight
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(maxHeight, MeasureSpec.AT_MOST);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The parent's height spec is ignored whatever its mode: with maxHeight 300, 500px of
        // content measures 300 and scrolls, while 120px measures 120 even under an EXACTLY 400
        // parent spec.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
