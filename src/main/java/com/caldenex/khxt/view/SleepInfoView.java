/*
 * Shows one night's sleep as a horizontal strip of coloured blocks, with a touch marker that
 * reports the clock time and sleep type under the finger. setData stores the list and runs
 * buildBars, waiting with post until the view has a width. buildBars turns each bean's start time
 * into the minutes since the previous bean, the first measured from 22:00, and adds one weighted
 * child View per gap, coloured by the previous bean's type. onTouchEvent turns x into minutes with
 * totalDuration and asks sleepTypeAt, which walks the same gaps, for the type. Every pass shares
 * baseTimeParts, which timeToMinutes moves forward on each "HH:mm" parse, so each pass resets it
 * to 22:00 and reads the list in order.
 */
package com.caldenex.khxt.view;

import android.content.Context;
import android.graphics.Color;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.caldenex.base.util.CommonUtils;
import com.caldenex.base.util.DateUtils;
import com.caldenex.khxt.R;
import com.caldenex.khxt.bean.SleepBean;

import java.util.ArrayList;
import java.util.List;

/**
 * Description:自定义动态睡眠信息view实现
 */
public class SleepInfoView extends RelativeLayout {

    private Context context;
    private LinearLayout sleepBarLayout;
    private LinearLayout markerLayout;

    private TextView markerTimeView;
    private TextView markerCountView;


    private float touchX;
    private float touchY;
    /**
     * Sum of the minute gaps found by buildBars; it scales block widths and turns a touch x back
     * into minutes.
     */
    private float totalDuration;
    private List<SleepBean> sleepList;
    /**
     * Cumulative fraction of totalDuration at the end of each block, stored as strings.
     */
    private List<String> ratioList = new ArrayList<>();

    private SleepBean lastBean;
    /**
     * Each entry pairs a bean's sleep type with the running minute total, formatted by
     * DateUtils.formatMinutesAsTime.
     */
    private List<SleepBean> timeList = new ArrayList<>();//睡眠周期对应的起始时间列表


    /**
     * Codes compared with SleepBean.getSleep_type; awake, mid-wakeup and clear-awake all share
     * colorAwake below.
     */
    private final int typeAwake = 0;  //熬夜
    private final int typeFallAsleep = 1;//入睡
    private final int typeLightSleep = 2;//浅睡
    private final int typeDeepSleep = 3;//深睡
    private final int typeMidWakeup = 4;//中途醒来
    private final int typeClearAwake = 5;//清醒


    private int colorAwake = Color.parseColor("#65ffab");
    private int colorDeepSleep = Color.parseColor("#0dbb60");
    private int colorLightSleep = Color.parseColor("#02cf64");
    private int colorFallAsleep = Color.parseColor("#19f280");
    /**
     * Recomputed on every touch event as the measured width divided by totalDuration.
     */
    private float pixelsPerUnit = 0.0f; // 单位 像素/分钟
    private int elapsedMinutes = 0;
    /**
     * Hour and minute that timeToMinutes measures from; it starts at 22:00 and is overwritten with
     * each parsed time.
     */
    private String[] baseTimeParts;
    /**
     * Stays 0 until the posted first build reads getWidth, and later calls reuse that width.
     */
    int barWidth = 0;

    int measuredWidth = getMeasuredWidth();
    float widthScale = measuredWidth / 600;



    /**
     * Each constructor fills baseTimeParts before inflating, because setData and timeToMinutes
     * write into and read from that array.
     */
    public SleepInfoView(Context context) {
        super(context);
        baseTimeParts = new String[2];
        baseTimeParts[0] = "22";
        baseTimeParts[1] = "00";
        initViews(context);
    }

