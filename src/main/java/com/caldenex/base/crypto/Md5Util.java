/*
 * Computes the MD5 digest of a string and returns it as 32 lowercase hex characters, or an empty
 * string if the MD5 algorithm is unavailable.
 */
package com.caldenex.base.crypto;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * MD5加签
 */

public class Md5Util {
    /**
     * MD5 方法
     *
     * @param text
     *            明文
     * @return 密文
     */
    public static String md5(String text) {
        MessageDigest msgDigest = null;
        try {
            msgDigest = MessageDigest.getInstance("MD5");
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
            return "";
        }

        msgDigest.update(text.getBytes());
        
        byte[] digest = msgDigest.digest();
       
        StringBuffer md5Buffer = new StringBuffer();
        for(int i = 0; i < digest.length; i++) {
        	String hex = Integer.toHexString(0xFF & digest[i]);
        	// toHexString drops leading zeros, so byte 0x0A gives "a" and is padded to "0a",
        	// keeping two characters per byte.
        	while(hex.length()<2){
        		hex = "0"+hex;
        	}
        	md5Buffer.append(hex);
        }

        return md5Buffer.toString();
    }
}
