/*
 * Shows one day's step count, target, completion percentage and an hourly bar chart, and the
 * arrows move the viewed day back or forward but never past today. initEvent reads the viewed date
 * back from dateText. In online mode it looks for a local MotionInfo row for the logged-in user
 * and that date, and asks the server (request code 101) only when no row exists. Offline mode
 * always asks the server, using the userId field. onRequestResult turns the server's SportBean
 * into a MotionInfo and renders it through showMotionList; in online mode it also saves or updates
 * the local row so later visits read from the database. EventBus events, handled only between
 * onStart and onStop, change the target or reload the day.
 */
package com.caldenex.khxt.fragment.bracelet.sport;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.github.mikephil.charting.data.BarEntry;
import com.caldenex.base.util.CommonUtils;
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
import com.caldenex.khxt.holder.StringHolder;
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

public class SportDayFragment extends BaseFragment implements View.OnClickListener {
    private ImageView leftArrow;
    private TextView dateText;
    private ImageView rightArrow;
    private TextView stepsText;
    private TextView targetText;
    private TextView percentText;
    private NursBarChart barChart;
    private TextView infoText;

    private String currentDate;
    /**
     * Divisor for the completion percentage. It starts at 8000 and is then replaced by the stored
     * step setting in initView, by a target event, or by the record's own target in
     * showMotionList.
     */
    private int targetSteps = 8000;
    private String scaleLabel;
    /**
     * Days relative to today: 0 is today and negative values are past days.
     * DateUtils.getDateAfterDays turns it into the date shown.
     */
    int dayOffset = 0;
    /**
     * Kept in a field so that a target change can recompute the percentage without reloading the
     * day.
     */
    private int currentStep;
    private float currentPercent;

    private MotionDao motionStore;
    /**
     * Used as the request user id only when offlineMode is true; online requests use the logged-in
     * user's id.
     */
    public int userId;//用户ID
    public boolean offlineMode;//离线模式标示


    //设置目标步数
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onMessageEvent(StringHolder event) {
        // The sticky subscription means the last posted target is delivered again each time
        // onStart registers. sharedText must be an integer string, or parseInt throws
        // NumberFormatException.
        targetText.setText("目标：" + event.sharedText);
        DecimalFormat format = new DecimalFormat("##0.00");
        targetSteps = Integer.parseInt(event.sharedText);
        // Example: 6000 steps against a new target of 8000 gives 6000 / 8000 * 100 = 75.0, shown
        // as "75.00%".
        currentPercent = CommonUtils.roundOneDecimal((float) currentStep / targetSteps * 100);
        // The cap at 100 applies only to the displayed text; setTargetText still receives the
        // uncapped value.
        percentText.setText(scaleLabel + format.format(currentPercent > 100 ? 100 : currentPercent) + "%");
        setTargetText(infoText, currentPercent);
    }

    //比例
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(EmptyHolder event) {
        // Reloads the viewed day exactly as initEvent does. Concatenating with "" turns the number
        // from parseDate into decimal text, which the DateStr query matches and requestDayData
        // parses back with Long.parseLong.
        String currentDate = "" + DateUtils.parseDate(dateText.getText().toString());
        if (offlineMode) {
            requestDayData(userId, currentDate);
        } else {
            List<MotionInfo> motionList = motionStore.queryByConditions(MotionInfoDao.Properties.UId.eq(PreferenceStore.getInstance(getActivity()).getUserInfo().getUserId()), MotionInfoDao.Properties.DateStr.eq(currentDate));
            if (motionList == null || motionList.size() == 0) {
                // The user id is turned into text and then parsed as an int, so an id outside int
                // range throws.
                requestDayData(Integer.parseInt(getUserManager().getUserInfo().getUserId() + ""), currentDate);
            } else {
                showMotionList(motionList);
            }
        }
    }


    @Override
    public void onStart() {
        super.onStart();
        // Pairs with the unregister in onStop, so events are handled only while the fragment is
        // started.
        org.greenrobot.eventbus.EventBus.getDefault().register(this);
    }
    @Override
    public void onStop() {
        super.onStop();
        org.greenrobot.eventbus.EventBus.getDefault().unregister(this);
    }

