/*
 * Builds encrypted request parameters. It adds a token and a timestamp in seconds to the caller's
 * map, then signs the sorted key=value string with MD5 followed by RSA. That signature is added as
 * "sign" to the JSON of all parameters, and the JSON is AES-encrypted into a single "request"
 * entry. decryptResponse reverses the AES step for server replies.
 */
package com.caldenex.base.crypto;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 构造网络请求的请求参数
 * 
 * 	1.签名
 * 	2.加密
 * 
 */
public class RequestBuilder {

	public static Map<String, Object> buildRequest(Map<String, Object> originalParams,Context context){
		return buildSignedRequest(originalParams, context, null);
	}
	
	/**
	 * 
	 * @param originalParams	原参数
	 * @param context			上下文（未使用）
	 * @param token				签名用的token
	 * @return
	 */
	public static Map<String, Object> buildSignedRequest(Map<String, Object> originalParams,Context context,String token){
		
		// 参数为空时新建
		if(originalParams==null)
			originalParams = new HashMap<String, Object>();
		
		Map<String, Object> finalParams = new HashMap<String, Object>();

		
		// 添加token 如果为空则不要添加token这个字段
		if (token != null) {
			// The caller's map is modified in place, so token and time remain in it after the
			// call.
			originalParams.put("token", token);
		}
		
		// 添加时间戳 时间戳同样需要加签名
		if (!originalParams.containsKey("time")) {
			// Milliseconds divided by 1000, as a string: 1234567890123 gives "1234567890". A time
			// the caller already put in the map is kept.
			originalParams.put("time", System.currentTimeMillis() / 1000 + "");
		}

		/**
		 * 准备需要加签的数据
		 */
		String[] signParams = SignParamsBuilder.buildSignParams(originalParams);
		String unsignedParamSorted = signParams[0];// 需要加签的数据

		//1. MD5签名
		String md5 = Md5Util.md5(unsignedParamSorted); // 32位
		
		//2. 公钥加密
		String rsaMd5 = RsaEncryptor.rsaEncrypt(md5);	// 封签名
		
		//3. 加密数据（已加签）,用来正式发送
		try {
			JSONObject jsonObject = new JSONObject(signParams[1]);		// 全部数据字符串 转换成josnobject对象
			jsonObject.put("sign", rsaMd5);								// 添加加签字段
			try {
				String jSONObject2String = jsonObject.toString();
				finalParams.put("request", new AesCipher().encrypt(jSONObject2String));// 将数据进行AES加密以后当做请求参数
			} catch (Exception e) {
				e.printStackTrace();
			}
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
		
		// If building the JSON or encrypting it fails, the map is returned empty, without a
		// "request" entry.
		return finalParams;	// 将加签加密以后的数据作为请求参数
	}
	
	/**
	 * 将数据进行解密
	 */
	public static String decryptResponse(String response) {
		String decrypted = null;
		try {
			AesCipher cipher = new AesCipher();
			decrypted = cipher.decrypt(response);
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Null when decryption fails.
		return decrypted;
	}
}
