/*
 * Common page title bar: it inflates a layout with a back button, a title, and right-side text and
 * image slots. The back button finishes the host Activity. XML attributes choose the title and
 * which right-side slot to show, and those flags also decide which slot setOnRightClickListener
 * attaches to; the other methods only switch visibility or change the title text.
 */
package com.caldenex.khxt.view;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.caldenex.khxt.R;

/**
 * Description:自定义页面通用标题view实现
 */
public class TitleView extends LinearLayout {


    private Context context;
    private TextView titleText;
    private TextView rightText;
    private ImageView backButton;
    private ImageView rightImage;
    /**
     * Read once from XML; the visibility setters below leave these flags unchanged.
     */
    private boolean showRightImage;
    private boolean showRightText;

    private String titleContent;
    private String rightTextContent;
    private int rightImageRes;

    /**
     * There is no single-argument constructor, so the view is built with attributes, such as from
     * XML.
     */
    public TitleView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);

        initView(context, attrs);
    }

    public TitleView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context, attrs);
    }

    public TitleView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initView(context, attrs);
    }

    private void initView(Context context, AttributeSet attrs) {
        this.context = context;

        LayoutInflater.from(context).inflate(R.layout.view_title, this);
        titleText = (TextView) findViewById(R.id.title_content);
        rightText = (TextView) findViewById(R.id.title_righttv);
        backButton = (ImageView) findViewById(R.id.title_back);
        rightImage = (ImageView) findViewById(R.id.title_rightiv);


        // Casting the context to Activity throws ClassCastException if the view was built with any
        // other context.
        backButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                ((Activity) context).finish();
            }
        });


        // Values are read by index in R.styleable.TitleView: 0 shows the image, 1 shows the text,
        // 2 is the image resource, 3 the right text and 4 the title.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.TitleView);
        showRightImage = typedArray.getBoolean(0, false);
        showRightText = typedArray.getBoolean(1, false);


        titleContent = typedArray.getString(4);
        rightTextContent = typedArray.getString(3);
        rightImageRes = typedArray.getResourceId(2, 0);

        // With both flags set only the text is shown; with neither, both right-side views keep
        // their inflated visibility.
        if (showRightText) {
            rightText.setVisibility(VISIBLE);
            rightText.setText(rightTextContent);
        } else if (showRightImage) {
            rightImage.setVisibility(VISIBLE);
            rightImage.setImageResource(rightImageRes);
        }
        titleText.setText(titleContent);


    }

    /**
     * 右侧文字按钮是否显示
     * @param ischeck
     */
    public void setRightTvVisiable(boolean ischeck){
        if (ischeck) {
            rightText.setVisibility(VISIBLE);

        } else {
            rightText.setVisibility(GONE);
        }
    }

    /**
     * 右侧图片按钮是否显示
     * @param ischeck
     */
    public void setRightImgVisiable(boolean ischeck) {
        if (ischeck) {
            rightImage.setVisibility(VISIBLE);
        } else {
            rightImage.setVisibility(GONE);
        }
    }



    /**
     * 右侧按钮监听
     * @param lis
     */
    public void setOnRightClickListener(OnClickListener lis) {
        // Checks the image flag first; with neither flag set, no listener is attached.
        if (showRightImage) {
            rightImage.setOnClickListener(lis);
        } else if (showRightText) {
            rightText.setOnClickListener(lis);
        }
    }


    /**
     * 更新标题
     * @param content
     */
    public void setTitleContent(String content) {
        titleText.setText(content);
    }
}
