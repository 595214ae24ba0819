/*
 * Shows one day of sleep, either for the signed-in user or for another user chosen in
 * SleepAnalysisActivity. initEvent picks the source: for the own user it reads the day's row from
 * the local SleepDao and falls back to a network request, and for another user it always requests.
 * onRequestResult turns the response into a SleepInfo and converts HH:mm segment points into
 * minute offsets through parseMinuteOffset and the shared sleepTimeRange array. It then either
 * shows that SleepInfo or saves it and runs initEvent again. showSleepInfo fills the texts,
 * progress rings and timeline view, and the arrows move dayOffset and reload, never past today.
 */
package com.caldenex.khxt.fragment.sleep;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.caldenex.base.util.CommonUtils;
import com.caldenex.base.util.DateUtils;
import com.caldenex.khxt.R;
import com.caldenex.khxt.activity.bracelet.sleep.SleepAnalysisActivity;
import com.caldenex.khxt.db.dao.SleepDao;
import com.caldenex.khxt.base.BaseFragment;
import com.caldenex.khxt.base.ApiUrls;
import com.caldenex.khxt.bean.SleepBean;
import com.caldenex.khxt.bean.SleepInfoBean;
import com.caldenex.khxt.bean.db.SleepInfo;
import com.caldenex.khxt.session.LogUtil;
import com.caldenex.khxt.session.PreferenceStore;
import com.caldenex.khxt.greendao.SleepInfoDao;
import com.caldenex.khxt.view.RoNumProgressBar;
import com.caldenex.khxt.view.RoundProgressBar;
import com.caldenex.khxt.view.SleepInfoView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * initEvent and onClick use the views, currentDate and sleepInfoManager assigned in initView, so
 * initView must have run before either of them.
 */
public class SleepDayFragment extends BaseFragment implements View.OnClickListener {
    //日期
    private TextView dateText;
    //左箭头
    private ImageView leftArrow;
    //右箭头
    private ImageView rightArrow;
    //小时
    private TextView hourText;
    //分钟
    private TextView minuteText;
    //深睡时间
    private TextView deepHourText;
    //浅睡时间
    private TextView shallowHourText;
    //清醒时间
    private TextView stayHourText;
    //入睡时间
    private TextView startTimeText;
    //起床时间
    private TextView endTimeText;
    //睡眠百分比
    private RoundProgressBar sleepProgress;
    //睡眠目标
    private TextView targetText;
    //睡眠状态
    private TextView sleepStatusText;
    //醒来次数百分比
    private RoNumProgressBar wakeProgress;
    //醒来次数
    private TextView wakeCountText;
    //醒来状态
    private TextView wakeStatusText;
    //睡眠查看
    private SleepInfoView sleepView;

    /**
     * Offset in days from today of the shown date: 0 is today and -1 yesterday; the left arrow
     * lowers it and the right arrow raises it only while currentDate is before today.
     */
    int dayOffset = 0;

    private SleepDao sleepInfoManager;
    //睡眠业务bean
    private List<SleepInfo> sleepInfos;
    //当前日期yyyy-MM-dd
    private String currentDate;
    /**
     * Hour and minute of the previous segment point, read and overwritten by parseMinuteOffset;
     * onRequestResult resets it to 22:00 for each response, so the first offset is counted from
     * then.
     */
    private String[] sleepTimeRange = {"22","00"};

    @Override
    public int getLayoutId() {

        return R.layout.frag_sleepday_view;
    }

    @Override
    public void initView() {
        leftArrow = (ImageView) getView().findViewById(R.id.leftTv);
        dateText = (TextView) getView().findViewById(R.id.dateTv);
        rightArrow = (ImageView) getView().findViewById(R.id.rightTv);
        hourText = (TextView) getView().findViewById(R.id.hourTv);
        minuteText = (TextView) getView().findViewById(R.id.minuteTv);
        deepHourText = (TextView) getView().findViewById(R.id.hourDeepTv);
        shallowHourText = (TextView) getView().findViewById(R.id.hourShaTv);
        stayHourText = (TextView) getView().findViewById(R.id.hourStayTv);
        startTimeText = (TextView) getView().findViewById(R.id.startTimeTv);
        endTimeText = (TextView) getView().findViewById(R.id.endTimeTv);
        sleepProgress = (RoundProgressBar) getView().findViewById(R.id.sleepCir);
        targetText = (TextView) getView().findViewById(R.id.sleepTarTv);
        sleepStatusText = (TextView) getView().findViewById(R.id.sleepStatusTv);
        wakeProgress = (RoNumProgressBar) getView().findViewById(R.id.wakeUpCir);
        wakeCountText = (TextView) getView().findViewById(R.id.wakeUpNumTv);
        wakeStatusText = (TextView) getView().findViewById(R.id.wakeStatusTv);
        sleepView = (SleepInfoView) getView().findViewById(R.id.sleepDayView);


        // Both rings use a 0–100 scale: sleepProgress gets the record's completion rate and
        // wakeProgress is set to either 0 or 100.
        sleepProgress.setMax(100);
        wakeProgress.setMax(100);

        // currentDate and the date label start equal and must stay in step, as onClick keeps them:
        // requestSleepData sends currentDate while the local query parses the label.
        currentDate = DateUtils.getDateAfterDays(0);
        dateText.setText(DateUtils.getDateAfterDays(0));
        sleepInfoManager = new SleepDao();
    }

