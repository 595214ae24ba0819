/*
 * Encrypts and decrypts strings with AES in CBC mode. The constructor derives a 32-byte key from a
 * fixed passphrase through SHA-256 and sets a fixed IV. encrypt turns UTF-8 text into Base64
 * ciphertext, and decrypt reverses that. Both methods re-initialise the one shared Cipher before
 * use, so one instance can switch between them, but calls on it must not overlap across threads.
 */
package com.caldenex.base.crypto;

import android.util.Base64;

import java.io.UnsupportedEncodingException;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.spec.AlgorithmParameterSpec;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * 具体加密算法类型: AES/CBC/PKCS7Padding
 */
public class AesCipher {
    private final Cipher cipher;
    private final SecretKeySpec keySpec;
    private AlgorithmParameterSpec iv;

    /**
     * constructor
     *
     * @throws UnsupportedEncodingException
     * @throws NoSuchAlgorithmException
     * @throws NoSuchPaddingException
     */
    public AesCipher() throws UnsupportedEncodingException,
            NoSuchAlgorithmException, NoSuchPaddingException {
        /** AES 的加密口令 */
        String passwd = "AES_PASSPHRASE_PLACEHOLDER";

        /**
         * 由口令经SHA-256生成key
         */

        MessageDigest md = MessageDigest.getInstance("SHA-256");
        md.update(passwd.getBytes("UTF-8"));
        byte[] keyBytes = new byte[32];
        // A SHA-256 digest is exactly 32 bytes, so the whole digest is copied and the key is
        // AES-256.
        System.arraycopy(md.digest(), 0, keyBytes, 0, keyBytes.length);

        cipher = Cipher.getInstance("AES/CBC/PKCS7Padding");
        keySpec = new SecretKeySpec(keyBytes, "AES");
        // Created once here and reused, so every encryption and decryption on this instance uses
        // the same IV.
        iv = createIv();
    }

    public AlgorithmParameterSpec createIv() {
        // Sixteen bytes, matching the AES block size that CBC requires for its IV.
        return new IvParameterSpec(new byte[]{0, 0, 0, 0, 0, 0, 0, 0, 0, 0,
                0, 0, 0, 0, 0, 0});

    }

    /**
     * encode method.
     *
     * @param content
     * @return encode string
     * @throws UnsupportedEncodingException
     * @throws InvalidAlgorithmParameterException
     * @throws InvalidKeyException
     * @throws BadPaddingException
     * @throws IllegalBlockSizeException
     */
    public String encrypt(String content) throws UnsupportedEncodingException,
            InvalidAlgorithmParameterException, InvalidKeyException,
            BadPaddingException, IllegalBlockSizeException {
        // 初始化向量
        // 初始化密钥
        cipher.init(Cipher.ENCRYPT_MODE, keySpec, iv);

        // PKCS7 padding rounds up to the next 16-byte block, so 5 bytes of text give 16 bytes of
        // ciphertext and 16 bytes give 32.
        byte[] value = cipher.doFinal(content.getBytes("UTF-8"));
        // 用Base64
        value = Base64.encode(value, Base64.DEFAULT);
        // Base64.DEFAULT wraps lines, so the returned string can contain line breaks; decrypt
        // accepts them.
        return new String(value, "UTF-8");
    }

    /**
     * 解密
     *
     * @param str
     * @return
     * @throws InvalidAlgorithmParameterException
     * @throws InvalidKeyException
     * @throws BadPaddingException
     * @throws IllegalBlockSizeException
     */
    public String decrypt(String str) throws UnsupportedEncodingException,
            InvalidAlgorithmParameterException, InvalidKeyException,
            BadPaddingException, IllegalBlockSizeException {
        // 初始化向量
        // 初始化密钥
        cipher.init(Cipher.DECRYPT_MODE, keySpec, iv);
        // Input must be Base64 as produced by encrypt; a wrong key or corrupted text usually
        // surfaces as BadPaddingException from doFinal.
        byte[] value = Base64.decode(str, Base64.DEFAULT);

        value = cipher.doFinal(value);
        return new String(value, "UTF-8");
    }
}
