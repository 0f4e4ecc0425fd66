/*
 * Encoder variant that maps a byte array to an encoded byte array.
 */
package com.obrerex.app.util.base64;

public interface BinaryEncoder extends Encoder {
  byte[] encode(byte[] source) throws EncoderException;
}
