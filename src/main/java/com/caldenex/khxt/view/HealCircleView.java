/*
 * Wraps the view_health_circle layout in a FrameLayout. Each constructor stores the context and
 * calls initView, which inflates the layout, adds it as the only child and keeps a reference to
 * its viewHealthNum_tv text view.
 */
package com.caldenex.khxt.view;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.caldenex.khxt.R;

/*
    健康圈中的指针控件
       布局 view_health_circle.xml
 */
public class HealCircleView extends FrameLayout {

    private Context context;
    private TextView healthNumText;

    private int defaultValue = 100;

    public HealCircleView(Context context) {
        super(context);
        this.context = context;
        initView();
    }

    public HealCircleView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initView();

    }

    public HealCircleView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initView();
    }

    private void initView() {

        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.gravity = Gravity.CENTER;
        // Asks for full width, content height and centered gravity; a parent that adds this view
        // with its own layout params replaces these.
        setLayoutParams(layoutParams);
        // With a null root, the layout_ attributes on the inflated root are not applied, so
        // addView gives it FrameLayout's default params.
        View view = LayoutInflater.from(context).inflate(R.layout.view_health_circle, null);
        addView(view);


        healthNumText = (TextView) view.findViewById(R.id.viewHealthNum_tv);

    }
}