    @Override
    public void initView() {
        scaleLabel = getResources().getString(R.string.text_bracelet_scale);
        leftArrow = (ImageView) getView().findViewById(R.id.leftTv);
        dateText = (TextView) getView().findViewById(R.id.dateTv);
        rightArrow = (ImageView) getView().findViewById(R.id.rightTv);
        infoText = (TextView) getView().findViewById(R.id.tvInfo);
        stepsText = (TextView) getView().findViewById(R.id.stepsTv);
        percentText = (TextView) getView().findViewById(R.id.plIndexTv);
        targetText = (TextView) getView().findViewById(R.id.tv_sportday_target_step);
        barChart = (NursBarChart) getView().findViewById(R.id.sportDayChart);

        // The stored step setting must be numeric text, or Integer.valueOf throws.
        targetSteps = Integer.valueOf(PreferenceStore.getInstance(context).getStep());
        // The field and the label are set from the same offset; initEvent later reads the date
        // back from the label, not from this field.
        currentDate = DateUtils.getDateAfterDays(dayOffset);
        dateText.setText(DateUtils.getDateAfterDays(dayOffset));

        barChart.setBarViewStatus(true);
        barChart.setXValues(NursBarChart.getDayXData());
        // Every later database lookup uses this DAO, so initView must run before initEvent or the
        // event handlers.
        motionStore = new MotionDao();
    }

