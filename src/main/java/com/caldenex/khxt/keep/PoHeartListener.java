/*
 * Stores each daily heart-rate summary the bracelet reports for the signed-in user and uploads it
 * when it is new or has changed. A row is looked up by user id and the day's parsed time in
 * milliseconds. With no row the summary is saved; otherwise it replaces the row only when its text
 * differs and its readings are not all zero. Only a save or an update leads to an upload, which
 * sends the same fields as IntegerDataService.
 */
package com.caldenex.khxt.keep;

import android.content.Context;

import com.caldenex.base.net.okhttp.OkHttpManager;
import com.caldenex.base.util.CommonUtils;
import com.caldenex.base.util.DateUtils;
import com.caldenex.base.crypto.RequestBuilder;
import com.caldenex.khxt.base.ApiUrls;
import com.caldenex.khxt.db.dao.PoHeartDao;
import com.caldenex.khxt.bean.db.PoHeartDbBean;
import com.caldenex.khxt.session.PreferenceStore;
import com.caldenex.khxt.greendao.PoHeartDbBeanDao;
import com.melrenia.zhbraceletsdk.bean.PoHeartInfo;
import com.melrenia.zhbraceletsdk.linstener.SimplePerformerListener;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PoHeartListener extends SimplePerformerListener {

    private final PoHeartDao dbHelper;
    private Context context;

    public PoHeartListener(Context context) {
        this.context = context;
        dbHelper = new PoHeartDao();
    }

    @Override
    public void onResponsePoHeartInfo(PoHeartInfo poHeartInfo) {
        super.onResponsePoHeartInfo(poHeartInfo);

        if (poHeartInfo == null) {
            return;
        }
        PoHeartDbBean poHeartDbBean = new PoHeartDbBean();
        poHeartDbBean.setUId(PreferenceStore.getInstance(context).getUserInfo().getUserId());
        // The parsed milliseconds become the lookup key in DateStr, while Date keeps the band's
        // own text, which IntegerDataService matches.
        long timeMills = DateUtils.parseDate(poHeartInfo.getPoHeartDate());
        poHeartDbBean.setDateStr(timeMills);
        poHeartDbBean.setDate(poHeartInfo.getPoHeartDate());
        poHeartDbBean.setPoHeartDayAvg(poHeartInfo.getPoHeartDayAvg());
        poHeartDbBean.setPoHeartDayMax(poHeartInfo.getPoHeartDayMax());
        poHeartDbBean.setPoHeartDayMin(poHeartInfo.getPoHeartDayMin());
        poHeartDbBean.setPoHeartSleepMax(poHeartInfo.getPoHeartSleepMax());
        poHeartDbBean.setPoHeartSleepAvg(poHeartInfo.getPoHeartSleepAvg());
        poHeartDbBean.setPoHeartSleepMin(poHeartInfo.getPoHeartSleepMin());
        poHeartDbBean.setPoHeartRecent(poHeartInfo.getPoHeartRecent());
        // New and updated rows are marked not uploaded; nothing here sets the flag to true.
        poHeartDbBean.setIsUpload(false);

        String heartArrayStr = poHeartInfo.getPoHeartData().toString();
        if (!CommonUtils.isEmptyOrNull(heartArrayStr)) {
            // Spaces are removed from the text form, so a text such as "60, 62" is stored as
            // "60,62".
            heartArrayStr = heartArrayStr.replaceAll(" ", "");
        }
        poHeartDbBean.setPoHeartData(heartArrayStr);
        List<PoHeartDbBean> queryList = dbHelper.queryByConditions(PoHeartDbBeanDao.Properties.UId.eq(PreferenceStore.getInstance(context).getUserInfo().getUserId()), PoHeartDbBeanDao.Properties.DateStr.eq(timeMills));
        if (queryList != null && queryList.size() > 0) {
            boolean isEmptyData = true;
            // Each reading's trimmed text is compared with "0"; an empty reading list leaves
            // isEmptyData true.
            for (Object hearNumStr : poHeartInfo.getPoHeartData()) {//判断是否全部为0
                if (!hearNumStr.toString().trim().equals("0")) {
                    isEmptyData = false;
                    break;
                }
            }

            // With equal text the existing row is left alone and nothing is uploaded; all-zero
            // readings never overwrite a stored row.
            if (!poHeartDbBean.toString().equals(queryList.get(0).toString())
                    && !isEmptyData) {
                // Reusing the stored id makes update overwrite that row instead of adding a second
                // one for the same day.
                poHeartDbBean.setId(queryList.get(0).getId());
                dbHelper.update(poHeartDbBean);
            } else {
                return;
            }
        } else {
            // With no row for this user and day the summary is saved, even if every reading is
            // zero.
            dbHelper.save(poHeartDbBean);
        }
        uploadPoHeartBean(poHeartDbBean);
    }

    /**
     * Any exception while building or sending ends the method, with no effect on the stored row.
     */
    private void uploadPoHeartBean(PoHeartDbBean poHeartDbBean) {
        try {
            Map<String, Object> params = new HashMap<>();
            params.put("heart_rate_userid", PreferenceStore.getInstance(context).getUserInfo().getUserId());
            params.put("heart_rate_date", poHeartDbBean.getDate());
            params.put("heart_rate_raw_data", poHeartDbBean.getPoHeartData() + "");
            params.put("heart_rate_sleep_avg", poHeartDbBean.getPoHeartSleepAvg() + "");
            params.put("heart_rate_allday_max", poHeartDbBean.getPoHeartDayMax() + "");
            params.put("heart_rate_allday_min", poHeartDbBean.getPoHeartDayMin() + "");
            params.put("heart_rate_allday_avg", poHeartDbBean.getPoHeartDayAvg() + "");
            Map<String, Object> requestMap = RequestBuilder.buildSignedRequest(params, context, null);
            OkHttpManager.getInstance().request(101, ApiUrls.UPLOAD_HEART_RATE, requestMap, null);
        } catch (Exception e) {
        }
    }
}
