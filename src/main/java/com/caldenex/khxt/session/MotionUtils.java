/*
 * Converts SportBean records into MotionInfo rows, splits comma-separated text into lists, and
 * merges two MotionInfo lists by date. toMotionInfo copies the fields across and normalizes the
 * raw data into a JSON array string, which is both stored and parsed. mergeMotionInfo keeps the
 * first list's order and lets entries from the second list replace those with matching dates.
 */
package com.caldenex.khxt.session;

import com.alibaba.fastjson.JSON;
import com.caldenex.base.util.DateUtils;
import com.caldenex.khxt.bean.SportBean;
import com.caldenex.khxt.bean.db.MotionInfo;

import java.util.ArrayList;
import java.util.List;

public class MotionUtils {

    public static MotionInfo toMotionInfo(SportBean sportBean) {
        MotionInfo motionInfo = new MotionInfo();
        motionInfo.setIsUpload(true);
        motionInfo.setMotionCalorie(sportBean.getMovement_calorie());
        String rawData = sportBean.getMovement_raw_data();
        try {
            rawData = rawData != null ? rawData : "";
            // Wraps any text without a "[" in brackets, so null or "" becomes "[]" and "1,2,3"
            // becomes "[1,2,3]"; text that contains "[" anywhere is left as is.
            if (!rawData.contains("[")) {
                rawData = "[" + rawData + "]";
            }
        } catch (Exception e) {
        }
        motionInfo.setMotionJsonString(rawData);

        // Parses the same string that was stored above, so the list and the JSON text agree; a
        // parse failure here is not caught by the try above.
        motionInfo.setMotionData(JSON.parseArray(rawData, String.class));
        motionInfo.setMotionDate(sportBean.getMovement_date());
        motionInfo.setDateStr(DateUtils.parseDate(motionInfo.getMotionDate()));
        motionInfo.setMotionDiatance(sportBean.getMovement_distance());
        motionInfo.setMotionStep(sportBean.getMovement_steps());
        motionInfo.setMotionTar(sportBean.getMovement_steps_target());
        DateUtils.parseDate(sportBean.getMovement_date());
        return motionInfo;
    }

    /**
     * Keeps empty pieces between commas, but String.split drops trailing ones: "a,,b," gives [a,
     * "", b], and null input throws.
     */
    public static List<String> splitToList(String str) {
        String[] arr = str.split(",");
        List<String> list = new ArrayList<>();
        for (String s : arr) {
            list.add(s);
        }
        return list;
    }

    /**
     * 合并两组运动数据：以 l1 为基础，日期相同时取 l2 中的数据
     */
    public static List<MotionInfo> mergeMotionInfo(List<MotionInfo> l1, List<MotionInfo> l2) {
        // A null l2 returns l1 itself, not a copy, and that l1 may itself be null; a null l1 with
        // a non-null l2 gives a new empty list.
        if (l2 == null) {
            return l1;
        }

        List<MotionInfo> currentList = new ArrayList<>();
        if (l1 == null || l2 == null) {
            return currentList;
        }

        for (int i = 0; i < l1.size(); i++) {
            MotionInfo motionInfo = l1.get(i);
            boolean isEquals = false;
            // For each l1 entry, the first l2 entry with an equal date replaces it, and l2 entries
            // with dates absent from l1 are dropped. For example, l1 dates [d1, d2] and l2 dates
            // [d2, d3] give [d1 from l1, d2 from l2]. The date of each l2 entry must not be null,
            // because equals is called on it.
            for (int j = 0; j < l2.size(); j++) {
                MotionInfo motionInfoCurrent = l2.get(j);
                if (motionInfoCurrent.getMotionDate().equals(motionInfo.getMotionDate())) {
                    isEquals = true;
                    currentList.add(motionInfoCurrent);
                    break;
                }
            }
            if (!isEquals) {
                currentList.add(motionInfo);
            }
        }
        return currentList;
    }
}
