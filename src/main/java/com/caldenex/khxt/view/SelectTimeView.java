/*
 * A compound row built from the view_selecttime layout: a period label, an editable time field, a
 * minute field and a clear action. Clicks on the time and minute fields are passed to the listener
 * with the period index set by setPeriod, while clear just resets the minute text to "0" without
 * telling the listener. Callers write and read the values as strings through setTime/setMinute and
 * getTime/getMinute.
 */
package com.caldenex.khxt.view;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.caldenex.khxt.R;

public class SelectTimeView extends LinearLayout {
    private Context context;

    private int selectedIndex;
    private OnTimeSelectListener listener;

    private TextView tagView;
    private EditText timeEdit;
    private TextView minuteView;
    private TextView clearView;
    private TextView descView;

    public SelectTimeView(Context context) {
        super(context);
        init(context);
    }

    public SelectTimeView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public SelectTimeView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context)
    {
        this.context = context;
        // Inflating with this as root attaches the children to this layout, which is what lets the
        // findViewById calls below find them.
        LayoutInflater.from(context).inflate(R.layout.view_selecttime,this);
        tagView = (TextView) findViewById(R.id.selecttime_tag);
        timeEdit = (EditText) findViewById(R.id.selecttime_time);
        minuteView = (TextView) findViewById(R.id.selecttime_minute);
        clearView = (TextView) findViewById(R.id.selecttime_clear);

        descView = (TextView) findViewById(R.id.selecttime_desc);

        timeEdit.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is read at click time, so setListener may be called after
                // construction; until then clicks do nothing.
                if(listener != null)
                    listener.onTimeClick(selectedIndex);
            }
        });

        minuteView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if(listener != null)
                    listener.onMinuteClick(selectedIndex);
            }
        });

        clearView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                minuteView.setText("0");
            }
        });

    }

    public void setListener(OnTimeSelectListener listener) {
        this.listener = listener;
    }

    public void setPeriod(int index,String desc)
    {
        this.selectedIndex = index;

        // The index is both the value passed to listener callbacks and the label suffix, e.g. 2
        // shows "时段2".
        tagView.setText("时段"+index);
    }

    public String getTime()
    {
        // Colons are removed, so "08:30" is returned as "0830".
        return timeEdit.getText().toString().replace(":","");
    }

    public String getMinute()
    {
        return minuteView.getText().toString();
    }

    public void setTime(String time)
    {
        timeEdit.setText(time);
    }

    public void setMinute(String minute)
    {
        minuteView.setText(minute);
    }

    public interface OnTimeSelectListener
    {

        /**
         * 点击时间
         */
        void onTimeClick(int index);

        /**
         * 点击分钟
         */
        void onMinuteClick(int index);

    }
}
