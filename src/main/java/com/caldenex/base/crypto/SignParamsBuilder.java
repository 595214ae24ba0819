/*
 * Turns a parameter map into the two strings that RequestBuilder needs. Index 0 holds the keys in
 * sorted order, joined as key=value pairs with "&", and is the text to be signed. Index 1 is a
 * JSON object of the same pairs. The "file" key is left out of both.
 */
package com.caldenex.base.crypto;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class SignParamsBuilder {
	public static String[] buildSignParams(Map<String, Object> params){
		/**
		 * 待请求参数数组
		 */
		String[] signParams = new String[2];

		// Natural String order is case-sensitive, so "B" sorts before "a"; for example {time=1,
		// a=x} gives "a=x&time=1".
		List<String> keys = new ArrayList<String>(params.keySet());

		/**
		 * 1. 对key进行排序
		 */
		Collections.sort(keys);

		/**
		 * 暂时存放需要加签的东西
		 */
		StringBuffer unsignedParamSortBuffer = new StringBuffer();
		/**
		 * 由key-value拼接组合的JSON字符串，不包含签名Sign
		 */
		JSONObject originParamsObject = new JSONObject();

		for (int i = 0; i < keys.size(); i++) {

			String key = keys.get(i);
			if(key.equals("file")){
				continue;
			}
			Object value = params.get(key);

			/**
			 * 需要加签的数据
			 */
			unsignedParamSortBuffer.append(key).append("=").append(value);
			if (i != keys.size() - 1) { // not the last item
				unsignedParamSortBuffer.append("&");
			}

			try {
				originParamsObject.put(key, value);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		/**
		 * 需要加签的数据
		 */
		signParams[0] = unsignedParamSortBuffer.toString();
		/**
		 * 全部参数
		 */
		signParams[1] = originParamsObject.toString();
		
		return signParams;
	}
}