    @Override
    public void initEvent() {

        // For another user, data is fetched under the id from getOtherUserId and
        // shown without touching the database.
        if(((SleepAnalysisActivity) getActivity()).isOtherUser()){
            String sid = ((SleepAnalysisActivity) getActivity()).getOtherUserId();
            requestSleepData(sid);
        }else{
            // The day key is whatever DateUtils.parseDate returns for the shown date, as a string;
            // onRequestResult stores dateStr with the same function on the response date, which is
            // what lets a saved row be found here again.
            String dateStr = DateUtils.parseDate(dateText.getText().toString()) + "";
            //查询本地数据库中该日期的数据
            sleepInfos = sleepInfoManager.queryByConditions(SleepInfoDao.Properties.UId.eq(PreferenceStore.getInstance(getActivity()).getUserInfo().getUserId()),SleepInfoDao.Properties.DateStr.eq(dateStr));
            if(sleepInfos != null && sleepInfos.size() > 0){
                //包含数据
                SleepInfo sleepInfo = sleepInfos.get(sleepInfos.size() - 1);
                showSleepInfo(sleepInfo);
            }else{
                //查询没有此条记录则从网络获取，并保存到数据库
                String userId = getUserManager().getUserInfo()
                        .getUserId()+"";
                requestSleepData(userId);
            }
        }



    }

    @Override
    public void initData() {
        leftArrow.setOnClickListener(this);
        rightArrow.setOnClickListener(this);
    }

    @Override
    public void initListener() {


    }

