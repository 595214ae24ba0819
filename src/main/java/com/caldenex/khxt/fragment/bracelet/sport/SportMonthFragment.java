/*
 * Shows a month of steps: the total, the average completion rate over days with activity, and one
 * bar per day. The arrows move month by month, and the right arrow is ignored once the current
 * date for the offset is on or after today. initEvent derives the month's first day and an end
 * value from the label. In online mode it reads the local rows in that range and asks the server
 * (code 101) only when there are fewer rows than days in the month; offline mode always asks.
 * onRequestResult converts each SportBean, caches it by DateStr in online mode, merges the results
 * with the last local query and renders them through showMotionList. That method places the
 * records on a grid with one slot per day. EventBus reload events are handled between onStart and
 * onStop.
 */
package com.caldenex.khxt.fragment.bracelet.sport;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.github.mikephil.charting.data.BarEntry;
import com.caldenex.base.util.DateUtils;
import com.caldenex.khxt.R;
import com.caldenex.khxt.base.ApiUrls;
import com.caldenex.khxt.base.BaseFragment;
import com.caldenex.khxt.bean.BarToastBean;
import com.caldenex.khxt.bean.SportBean;
import com.caldenex.khxt.bean.db.MotionInfo;
import com.caldenex.khxt.db.dao.MotionDao;
import com.caldenex.khxt.greendao.MotionInfoDao;
import com.caldenex.khxt.holder.EmptyHolder;
import com.caldenex.khxt.session.LogUtil;
import com.caldenex.khxt.session.MotionUtils;
import com.caldenex.khxt.session.PreferenceStore;
import com.caldenex.khxt.view.chart.NursBarChart;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class SportMonthFragment extends BaseFragment implements View.OnClickListener {

    private ImageView leftArrow;//向左
    private TextView dateText;//中间的时间
    private ImageView rightArrow;//向右

    private TextView infoText;

    private TextView stepsText;
    private TextView heartText;

    private TextView percentText;//这个月目标达成率

    private NursBarChart barChart;//柱状图

    /**
     * Starts at 300000. initView sets it to the daily step setting × 30, and showMotionList resets
     * it to 0 and adds up each matched day's target.
     */
    private int targetSteps = 300000;//总目标 默认30万
    /**
     * Number of days in the viewed month. It bounds the day loop in showMotionList and sets how
     * many local rows count as a full month.
     */
    private int targetDays = 30;//默认30天

    private String scaleLabel;
    /**
     * Months relative to the current one. It drives both the displayed date and the month's first
     * day used in queries and bar positions.
     */
    private int monthOffset = 0;

    /**
     * Kept in a field because onRequestResult merges the server records with the last local query
     * result.
     */
    private List<MotionInfo> motionList;
    /**
     * Year-month text derived from currentDate. When the date ends in "-dd", dropping two
     * characters and then the trailing dash leaves only the year and month.
     */
    private String monthLabel;//时间
    private String currentDate;//当前日期

    private MotionDao motionStore;
    public int userId;//用户ID
    public boolean offlineMode;//离线模式标示


    @Override
    public void initView() {
        scaleLabel = getResources().getString(R.string.text_bracelet_scale);
        leftArrow = (ImageView) getView().findViewById(R.id.leftTv);
        dateText = (TextView) getView().findViewById(R.id.dateTv);
        infoText = (TextView) getView().findViewById(R.id.tvInfo);

        rightArrow = (ImageView) getView().findViewById(R.id.rightTv);

        stepsText = (TextView) getView().findViewById(R.id.stepsTv);
        percentText = (TextView) getView().findViewById(R.id.plIndexTv);
        heartText = (TextView) getView().findViewById(R.id.heartGGN);
        barChart = (NursBarChart) getView().findViewById(R.id.sportMonthChart);

        // The stored step setting must be numeric text; for example, a setting of 8000 gives
        // 240000.
        targetSteps = Integer.valueOf(PreferenceStore.getInstance(context).getStep()) * 30;
        currentDate = DateUtils.getDateAfterMonths(monthOffset);

        monthLabel = currentDate.substring(0, currentDate.length() - 2);
        if (monthLabel.endsWith("-")) {
            monthLabel = monthLabel.substring(0, monthLabel.length() - 1);
        }
        dateText.setText(monthLabel);

        barChart.setBarViewStatus(true);
        // The initial axis uses the current year and month, matching monthOffset 0.
        barChart.setXValues(NursBarChart.getMonthDayLabels(DateUtils.getCurrentYear(), DateUtils.getCurrentMonth()));
        motionStore = new MotionDao();
    }

    @Override
    public int getLayoutId() {
        return R.layout.frag_everymonth_view;
    }

    @Override
    public void initListener() {
    }

    @Override
    public void initData() {
        leftArrow.setOnClickListener(this);
        rightArrow.setOnClickListener(this);
    }


    //左右箭头点击事件
    @Override
    public void onClick(View v) {
        SimpleDateFormat changetime = new SimpleDateFormat("yyyy-MM-dd");
        switch (v.getId()) {
            case R.id.leftTv:
                // Moving back has no lower limit; the label and axis are rebuilt before reloading.
                monthOffset--;
                currentDate = DateUtils.getDateAfterMonths(monthOffset);
                monthLabel = currentDate.substring(0, currentDate.length() - 2);
                if (monthLabel.endsWith("-")) {
                    monthLabel = monthLabel.substring(0, monthLabel.length() - 1);
                }
                dateText.setText(monthLabel);
                barChart.setBarViewStatus(true);
                // Axis labels are rebuilt from the new label, so the number of bars follows that
                // month's length.
                barChart.setXValues(NursBarChart.getMonthDayLabelsOf(monthLabel));
                barChart.invalidate();
                initEvent();
                break;
            case R.id.rightTv:
                Calendar mCalendar = Calendar.getInstance();
                Date mDate = new Date();
                Calendar c = Calendar.getInstance();
                c.setTime(mDate);
                //比较日期不超过今天
                if (DateUtils.isDateOnOrAfter(currentDate, changetime.format(c.getTime()))) {
                    return;
                }
                monthOffset++;
                currentDate = DateUtils.getDateAfterMonths(monthOffset);
                monthLabel = currentDate.substring(0, currentDate.length() - 2);
                if (monthLabel.endsWith("-")) {
                    monthLabel = monthLabel.substring(0, monthLabel.length() - 1);
                }
                dateText.setText(monthLabel);
                barChart.setBarViewStatus(true);
                barChart.setXValues(NursBarChart.getMonthDayLabelsOf(monthLabel));
                barChart.invalidate();
                initEvent();
                break;
        }
    }


    //请求历史的每月每天的数据
    @Override
    public void initEvent() {
        // The end value comes from parseMonth on the label, and the start is the first day of the
        // month for monthOffset. Local rows whose DateStr lies between them are loaded.
        showLoading();
        monthLabel = dateText.getText().toString();
        String currentDate = "" + DateUtils.parseMonth(monthLabel);
        String startDate = "" + DateUtils.parseDate(DateUtils.getMonthStartOrEnd(true, monthOffset));//此月的第一天yyyy-mm-dd
        if (offlineMode) {//离线模式
            targetDays = NursBarChart.getDaysInMonthOf(monthLabel);
            requestMonthData(userId, monthLabel);
        } else {
            motionList = motionStore.queryByConditions(MotionInfoDao.Properties.UId.eq(PreferenceStore.getInstance(getActivity()).getUserInfo().getUserId()), MotionInfoDao.Properties.DateStr.between(startDate, currentDate));
            // targetDays is set to the number of days in the viewed month in both branches.
            targetDays = NursBarChart.getDaysInMonthOf(monthLabel);
            // A partial month goes to the network; for example, 12 local rows in a 30-day month
            // triggers a request.
            if (motionList == null || motionList.size() < targetDays) {//本地数据不足整月 去网络请求
                requestMonthData(Integer.parseInt(getUserManager().getUserInfo().getUserId() + ""), monthLabel);
            } else {
                showMotionList(motionList);
            }
        }
    }
    /**
     * 请求月数据
     *
     * @param userId 用户ID
     * @param month  月份
     */
    private void requestMonthData(int userId, String month) {
        LogUtil.logError("Date", "请求" + month + "的时间");
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("movement_userid", userId);
        // The server receives the year-month label text, not a timestamp.
        params.put("movement_month", month);
        requestWithLoading(101, ApiUrls.MOVEMENT_MONTH_DATA, params);
    }


    //柱状图方案展示逻辑
    private void showMotionList(List<MotionInfo> motionList) {
        if (motionList != null && motionList.size() > 0) {
            // The target is rebuilt from the records below rather than taken from the initView
            // estimate.
            targetSteps = 0;
            DecimalFormat format = new DecimalFormat("##0.00");
            long startDate = DateUtils.parseDate(DateUtils.getMonthStartOrEnd(true, monthOffset));//此月的第一天yyyy-mm-dd
            List<BarEntry> yValues = new ArrayList<BarEntry>();
            List<BarToastBean> barToastLists = new ArrayList<BarToastBean>();
            int totalSteps = 0;
            int completeDays = 0;
            float mAverage = 0;
            //for循环判断有没有数据
            for (long i = 0; i < targetDays; i++) {
                // Day i of the month in epoch milliseconds: start + i × 86,400,000. For example, i
                // = 2 gives start + 172,800,000. A record matches only if its DateStr equals this
                // value exactly.
                long currentDate = startDate + i * 24 * 60 * 60 * 1000;
                boolean hasDate = false;
                //从所有数据遍历
                for (int j = 0; j < motionList.size(); j++) {
                    MotionInfo motion = motionList.get(j);
                    //如果找到
                    if (currentDate == motion.getDateStr()) {
                        // For a match, the day's target (8000 when 0) is added to targetSteps and
                        // its steps to totalSteps. Its rate, capped at 100, is added to mAverage,
                        // except that 0 is added when the target is 0 or steps are 30 or fewer.
                        // Days with more than 30 steps count in completeDays. Example: 4000 of
                        // 8000 adds 50; 20 steps adds 0 and is not counted.
                        hasDate = true;
                        motion.getMotionCalorie();//卡路里
                        motion.getMotionDiatance();//距离
                        //累加计算目标
                        targetSteps += motion.getMotionTar() == 0 ? 8000 : motion.getMotionTar();
                        //本月步数加和
                        totalSteps += motion.getMotionStep();
                        //本月完成率加和
                        mAverage += (motion.getMotionTar() == 0 || motion.getMotionStep() <= 30) ? 0 : ((float) motion.getMotionStep()) / (motion.getMotionTar() == 0 ? 8000 : motion.getMotionTar()) * 100 > 100 ? 100 : (((float) motion.getMotionStep()) / (motion.getMotionTar() == 0 ? 8000 : motion.getMotionTar())) * 100;
                        //步数大于30算作有运动的一天
                        completeDays += motion.getMotionStep() > 30 ? 1 : 0;
                        // The bar's x value is the day index and its y value the step count.
                        yValues.add(new BarEntry(i, Float.valueOf(motion.getMotionStep())));//x坐标轴，y坐标轴
                        // The tooltip carries the day's own count.
                        barToastLists.add(new BarToastBean(motion.getMotionDate(), motion.getMotionStep() + "次"));
                        // Only the first matching record counts for each day.
                        break;
                    }
                }
                // A day without a record gets a zero bar, so yValues always has targetDays
                // entries. Only matched days get a tooltip, so barToastLists can be shorter.
                if (!hasDate) {
                    yValues.add(new BarEntry(i, 0));
                }
            }
            // Average over active days, with 1 used when there are none, rounded half-up to 2
            // places. For example, rates 50, 100 and 75 over 3 days give 75.00.
            float finalPercent = new BigDecimal(mAverage / (completeDays == 0 ? 1 : completeDays)).setScale(2, BigDecimal.ROUND_HALF_UP).floatValue();
            stepsText.setText(totalSteps + "");
            percentText.setText(scaleLabel + format.format(finalPercent > 100 ? 100 : finalPercent) + "%");
            setTargetText(infoText, finalPercent);
            barChart.setBarToast(barToastLists);
            barChart.setYValues(yValues);
            barChart.invalidate();
            int index = DateUtils.getCurrentDay();
            // Scrolls by today's day of the month whatever month is viewed, and without the + 1
            // used in the empty branch.
            barChart.scrollToPosition(index - barChart.getCountOfScreen());
        } else {
            stepsText.setText("0");
            percentText.setText(scaleLabel + "0.00%");
            infoText.setText("");
            // With no records the chart gets placeholder entries for the labelled month, and the
            // texts read zero.
            barChart.setYValues(NursBarChart.createDayEntries(monthLabel));
            barChart.invalidate();
            int index = DateUtils.getCurrentDay();
            barChart.scrollToPosition(index - barChart.getCountOfScreen() + 1);
        }
    }


    /**
     * 查看每月数据 的回调
     *
     * @param requestType    请求码
     * @param responseCode   响应码
     * @param requestUrl     请求访问路径
     * @param response       响应内容
     * @param requestParams  参数集合
     */
    @Override
    public void onRequestResult(final int requestType, int responseCode, final String requestUrl, String response, final Map<String, Object> requestParams) {

        if (requestType == 101) {
            // An empty array shows the empty state; otherwise every bean is converted and, in
            // online mode, cached.
            List<SportBean> info = JSON.parseArray(response, SportBean.class);
            if (info.size() == 0) {
                showMotionList(null);
            } else {

                List<MotionInfo> motionInfos = new ArrayList<>();
                MotionInfo motionInfo;
                for (int i = 0; i < info.size(); i++) {
                    motionInfo = MotionUtils.toMotionInfo(info.get(i));
                    motionInfo.setUId(PreferenceStore.getInstance(getActivity()).getUserInfo().getUserId());
                    if(!offlineMode){//不是离线模式
                        // Online rows are matched by user and DateStr. A new day is saved; an
                        // existing row gets each field copied over and is marked uploaded.
                        List<MotionInfo> motionList = motionStore.queryByConditions(MotionInfoDao.Properties.UId.eq(PreferenceStore.getInstance(getActivity()).getUserInfo().getUserId())
                                , MotionInfoDao.Properties.DateStr.eq(motionInfo.getDateStr()));
                        if (motionList == null || motionList.size() == 0) {
                            motionInfo.setUId(PreferenceStore.getInstance(getActivity()).getUserInfo().getUserId());
                            motionStore.save(motionInfo);
                        } else {
                            MotionInfo item = motionList.get(0);
                            item.setUId(PreferenceStore.getInstance(getActivity()).getUserInfo().getUserId());
                            item.setMotionTar(motionInfo.getMotionTar());
                            item.setMotionJsonString(motionInfo.getMotionJsonString());
                            item.setMotionStep(motionInfo.getMotionStep());
                            item.setMotionDiatance(motionInfo.getMotionDiatance());
                            item.setMotionData(motionInfo.getMotionData());
                            item.setMotionCalorie(motionInfo.getMotionCalorie());
                            item.setCompRate(motionInfo.getCompRate());
                            item.setDateStr(motionInfo.getDateStr());
                            item.setIsUpload(true);
                            motionStore.update(item);
                        }
                    }
                    motionInfos.add(motionInfo);
                }
                // The freshly converted records are combined with the motionList field from the
                // last local query before rendering.
                showMotionList(MotionUtils.mergeMotionInfo(motionInfos, motionList));
            }
        }
    }

    //比例改变
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(EmptyHolder event) {
        // Reloads the month like initEvent, but it converts the label with parseDate, skips
        // showLoading, and in offline mode leaves targetDays unchanged.
        monthLabel = dateText.getText().toString();
        String currentDate = "" + DateUtils.parseDate(monthLabel);
        String startDate = "" + DateUtils.parseDate(DateUtils.getMonthStartOrEnd(true, monthOffset));//此月的第一天yyyy-mm-dd
        if (offlineMode) {//离线模式
            requestMonthData(userId, monthLabel);
        } else {
            motionList = motionStore.queryByConditions(MotionInfoDao.Properties.UId.eq(PreferenceStore.getInstance(getActivity()).getUserInfo().getUserId()), MotionInfoDao.Properties.DateStr.between(startDate, currentDate));
            targetDays = NursBarChart.getDaysInMonthOf(monthLabel);
            if (motionList == null || motionList.size() < targetDays) {//本地数据不足整月 去网络请求
                requestMonthData(Integer.parseInt(getUserManager().getUserInfo().getUserId() + ""), monthLabel);
            } else {
                showMotionList(motionList);
            }
        }
    }


    @Override
    public void onStart() {
        super.onStart();
        // Pairs with the unregister in onStop, so reload events are handled only while the
        // fragment is started.
        org.greenrobot.eventbus.EventBus.getDefault().register(this);
    }
    @Override
    public void onStop() {
        super.onStop();
        org.greenrobot.eventbus.EventBus.getDefault().unregister(this);
    }



}
