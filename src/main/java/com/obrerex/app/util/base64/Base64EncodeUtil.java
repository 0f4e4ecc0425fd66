/*
 * Encrypts and decrypts strings with DES, turning ciphertext into text through UtilBase64 and back
 * again. encode runs obtainEncode and then the encoder; decode reverses this and reads the
 * plaintext as GBK. Both get their key from getSecretKey, which pads short keys to eight bytes.
 * getEncryptionKey builds a key string from an MD5 digest of the app ID joined with a time value.
 */
package com.obrerex.app.util.base64;

import com.obrerex.app.util.TimeUtil;

import java.io.UnsupportedEncodingException;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;

/**
 * DES 加解密，结果以 URL 安全的 Base64 编码
 */
public class Base64EncodeUtil {

    public final static String DES = "DES";

    /**
     * encode
     */
    public static String encode(String key, String data) {
        // If encryption throws, obtainEncode prints the stack trace and returns null, and that
        // null is what reaches the encoder.
        return UtilBase64.encodeBase64URLSafeString(obtainEncode(key, data.getBytes()));
    }

    public static String encode(byte[] data) {
        return UtilBase64.encodeBase64URLSafeString(data);
    }

    /**
     * decode
     *
     *
     */
    public static String decode(String key, String data) throws Exception {
        return new String(obtainDecode(key, UtilBase64.decodeBase64(data)),"gbk");
    }

    /**
     * obtain encode
     */
    private static byte[] obtainEncode(String key, byte[] data) {
        SecretKey secretKey;
        byte[] bt = null;
        try {
            secretKey = getSecretKey(key);
            Cipher cipher = Cipher.getInstance("DES");    // 实例化Cipher对象，它用于完成实际的加密操作
            cipher.init(Cipher.ENCRYPT_MODE, secretKey);  // 初始化Cipher对象，设置为加密模式
            bt = cipher.doFinal(data);                    // 执行加密操作
        } catch (Exception e) {
            e.printStackTrace();
        }
        return bt;
    }

    /**
     * obtain decode
     *
     *
     * @throws Exception
     */
    private static byte[] obtainDecode(String key, byte[] data) throws Exception {
        SecretKey secretKey;
        try {
            secretKey = getSecretKey(key);
            Cipher cipher = Cipher.getInstance("DES");
            cipher.init(Cipher.DECRYPT_MODE, secretKey);
            return cipher.doFinal(data);
        } catch (Exception e) {
            // Unlike encoding, failures here reach the caller of decode.
            throw e;
        }
    }


    @Override
    public int hashCode() {
        return super.hashCode();
    }

    public static SecretKey getSecretKey(String key) throws Exception {
        DESKeySpec keySpec = new DESKeySpec(getKeyBytes(key));
        SecretKeyFactory keyFactory = SecretKeyFactory.getInstance("DES");
        return keyFactory.generateSecret(keySpec);
    }


    private static byte[] getKeyBytes(String key)
            throws UnsupportedEncodingException {
        byte[] keyBytes = key.getBytes("UTF-8");
        // Keys shorter than 8 bytes are zero-padded to 8, e.g. "abc" becomes its three bytes plus
        // five zero bytes; DESKeySpec reads only the first 8 bytes of longer keys.
        if (keyBytes.length < 8) {
            byte[] data = new byte[8];
            System.arraycopy(keyBytes, 0, data, 0, keyBytes.length);
            return data;
        }
        return keyBytes;
    }

    public static String getEncryptionKey(String appId) {
        String md5Str = MD5.EncoderByMd5(appId+TimeUtil.getTimeId());
        // Strips '=' and '/' from the encoded digest, so the returned key contains neither
        // character.
        md5Str = md5Str.replaceAll("=", "");
        md5Str = md5Str.replaceAll("/", "");
        return md5Str;
    }

}
