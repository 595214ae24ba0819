/*
 * Holds one blood pressure level label with a selected flag, and builds the fixed list of five
 * levels, from 低 to 高, for a choice list.
 */
package com.caldenex.khxt.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 血压水平
 */

public class BloodLevelBean implements Serializable {
    //血压标题
    private String levelName;
    //是否选中
    private boolean isChecked;

    public String getLevelName() {
        return levelName;
    }

    public void setLevelName(String levelName) {
        this.levelName = levelName;
    }

    public boolean isChecked() {
        return isChecked;
    }

    public void setChecked(boolean checked) {
        isChecked = checked;
    }

    public BloodLevelBean(String levelName, boolean isChecked) {
        this.levelName = levelName;
        this.isChecked = isChecked;
    }

    public BloodLevelBean(){

    }

    /**
     * Returns a new empty bean on each call; the bean carries no data and is only a way to reach
     * getDatas.
     */
    public static BloodLevelBean getInstance(){
        return new BloodLevelBean();
    }

    /**
     * Each call builds a new list, so changing isChecked on one list leaves the others untouched;
     * only the first entry, 低, starts checked.
     */
    public List<BloodLevelBean> getDatas(){
        List<BloodLevelBean> settingBeenList = new ArrayList<>();
        settingBeenList.add(new BloodLevelBean("低", true));
        settingBeenList.add(new BloodLevelBean("偏低", false));
        settingBeenList.add(new BloodLevelBean("正常", false));
        settingBeenList.add(new BloodLevelBean("偏高", false));
        settingBeenList.add(new BloodLevelBean("高", false));
        return settingBeenList;
    }
}
