/*
 * Encrypts a short string with a built-in RSA public key using PKCS#1 v1.5 padding and returns the
 * result Base64-encoded; it wraps the MD5 signature of a request.
 */
package com.caldenex.base.crypto;

import android.util.Base64;

import java.security.KeyFactory;
import java.security.NoSuchAlgorithmException;
import java.security.PublicKey;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;

public class RsaEncryptor {
	/**
	 * 根据公钥加签的md5数据
	 * @param content
	 * @return
	 */
	public static String rsaEncrypt(String content) {

		try {
			// 公钥 长度超过117就要进行分段加密 所以字符串长度不能超过117
			String publicKeyStr = "MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQCsjEccJWGfX0NZvp8j/cCuUDtSD0fPE251wpmFzvdSxcCDzsC2csUz8/C4mnrgGTINX5VXZP2irY3wl0un/BIfIroSUT4aT/WIkXsjgsAD0Z7HCETrOBBEvnPC5iZQxM9Rs0nXU3L5LqhwPEkBX07B0u+ArolgP7n4hNimv5pGpwIDAQAB";
			PublicKey publicKey = buildPublicKey("RSA", publicKeyStr); // 构造
																// 公钥
			Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding"); // rsa加密算法参数
			cipher.init(Cipher.ENCRYPT_MODE, publicKey);
			byte[] encrypted = cipher.doFinal(content.getBytes("UTF-8"));
			encrypted = Base64.encode(encrypted, Base64.DEFAULT);

			// Base64.DEFAULT output can carry line breaks, and these end up inside the request's
			// "sign" field.
			return new String(encrypted);

		} catch (Exception e) {
		}
		// Any failure, from parsing the key to encrypting, is swallowed and yields null.
		return null;

	}

	/**
	 * Decodes the Base64 text to X.509 public key bytes, and the KeyFactory for the given
	 * algorithm turns them into a PublicKey.
	 */
	private static PublicKey buildPublicKey(String algorithm,
			String publicKeyStr) throws NoSuchAlgorithmException,
			InvalidKeySpecException {
		/**
		 * 先进行Base64转换
		 */
		byte[] encodedKey = Base64.decode(publicKeyStr, Base64.DEFAULT);
		/**
		 * key转换
		 */
		X509EncodedKeySpec keySpec = new X509EncodedKeySpec(encodedKey);
		/**
		 * 采用的是RSA算法
		 */
		KeyFactory keyFactory = KeyFactory.getInstance(algorithm);
		PublicKey publicKey = keyFactory.generatePublic(keySpec);
		return publicKey;
	}

}
