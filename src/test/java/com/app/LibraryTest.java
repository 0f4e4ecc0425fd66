/*
 * Checks that Base64EncodeUtil.encode with a key gives a string unlike its input, made only of
 * letters, digits, '_' and '-', which decode with the same key turns back into the input, and pins
 * both MD5 helpers' output for "abc".
 */
package com.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import com.obrerex.app.util.base64.Base64EncodeUtil;
import com.obrerex.app.util.base64.MD5;

import org.junit.Test;

/** L1: the DES + Base64 helpers and the MD5 digests. */
public class LibraryTest {

    @Test
    public void desBase64RoundTripAndMd5Digests() throws Exception {
        String text = "user_id=10001&coin=3";
        String sealed = Base64EncodeUtil.encode("k3y-2024", text);
        assertNotEquals(text, sealed);
        assertTrue(sealed.matches("[A-Za-z0-9_-]+")); // URL-safe alphabet, no padding
        assertEquals(text, Base64EncodeUtil.decode("k3y-2024", sealed));

        assertEquals("900150983cd24fb0d6963f7d28e17f72", MD5.Md5By32("abc"));
        assertEquals("kAFQmDzST7DWlj99KOF_cg", MD5.EncoderByMd5("abc"));
    }
}