    @Override
    public void onClick(View v) {
        // Used only by the right arrow, to format today as yyyy-MM-dd for comparison with
        // currentDate.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        switch (v.getId()) {
            case R.id.leftTv:
                dayOffset--;
                currentDate = DateUtils.getDateAfterDays(dayOffset);
                dateText.setText(currentDate);
                // Running initEvent again loads the new date, locally or from the network.
                initEvent();
                break;
            case R.id.rightTv:
                Calendar calendar = Calendar.getInstance();
                Date curDate = new Date();
                calendar = Calendar.getInstance();
                calendar.setTime(curDate);
                // When currentDate is today or later the right arrow returns without changing
                // anything.
                if(DateUtils.isDateOnOrAfter(currentDate,sdf.format(calendar.getTime()))){
                    return;
                }
                dayOffset++;
                currentDate = DateUtils.getDateAfterDays(dayOffset);
                dateText.setText(currentDate);
                initEvent();
                break;
            default:
                break;
        }
    }

    /**
     * 网络获取数据并显示
     *
     * @param userId
     */
    private void requestSleepData(String userId) {
        LogUtil.logError("data","获取睡眠数据："+userId);
        Map<String, Object> params = new HashMap<>();
        params.put("sleep_userid", userId);
        params.put("sleep_date", currentDate);
        // 101 is the only request code onRequestResult handles, and the response arrives there.
        doRequest(101, ApiUrls.SLEEP_DAY_URL, params, false);
    }

    @Override
    public void onRequestResult(int t, int status, String url,
                                String responseStr, Map<String, Object> param) {
        if (t == 101) {
            //解析服务器日睡眠对象
            SleepInfoBean sleepInfoBean = JSON.parseObject(responseStr, SleepInfoBean.class);
            // A response without sleep_date counts as no data and falls to the else branch, which
            // sets every field to zero.
            if (sleepInfoBean != null && sleepInfoBean.getSleep_date() != null) {
                // parseMinuteOffset leaves sleepTimeRange at the last point of the previous
                // response, so it must be reset to 22:00 before this response's points are parsed.
                sleepTimeRange[0] = "22";
                sleepTimeRange[1] = "00";
                //包含数据并将数据保存到数据库，网络获取的保存数据库，引导流程不需要
                SleepInfo sleepInfo = new SleepInfo();
                sleepInfo.setUId(PreferenceStore.getInstance(getActivity()).getUserInfo().getUserId());
                sleepInfo.setCompRate(sleepInfoBean.getSleep_percent());
                sleepInfo.setSleep(sleepInfoBean.getSleep_total_minute());
                // dateStr is the key of the local day query, while date keeps the raw response
                // date.
                sleepInfo.setDateStr(DateUtils.parseDate(sleepInfoBean.getSleep_date()));
                sleepInfo.setDate(sleepInfoBean.getSleep_date());
                sleepInfo.setWaking(sleepInfoBean.getSleep_wake_count());
                sleepInfo.setStayup(sleepInfoBean.getSleep_stayup_minute());
                sleepInfo.setDeep(sleepInfoBean.getSleep_deep_minute());
                sleepInfo.setLight(sleepInfoBean.getSleep_shallow_minute());
                sleepInfo.setTotal(sleepInfoBean.getSleep_target());
                String sleepTimes = sleepInfoBean.getSleep_time_minute();
                String sleepStatus = sleepInfoBean.getSleep_time_status();
                if (!CommonUtils.isEmptyOrNull(sleepTimes)) {
                    // times and statusArr are paired by index, so sleep_time_status must hold at
                    // least as many comma-separated integers as sleep_time_minute has entries.
                    String[] times = sleepTimes.split(",");
                    String[] statusArr = sleepStatus.split(",");
                    List<SleepBean> sleepBeans = new ArrayList<SleepBean>();
                    for (int i = 0; i < times.length; i++) {
                        SleepBean sleepBean = new SleepBean();
                        sleepBean.setSleep_type(Integer.valueOf(statusArr[i]));
                        //时间点HH:mm转化为距离上一时间点的分钟数
                        if(times[i].contains(":")){
                            sleepBean.setStartTime(parseMinuteOffset(times[i])+"");
                        }else{
                            sleepBean.setStartTime(times[i]);
                        }

                        sleepBeans.add(sleepBean);
                    }
                    sleepInfo.setSleepDataJson(JSON.toJSONString(sleepBeans));
                } else {
                    sleepInfo.setSleepDataJson("");
                }
                // For another user the data is shown directly. Otherwise it is saved and
                // initEvent runs again, which now finds the row locally and displays it.
                if(((SleepAnalysisActivity) getActivity()).isOtherUser()){
                    showSleepInfo(sleepInfo);
                }else{
                    sleepInfoManager.save(sleepInfo);
                    initEvent();
                    // This runs after initEvent, so the status labels set during that pass stay
                    // hidden on this path.
                    wakeStatusText.setVisibility(View.INVISIBLE);
                    sleepStatusText.setVisibility(View.INVISIBLE);
                }

            } else {
                //没有数据显示为0
                hourText.setText("0");
                minuteText.setText("0");
                deepHourText.setText("0.0");
                shallowHourText.setText("0.0");
                stayHourText.setText("0.0");
                sleepView.setData(null);
                sleepProgress.setProgress(0);
                targetText.setText("睡眠目标 00小时00分钟");
                sleepStatusText.setText("良好");
                wakeProgress.setProgress(0, "0");
                wakeCountText.setText("醒来次数 0次");
                wakeStatusText.setText("良好");
                wakeStatusText.setVisibility(View.INVISIBLE);
                sleepStatusText.setVisibility(View.INVISIBLE);
            }

        }
    }

    /**
     * 处理睡眠数据展示过程
     *
     * @param sleepInfo
     */
    private void showSleepInfo(SleepInfo sleepInfo) {
        // A target of 0 means the default of 480 minutes (8 hours), and the default is written
        // back into the passed record, which the target label below then reads.
        sleepInfo.setTotal(sleepInfo.getTotal() == 0?480:sleepInfo.getTotal());
        //显示数据
        int sleep = sleepInfo.getSleep();
        // Example: 435 minutes gives 7 and 15; under 60 the hour is 0 and the minute is the whole
        // value, which the division and remainder would also give.
        int hour = sleepInfo.getSleep() < 60 ? 0 : (sleepInfo.getSleep() / 60);
        hourText.setText(hour + "");
        int min = sleepInfo.getSleep() < 60 ? sleepInfo.getSleep() : (sleepInfo.getSleep() % 60);
        minuteText.setText(min + "");
        int deepSleep = sleepInfo.getDeep();
        int lightSleep = sleepInfo.getLight();
        int stayUp = sleepInfo.getStayup();
        // toHours rounds to one decimal, so 90 minutes of deep sleep shows 1.5.
        deepHourText.setText(toHours(deepSleep) + "");
        shallowHourText.setText(toHours(lightSleep) + "");
        stayHourText.setText(toHours(stayUp) + "");
        List<SleepBean> sleepBeans = JSON.parseArray(sleepInfo.getSleepDataJson(), SleepBean.class);

        sleepProgress.setProgress(sleepInfo.getCompRate());
        // The target is shown as zero-padded hours and minutes: 480 shows 08小时00分钟 and 450 shows
        // 07小时30分钟.
        targetText.setText("睡眠目标 "+(sleepInfo.getTotal()/60  < 10?("0"+sleepInfo.getTotal()/60):sleepInfo.getTotal()/60) + "小时" + (sleepInfo.getTotal()%60 <10?("0"+sleepInfo.getTotal()%60):sleepInfo.getTotal()%60) + "分钟");
        //小于5小时为不佳，大于5小时为良好
        if (sleep < 300) {
            sleepStatusText.setText("不佳");
        } else {
            sleepStatusText.setText("良好");
        }
        if (sleepInfo.getWaking() == 0) {
            // The wake ring is either empty or full, and its label carries the count.
            wakeProgress.setProgress(0, "0");
        } else {
            wakeProgress.setProgress(100, sleepInfo.getWaking() + "");
        }
        wakeCountText.setText("醒来次数 " + sleepInfo.getWaking() + "次");
        // Up to two wakings count as 良好, three or more as 不佳.
        if (sleepInfo.getWaking() > 2) {
            wakeStatusText.setText("不佳");
        } else {
            wakeStatusText.setText("良好");
        }
        List<SleepBean> sleepBeanList = new ArrayList<>();
        int totalTime = 0;
        //首尾各补一个点，末尾的点补足到600分钟
        if (sleepBeans != null && sleepBeans.size() > 0) {
            for (int i = 0; i < sleepBeans.size(); i++) {
                totalTime += Integer.parseInt(sleepBeans.get(i).getStartTime());
                if (i == 0) {
                    SleepBean bean = new SleepBean();
                    bean.setSleep_type(0);
                    bean.setStartTime("0");
                    sleepBeanList.add(bean);
                }
                sleepBeanList.add(sleepBeans.get(i));
                if (i == sleepBeans.size() - 1) {
                    SleepBean bean = new SleepBean();
                    bean.setSleep_type(5);
                    bean.setStartTime((600 - totalTime) + "");
                    sleepBeanList.add(bean);
                }
            }
        }

        // With zero total sleep the view gets null even when segments exist.
        sleepView.setData(sleep == 0 ? null : sleepBeanList);
    }

    //分钟转小时，保留一位小数
    public float toHours(float time) {
        // Divides as float before rounding, so 50 minutes gives 0.8 instead of 0.
        return CommonUtils.roundOneDecimal(time/60);
    }

    /**
     * HH:mm 时间点距离上一时间点（初始为22:00）的分钟数，非时间点按分钟数解析
     *
     * @param time
     * @return
     */
    private int parseMinuteOffset(String time) {
        // Null or empty input gives 0.
        if (!CommonUtils.isEmptyOrNull(time)) {
            //取小时
            if (time.contains(":")) {
                String[] startTimeArr = time.split(":");
                int hour = Integer.parseInt(startTimeArr[0]);
                int minute = Integer.parseInt(startTimeArr[1]);

                int tmpStartHour = Integer.parseInt(sleepTimeRange[0]);
                int tmpStartMinute = Integer.parseInt(sleepTimeRange[1]);

                // Against the previous point h0:m0, a point in the same or a later hour is
                // 60*(hour-h0)+(minute-m0) away, and an earlier hour is taken as past midnight
                // with 24 hours added; for example, from 23:30 the point 01:15 gives
                // 60*(1+24-23)+15-30 = 105.
                int result = hour >= tmpStartHour ? 60 * (hour - tmpStartHour) + (minute - tmpStartMinute) : 60 * (hour + 24 - tmpStartHour) + minute - tmpStartMinute;
                // The point just parsed becomes the base for the next call, so within one response
                // the calls must run in segment order.
                sleepTimeRange[0] = hour + "";
                sleepTimeRange[1] = minute + "";
                return result;
            }
            // Text without a colon is taken as a minute count and leaves sleepTimeRange unchanged.
            return Integer.parseInt(time);
        }
        return 0;
    }
}
