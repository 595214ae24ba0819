/*
 * Contact entry whose pinyin key is derived in setName from the first character of the name and
 * then drives ordering through compareTo.
 */
package com.caldenex.khxt.bean.mine;

import android.support.annotation.NonNull;

import com.caldenex.base.util.CommonUtils;
import com.caldenex.khxt.session.PinyinConverter;

import java.io.Serializable;

public class MailListBean implements Serializable, Comparable<MailListBean> {
	
	private String name;
	private String phoneNumber;
	private String picUri;
	public String pinyin;
	
	public String getName() {
		return name;
	}
	
	/**
	 * Example: "Lee" yields c = "L", and a one-character name is used whole; a name for which
	 * CommonUtils.isEmptyOrNull holds skips the substring call.
	 */
	public void setName(String name) {
		this.name = name;
		String c = "";
		if (CommonUtils.isEmptyOrNull(name)) {
			c = "";
		}else {
			if (name.length()>1) {
				c = name.substring(0, 1);
			}else {
				c = name;
			}
		}
		pinyin = PinyinConverter.toPinyin(c);
	}
	
	public String getPhoneNumber() {
		return phoneNumber;
	}
	
	public void setPhoneNumber(String phoneNumber) {
		this.phoneNumber = phoneNumber;
	}
	
	public String getPicUri() {
		return picUri;
	}
	
	public void setPicUri(String picUri) {
		this.picUri = picUri;
	}
	
	/**
	 * Stores pinyin as given instead of deriving it from name, so the two can disagree.
	 */
	public MailListBean(String name, String phoneNumber, String picUri,String pinyin) {
		this.name = name;
		this.phoneNumber = phoneNumber;
		this.picUri = picUri;
		this.pinyin = pinyin;
	}
	
	public MailListBean() {
	}
	
	/**
	 * Compares pinyin as plain Strings; a bean whose pinyin is null throws NullPointerException
	 * here.
	 */
	@Override public int compareTo(@NonNull MailListBean another) {
		return pinyin.compareTo(another.pinyin);
	}
}