    public SleepInfoView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        baseTimeParts = new String[2];
        baseTimeParts[0] = "22";
        baseTimeParts[1] = "00";
        initViews(context);
    }

    public SleepInfoView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        baseTimeParts = new String[2];
        baseTimeParts[0] = "22";
        baseTimeParts[1] = "00";
        initViews(context);
    }

    private void initViews(Context context) {
        this.context = context;

        // Inflates into this layout; the four views looked up below must exist in it for setData
        // and onTouchEvent to work.
        LayoutInflater.from(context).inflate(R.layout.view_sleepinfo, this);
        sleepBarLayout = (LinearLayout) findViewById(R.id.view_sleepinfo_ll);
        markerLayout = (LinearLayout) findViewById(R.id.view_sleepinfo_marker);
        markerTimeView = (TextView) findViewById(R.id.view_sleepinfo_marker_time);
        markerCountView = (TextView) findViewById(R.id.view_sleepinfo_marker_count);




    }


    /**
     * 设置底部数据
     */
    public void setData(List<SleepBean> data) {
        baseTimeParts[0] = "22";
        baseTimeParts[1] = "00";
        // buildBars appends to timeList, ratioList and the bar container and adds to
        // totalDuration, so without these resets a second call would stack new blocks on old ones
        // and inflate the total.
        timeList.clear();
        sleepBarLayout.removeAllViews();
        totalDuration = 0.0f;
        elapsedMinutes = 0;
        ratioList.clear();
        this.sleepList = data;

        // 宽度未知时等布局完成后再创建
        if (barWidth != 0) {
            buildBars();
        } else {
            // Posting runs after the layout pass, when getWidth returns the real width; if it is
            // still 0 then, barWidth stays 0 and the next setData posts again.
            this.post(new Runnable() {
                @Override
                public void run() {
                    barWidth = getWidth();
                    buildBars();
                }
            });
        }

    }

    /**
     * 创建代替背景布局的线性布局块
     */
    private void buildBars() {
        elapsedMinutes = 0; //计时重置
        if (sleepList == null) {
            return;
        }
        // 累加各时段时长，得到总时长
        for (int i = 0; i < sleepList.size(); i++) {
            SleepBean sleepBean = sleepList.get(i);
            float min = timeToMinutes(sleepBean.getStartTime());
            totalDuration += min;
        }
        float widthPerMinutes;
        // Float division, so a total of 0 gives Infinity or NaN here instead of throwing.
        widthPerMinutes = barWidth / totalDuration;

        List<String> widthList = new ArrayList<>();
        // The summing loop left the base at the last start time, so it goes back to 22:00 before
        // the gaps are parsed again.
        baseTimeParts[0] = "22";
        baseTimeParts[1] = "00";
        for (int i = 0; i < sleepList.size(); i++) {
            SleepBean sleepBean = sleepList.get(i);
            int type;
            float time = timeToMinutes(sleepBean.getStartTime());
            widthList.add(time + "");
            View view = new View(context);
            // Zero width plus a weight splits the strip in proportion to minutes: with barWidth
            // 600 and 180 minutes in all, the 30-minute block gets weight 100.
            view.setLayoutParams(new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, time * widthPerMinutes));
            // A bean's start time ends the previous state, so each block takes the previous bean's
            // type, and the first block, from 22:00, counts as typeAwake.
            type = i == 0 ? 0 : sleepList.get(i - 1).getSleep_type();
            switch (type) {
                case typeAwake:
                    view.setBackgroundColor(colorAwake);
                    break;
                case typeFallAsleep:
                    view.setBackgroundColor(colorFallAsleep);
                    break;
                case typeLightSleep:
                    view.setBackgroundColor(colorLightSleep);
                    break;
                case typeDeepSleep:
                    view.setBackgroundColor(colorDeepSleep);
                    break;
                case typeMidWakeup:
                    view.setBackgroundColor(colorAwake);
                    break;
                case typeClearAwake:
                    view.setBackgroundColor(colorAwake);
                    break;
                // An unknown type leaves the block with no background.
                default:
                    break;

            }
            sleepBarLayout.addView(view);

            lastBean = sleepBean;
            // Uses the minutes already worked out above, so "HH:mm" and plain minute counts both work.
            elapsedMinutes += (int) time;


            // For the example above the running totals stored are 30, 70 and 180 minutes.
            SleepBean entity = new SleepBean();
            entity.setSleep_type(lastBean.getSleep_type());
            entity.setStartTime(DateUtils.formatMinutesAsTime(elapsedMinutes));
            timeList.add(entity);

        }

        // 计算每个点距离起点的比例
        for (int i = 0; i < widthList.size(); i++) {
            // The example gives 0.1667, 0.3889 and 1.0, each ratio added to the one before it.
            float ratio = Float.parseFloat(widthList.get(i)) / totalDuration;
            if (i != 0) {
                float date = Float.parseFloat(ratioList.get(i - 1));
                ratioList.add((ratio + date) + "");
            } else {
                ratioList.add(ratio + "");
            }
        }

    }


    /**
     * touch跟随事件
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Before setData there are no segments, so default handling takes the event.
        if (sleepList == null) {
            return super.onTouchEvent(event);
        }
        float x = event.getX();
        float y = event.getY();
        x = event.getX();

        Float viewWidth = Float.valueOf(getMeasuredWidth() + "");
        viewWidth = viewWidth == 0 ? getMeasuredWidth() : viewWidth;
        pixelsPerUnit = viewWidth / totalDuration;


        // ACTION_MOVE falls into ACTION_DOWN so the marker follows a drag; UP and CANCEL hide it.
        switch (event.getAction()) {
            case MotionEvent.ACTION_UP:
                markerLayout.setVisibility(GONE);
                break;

            case MotionEvent.ACTION_MOVE:
                // fall through.

            case MotionEvent.ACTION_DOWN:
                touchX = x;
                touchY = y;
                markerLayout.setVisibility(VISIBLE);

                // Turns x into minutes since 22:00; a position of 0 or less becomes 0.5 so it
                // lands in the first block. With width 600 and 180 minutes, x=200 gives 60.
                float pos = touchX / pixelsPerUnit <= 0 ? 0.5f : touchX / pixelsPerUnit;
                // 显示的时间限制在0~600分钟内
                float clampedPos = pos;
                if (clampedPos < 0) clampedPos = 0;
                if (clampedPos > 600) clampedPos = 600;
                // Only the shown time is clamped; sleepTypeAt gets the unclamped position.
                String time = DateUtils.formatMinutesAsTime((int) clampedPos);

                markerCountView.setText(sleepTypeLabel(sleepTypeAt(pos)));
                markerTimeView.setText(time);
                break;

            case MotionEvent.ACTION_CANCEL:
                markerLayout.setVisibility(GONE);
                break;
        }

        // Returning true claims the gesture, so later MOVE and UP events are delivered here.
        return true;
    }


    /**
     * Parses "HH:mm" into minutes after baseTimeParts, then moves the base to this time, so calls
     * in list order return each gap. An hour below the base hour adds 24 hours: 01:00 after 23:10
     * gives (1+24-23)*60+0-10 = 110. An earlier minute within the base hour gives a negative
     * count. A string with no colon is parsed as plain minutes and leaves the base alone; null or
     * empty gives 0; any other text makes parseInt throw NumberFormatException.
     */
    private int timeToMinutes(String ss) {

        if (!CommonUtils.isEmptyOrNull(ss)) {
            if (ss.contains(":")) {
                String[] timeSplit = ss.split(":");
                int dd = Integer.parseInt(timeSplit[0]);
                int mm = Integer.parseInt(timeSplit[1]);
                int temp = 0;
                int baseHour = Integer.parseInt(baseTimeParts[0]);
                int baseMinute = Integer.parseInt(baseTimeParts[1]);
                if (dd >= baseHour) {
                    temp = (dd - baseHour) * 60 + (mm - baseMinute);
                } else {
                    temp = (dd + 24 - baseHour) * 60 + mm - baseMinute;
                }
                baseTimeParts[0] = dd + "";
                baseTimeParts[1] = mm + "";
                ss = String.valueOf(temp);
            }
            return Integer.parseInt(ss);
        } else {
            return 0;
        }
    }

    /**
     * 滑动时判定对应的睡眠类型
     */
    private int sleepTypeAt(float x) {

        if (sleepList == null) {
            return 0;
        }


        int count = 0;
        baseTimeParts[0] = "22";
        baseTimeParts[1] = "00";
        for (int i = 0; i < sleepList.size(); i++) {
            SleepBean sleepBean = sleepList.get(i);
            count += timeToMinutes(sleepBean.getStartTime());
            if (x <= count) {
                return i != 0 ? sleepList.get(i - 1).getSleep_type() : 0;
            }
        }
        return x > count ? 5 : 0;
    }


    /**
     * 滑动时显示对应的睡眠类型文字
     */
    private String sleepTypeLabel(int type) {
        String ty = "";
        switch (type) {
            case typeAwake:
                ty = "熬夜";
                break;
            case typeFallAsleep:
                ty = "入睡";
                break;
            case typeLightSleep:
                ty = "浅睡";
                break;
            case typeDeepSleep:
                ty = "深睡";
                break;
            case typeMidWakeup:
                ty = "中途醒来";
                break;
            case typeClearAwake:
                ty = "清醒";
                break;

        }
        return ty;
    }


}
