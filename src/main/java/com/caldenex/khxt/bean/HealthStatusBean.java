/*
 * Describes one tile of a health status screen: an image resource, a title and a display value,
 * tagged with a type number. It also builds the default set of six tiles. Each tile's tag is
 * BASETYPE plus its position, so the six tiles get 19 through 24.
 */
package com.caldenex.khxt.bean;

import com.caldenex.khxt.R;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 健康管理状态
 */

public class HealthStatusBean implements Serializable {
    //健康图片
    private int healthImg;
    //健康标题
    private String healthTitle;
    //健康状态
    private String healthValue;

    /**
     * Base for the tile tags; with 18, sleep analysis gets 19 and the 心电 tile gets 24.
     */
    private int BASETYPE = 18;

    /**
     * Set only through the four-argument constructor; no getter in this class exposes it.
     */
    private int TYPETAG;

    public HealthStatusBean(){

    }

    public HealthStatusBean(int TYPETAG, int healthImg, String healthTitle, String healthValue) {
        this.TYPETAG = TYPETAG;
        this.healthImg = healthImg;
        this.healthTitle = healthTitle;
        this.healthValue = healthValue;
    }

    public int getHealthImg() {
        return healthImg;
    }

    public void setHealthImg(int healthImg) {
        this.healthImg = healthImg;
    }

    public String getHealthTitle() {
        return healthTitle;
    }

    public void setHealthTitle(String healthTitle) {
        this.healthTitle = healthTitle;
    }

    public String getHealthValue() {
        return healthValue;
    }

    public void setHealthValue(String healthValue) {
        this.healthValue = healthValue;
    }

    private static HealthStatusBean instance;

    /**
     * Clears the static field if it is set and returns a new empty bean on each call, so the
     * static is not used to share one instance.
     */
    public static HealthStatusBean getInstance(){
        if(instance!=null)
            instance = null;
        return new HealthStatusBean();
    }


    /**
     * The values are fixed starting strings, such as 00小时00分钟 for both sleep tiles, and each call
     * returns a new list.
     */
    public List<HealthStatusBean> addDatas(){
        List<HealthStatusBean> healthStatusBeanList = new ArrayList<>();
        healthStatusBeanList.add(new HealthStatusBean(BASETYPE+1,R.drawable.shuimian,"睡眠分析","00小时00分钟"));
        healthStatusBeanList.add(new HealthStatusBean(BASETYPE+2,R.drawable.shuomianmubiao,"睡眠目标","00小时00分钟"));
        healthStatusBeanList.add(new HealthStatusBean(BASETYPE+3,R.drawable.ppg,"PPG心率","68bpm"));
        healthStatusBeanList.add(new HealthStatusBean(BASETYPE+4,R.drawable.ecg,"ECG心率","70bpm"));
        healthStatusBeanList.add(new HealthStatusBean(BASETYPE+5,R.drawable.xueya,"ECG血压","120/80 mmHg"));
        healthStatusBeanList.add(new HealthStatusBean(BASETYPE+6,R.drawable.xindian,"心电","HRV检查"));
        return healthStatusBeanList;
    }
}