    @Override
    public int getLayoutId() {
        return R.layout.frag_everyday_view;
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
                // Moving back has no lower limit; each click shifts one day and reloads.
                dayOffset--;
                currentDate = DateUtils.getDateAfterDays(dayOffset);
                dateText.setText(currentDate);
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
                dayOffset++;
                currentDate = DateUtils.getDateAfterDays(dayOffset);
                dateText.setText(currentDate);
                initEvent();
                break;
        }
    }


    //请求历史的每天的每小时的数据
    @Override
    public void initEvent() {
        // In online mode the local database is preferred; the network is used only when no row
        // matches the user and date.
        String currentDate = "" + DateUtils.parseDate(dateText.getText().toString());
        if (offlineMode) {//离线模式
            requestDayData(userId, currentDate);
        } else {//非离线模式
            List<MotionInfo> motionList = motionStore.queryByConditions(MotionInfoDao.Properties.UId.eq
                            (PreferenceStore.getInstance(getActivity()).getUserInfo().getUserId())
                    , MotionInfoDao.Properties.DateStr.eq(currentDate));
            if (motionList == null || motionList.size() == 0) {//如果本地数据库不存在 去网络请求
                requestDayData(Integer.parseInt(getUserManager().getUserInfo().getUserId() + ""), currentDate);
            } else {//如果本地数据库存在 则展示本地数据
                showMotionList(motionList);
            }
        }
    }


    //请求某天的运动数据
    public void requestDayData(int userId, String date) {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("movement_userid", userId);
        // date holds epoch text from parseDate; it is formatted back into a date string for the
        // server. Code 101 is the value onRequestResult checks.
        params.put("movement_date", DateUtils.formatDate(Long.parseLong(date)));
        requestWithLoading(101, ApiUrls.MOVEMENT_DAY_DATA, params);
    }

    //日数据 展示逻辑
    private void showMotionList(List<MotionInfo> motionList) {
        // Only the first record is shown; an empty or null list resets the screen through
        // showNoData.
        if (motionList != null && motionList.size() > 0) {
            DecimalFormat format = new DecimalFormat("##0.00");
            MotionInfo info = motionList.get(0);
            info.getMotionCalorie();//卡路里
            info.getMotionDiatance();//距离
            // A stored target of 0 falls back to the user's step setting, which prevents dividing
            // by zero below.
            targetSteps = info.getMotionTar() == 0 ? Integer.parseInt(getUserManager().getStep()) : info.getMotionTar();//目标步数
            targetText.setText("目标：" + targetSteps);//设置目标步数
            currentStep = info.getMotionStep();
            // The ratio is rounded half-up to 4 decimal places before scaling. For example, 5000 /
            // 8000 = 0.625 becomes 0.6250, then 62.5, displayed as "62.50%".
            currentPercent = new BigDecimal((float) currentStep / targetSteps).setScale(4, BigDecimal.ROUND_HALF_UP).floatValue() * 100;
            stepsText.setText(currentStep + "");
            percentText.setText(scaleLabel + format.format(currentPercent > 100 ? 100 : currentPercent) + "%");
            setTargetText(infoText, currentPercent);//设置提示文字
            // The label takes the record's own date, and the next initEvent parses this text.
            dateText.setText(info.getMotionDate());//时间
            String rawDataString = info.getMotionJsonString();//详细数据

            if (rawDataString != null) {
                List<String> rawData;
                // Text without '[' goes through MotionUtils.splitToList; otherwise fastjson reads
                // it as a JSON array of strings. Every element must parse as a float.
                if (!rawDataString.contains("[")) {
                    rawData = MotionUtils.splitToList(rawDataString);
                } else {
                    rawData = JSON.parseArray(rawDataString, String.class);
                }
                List<BarEntry> yValues = new ArrayList<BarEntry>();
                List<BarToastBean> barToastLists = new ArrayList<>();
                // Index i is the hour of the day; the tooltip label is zero-padded, so 7 gives
                // "07:00" and 13 gives "13:00".
                for (int i = 0; i < rawData.size(); i++) {
                    yValues.add(new BarEntry(i, Float.valueOf(rawData.get(i))));
                    barToastLists.add(new BarToastBean(i < 10 ? ("0" + i) + ":00" : i + ":00", rawData.get(i)));
                }
                if (rawData.size() > 0) {
                    barChart.setYValues(yValues);
                    barChart.setBarToast(barToastLists);
                    barChart.invalidate();
                    // Starts the scroll at currentHour - countOfScreen + 1. For example, hour 14
                    // with 8 bars per screen gives 7, so bars 7 to 14 fill the screen.
                    int index = DateUtils.getCurrentHour();
                    barChart.scrollToPosition(index - barChart.getCountOfScreen() + 1);
                } else {
                    showNoData();
                }
            }
        } else {
            showNoData();
        }
    }

    /**
     * Resets only the texts and the chart; targetSteps and currentStep keep their previous values.
     */
    private void showNoData() {
        stepsText.setText("0");
        targetText.setText("目标：0");
        percentText.setText(scaleLabel + "0.00%");
        infoText.setText("");
        barChart.setYValues(NursBarChart.getDayYData());
        barChart.invalidate();
    }


    /**
     * 查看单天数据的回调
     *
     * @param requestType    请求码
     * @param responseCode   响应码
     * @param requestUrl     请求访问路径
     * @param response       响应内容
     * @param requestParams  参数集合
     */
    @Override
    public void onRequestResult(final int requestType, int responseCode, final String requestUrl, String response, final Map<String, Object> requestParams) {
        // Only request code 101, sent by requestDayData, is handled here.
        if (requestType == 101) {
            SportBean info = JSON.parseObject(response, SportBean.class);
            // A response that cannot be parsed, or one without raw hourly data, shows the empty
            // state.
            if(info == null || info.getMovement_raw_data() == null) {
                showMotionList(null);
                return;
            }
            targetSteps=info.getMovement_steps_target();
            // A server target of 0 falls back to the user's stored step setting.
            targetSteps = targetSteps == 0 ? Integer.parseInt(getUserManager().getStep()) : targetSteps;
            // When the server omits the date, the currentDate field (derived from dayOffset) is
            // used, so the cached row still gets a date.
            if(info.getMovement_date() == null)
                info.setMovement_date(currentDate);
            MotionInfo motionInfo = MotionUtils.toMotionInfo(info);
            // The row is tagged with the logged-in user's id even in offline mode.
            motionInfo.setUId(PreferenceStore.getInstance(getActivity()).getUserInfo().getUserId());
            List<MotionInfo> motionInfos = new ArrayList<>();
            motionInfos.add(motionInfo);
            showMotionList(motionInfos);
            // Only online results are cached. An existing row for the same user and MotionDate is
            // updated field by field rather than replaced, so its identity is kept, and it is
            // marked uploaded.
            if(!offlineMode) {//不是离线模式
                List<MotionInfo> motionList = motionStore.queryByConditions(MotionInfoDao.Properties.UId.eq
                                (PreferenceStore.getInstance(getActivity()).getUserInfo().getUserId())
                        , MotionInfoDao.Properties.MotionDate.eq(motionInfo.getMotionDate()));
                if (motionList == null || motionList.size() == 0) {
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
        }
    }


    @Override
    public void onRequestFailed(int what, int responseCode, Exception e) {
        // Failures get only the base-class handling; the screen keeps what it showed before.
        super.onRequestFailed(what, responseCode, e);
    }
}
