/*
 * Serializable snapshot of one ECG reading from the bracelet SDK: heart rate, systolic and
 * diastolic pressure, lead-off and guide flags, five health indexes, and one ECG data value passed
 * in on its own. The two-argument constructor copies each value from an EcgInfo at once. The
 * no-argument constructor leaves every field at 0 or false, to be filled later through the
 * setters.
 */
package com.caldenex.khxt.bean;

import com.melrenia.zhbraceletsdk.bean.EcgInfo;

import java.io.Serializable;

public class EcgBean implements Serializable {
	//心电图心率
	private int EcgBeanHR;
	//收缩压
	private int EcgBeanSBP;
	//舒张压
	private int EcgBeanDBP;
	//心电图数据
	private double EcgBeanData;
	//脱落标志和测量标志
	private boolean EcgBeanOff;
	/**
	 * Copied from EcgInfo.getGuideOff by the two-argument constructor.
	 */
	private boolean EcgBeanGuide;
	/**
	 * The index field names, including this spelling, match the EcgInfo getters they are copied
	 * from.
	 */
	private int HealtHeartIndex;
	private int HealthBodyIndex;
	private int HealthLoadIndex;
	private int HealthFatigueIndex;
	private int HealthHrvIndex;


	public int getEcgBeanHR() {
		return EcgBeanHR;
	}

	public void setEcgBeanHR(int ecgBeanHR) {
		EcgBeanHR = ecgBeanHR;
	}

	public int getEcgBeanDBP() {
		return EcgBeanDBP;
	}

	public void setEcgBeanDBP(int ecgBeanDBP) {
		EcgBeanDBP = ecgBeanDBP;
	}

	public int getEcgBeanSBP() {
		return EcgBeanSBP;
	}

	public void setEcgBeanSBP(int ecgBeanSBP) {
		EcgBeanSBP = ecgBeanSBP;
	}


	public double getEcgBeanData() {
		return EcgBeanData;
	}

	public void setEcgBeanData(double ecgBeanData) {
		EcgBeanData = ecgBeanData;
	}

	public boolean getEcgBeanOff() {
		return EcgBeanOff;
	}

	public void setEcgBeanOff(boolean ecgBeanOff) {
		EcgBeanOff = ecgBeanOff;
	}
	public  boolean getEcgBeanGuide() {
		return EcgBeanGuide;
	}

	public void setEcgBeanGuide(boolean ecgBeanGuide) {
		EcgBeanGuide = ecgBeanGuide;
	}


	public int getHealthHrvIndex() {
		return HealthHrvIndex;
	}
	public void setHealthHrvIndex(int healthHrvIndex) {
		this.HealthHrvIndex = healthHrvIndex;
	}

	public int getHealthFatigueIndex() {
		return HealthFatigueIndex;
	}
	public void setHealthFatigueIndex(int healthFatigueIndex) {
		this.HealthFatigueIndex = healthFatigueIndex;
	}

	public int getHealthLoadIndex() {
		return HealthLoadIndex;
	}
	public void setHealthLoadIndex(int healthLoadIndex) {
		this.HealthLoadIndex = healthLoadIndex;
	}

	public int getHealthBodyIndex() {
		return HealthBodyIndex;
	}
	public void setHealthBodyIndex(int healthBodyIndex) {
		this.HealthBodyIndex = healthBodyIndex;
	}

	public int getHealtHeartIndex() {
		return HealtHeartIndex;
	}
	public void setHealtHeartIndex(int healtHeartIndex) {
		this.HealtHeartIndex = healtHeartIndex;
	}

	/**
	 * EcgData is stored as given and is not read from ecgInfo, so the caller pairs each info
	 * object with its own sample. A null ecgInfo throws NullPointerException at the first getter.
	 */
	public EcgBean(EcgInfo ecgInfo, double EcgData){
		setEcgBeanHR(ecgInfo.getEcgHR());
		setEcgBeanSBP(ecgInfo.getEcgSBP());
		setEcgBeanDBP(ecgInfo.getEcgDBP());
		setEcgBeanOff(ecgInfo.getEcgFallOff());
		setEcgBeanGuide(ecgInfo.getGuideOff());
		setEcgBeanData(EcgData);
		setHealthHrvIndex(ecgInfo.getHealthHrvIndex());
		setHealthFatigueIndex(ecgInfo.getHealthFatigueIndex());
		setHealthLoadIndex(ecgInfo.getHealthLoadIndex());
		setHealthBodyIndex(ecgInfo.getHealthBodyIndex());
		setHealtHeartIndex(ecgInfo.getHealtHeartIndex());
	}

	/**
	 * Leaves the ints at 0, the booleans false and the data value at 0.0.
	 */
	public EcgBean(){
		super();
	}
}
