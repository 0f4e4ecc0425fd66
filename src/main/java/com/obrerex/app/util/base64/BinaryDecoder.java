/*
 * Decoder variant that maps a byte array to a decoded byte array.
 */
package com.obrerex.app.util.base64;

public interface BinaryDecoder extends Decoder {
  byte[] decode(byte[] source) throws DecoderException;
}
