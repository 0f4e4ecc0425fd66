/*
 * Computes MD5 digests of UTF-8 text in two forms. EncoderByMd5 passes the raw digest to
 * Base64EncodeUtil.encode, and Md5By32 returns it as 32 lowercase hex characters. main prints the
 * hex digest of a fixed sample string.
 */
package com.obrerex.app.util.base64;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.util.logging.Logger;

public class MD5 {
    private static Logger logger = Logger.getLogger(MD5.class.getName());
    public static String EncoderByMd5(String str) {

        try {
            MessageDigest md5 = MessageDigest.getInstance("MD5");
            return Base64EncodeUtil.encode(md5.digest(str.getBytes("utf-8")));
        } catch (Exception e) {
            // On any failure, including a null input, the message is logged and null is returned,
            // whereas Md5By32 returns an empty string.
            logger.info(e.getMessage());
        }
        return null;
    }

    /**
     * md5加密 32位小写
     */
    public static String Md5By32(String text) {
        String s = null;
        char hexDigits[] = { // 用来将字节转换成 16 进制表示的字符
                '0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'a', 'b', 'c',
                'd', 'e', 'f' };
        try {
            byte[] strTemp = text.getBytes("UTF-8");
            MessageDigest mdTemp = MessageDigest.getInstance("MD5");
            mdTemp.update(strTemp);
            byte[] md = mdTemp.digest();
            int j = md.length;
            // MD5 digests are 16 bytes, so the buffer holds 32 chars.
            char str[] = new char[j * 2];
            int k = 0;
            for (int i = 0; i < j; i++) { // 从第一个字节开始，对 MD5 的每一个字节
                // 转换成 16 进制字符的转换
                byte byte0 = md[i];
                // Each byte becomes two hex digits, high nibble first: byte 0xA5 (-91) gives 'a'
                // then '5', and the 0xf mask drops the sign bits that the int promotion carries
                // into the shift.
                str[k++] = hexDigits[byte0 >>> 4 & 0xf]; // 取字节中高 4 位的数字转换,
                // >>>
                // 为逻辑右移，将符号位一起右移
                str[k++] = hexDigits[byte0 & 0xf];
            }
            s = new String(str); // 换后的结果转换为字符串
        } catch (Exception e) {
            // A null text or any digest failure gives an empty string.
            return "";
        }
        return s;
    }
    public static void main(String[] args) throws UnsupportedEncodingException {
        System.out.println(Md5By32("appIdYOUR_APP_IDjsonData{\"dutyTime\":\"2019-11-10 11:30:00\",\"amount\":3000,\"address\":\"示例大厦\",\"productId\":\"10071\",\"contactName\":\"张三\",\"street\":\"示例大厦\",\"latitude\":\"23.1073\",\"thirdOrderId\":\"121\",\"telephone\":\"10000000000\",\"cityId\":\"440100\",\"productCount\":\"1\",\"longitude\":\"113.248\"}timestamp1573284905version1YOUR_APP_SECRET"));
    }
}
