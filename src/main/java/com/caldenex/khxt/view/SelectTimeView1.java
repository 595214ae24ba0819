/*
 * A compound view that inflates the view_selecttime layout and exposes four TextViews (title,
 * start, stop and interval) as plain string getters and setters. No click listeners are attached
 * to its children in init, and the stored listener is never called, so the view only displays
 * values and returns them for the caller to read back.
 */
package com.caldenex.khxt.view;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.caldenex.khxt.R;

public class SelectTimeView1 extends LinearLayout implements View.OnClickListener{
    private Context context;
    private SelectTimeListener listener;


    private TextView titleView;
    private TextView startView;
    private TextView stopView;
    private TextView intervalView;

    public SelectTimeView1(Context context) {
        super(context);
        init(context);
    }

    public SelectTimeView1(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public SelectTimeView1(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context)
    {
        this.context = context;
        LayoutInflater.from(context).inflate(R.layout.view_selecttime,this);
        // These lookups run right after inflation into this layout, so each field refers to the
        // child with that id inside it.
        titleView = (TextView) findViewById(R.id.tv_title);
        startView = (TextView) findViewById(R.id.selecttime_start);
        stopView = (TextView) findViewById(R.id.selecttime_stop);

        intervalView = (TextView) findViewById(R.id.selecttime_interval);
    }

    public void setListener(SelectTimeListener listener) {
        this.listener = listener;
    }


    public String getTitle(){
        return titleView.getText().toString();
    }
    public String getStartTime()
    {
        return startView.getText().toString();
    }

    public String getStopTime()
    {
        return stopView.getText().toString();
    }
    public String getIntervalTime()
    {
        return intervalView.getText().toString();
    }


    /**
     * Writes the title view, the same one read back by getTitle.
     */
    public void setTime(String str)
    {
        titleView.setText(str);
    }
    public void setIntervalTime(String str)
    {
        intervalView.setText(str);
    }


    public void setStopTime(String str)
    {
        stopView.setText(str);
    }

    public void setStartTime(String str)
    {
        startView.setText(str);
    }

    public interface SelectTimeListener
    {
    }

    /**
     * Nothing registers this view as a click listener on its children, so this method is not
     * reached through init.
     */
    @Override
    public void onClick(View v) {
    }
}
