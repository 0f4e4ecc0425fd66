/*
 * Turns bytes into unpadded URL-safe Base64 and back; the decoder first maps input to the standard
 * alphabet, so either form decodes.
 */
package com.obrerex.app.util.base64;

import java.nio.charset.StandardCharsets;
import java.util.Base64;

/**
 * Base64 编解码
 */
public class UtilBase64 {

    /**
     * URL 安全的 Base64（'-' '_' 代替 '+' '/'，不补 '='），结果不分行
     */
    public static String encodeBase64URLSafeString(byte[] data) {
        if (data == null) {
            return null;
        }
        return Base64.getUrlEncoder().withoutPadding().encodeToString(data);
    }

    /**
     * 解码标准或 URL 安全的 Base64，补不补 '=' 均可；空白与字母表以外的字符被跳过
     */
    public static byte[] decodeBase64(String data) {
        if (data == null) {
            return null;
        }
        // URL-safe '-' and '_' become '+' and '/', and '=' padding is dropped with every other
        // skipped character, because the basic decoder accepts unpadded input.
        StringBuilder clean = new StringBuilder(data.length());
        for (int i = 0; i < data.length(); i++) {
            char c = data.charAt(i);
            if (c == '-') {
                clean.append('+');
            } else if (c == '_') {
                clean.append('/');
            } else if ((c >= 'A' && c <= 'Z') || (c >= 'a' && c <= 'z') || (c >= '0' && c <= '9') || c == '+' || c == '/') {
                clean.append(c);
            }
        }
        // A dangling single character carries no whole byte.
        if (clean.length() % 4 == 1) {
            clean.setLength(clean.length() - 1);
        }
        // Remainders 2 and 3 decode as a final 1 or 2 bytes; for example, 9 kept characters are
        // cut to 8, which give 6 bytes.
        return Base64.getDecoder().decode(clean.toString().getBytes(StandardCharsets.US_ASCII));
    }
}
