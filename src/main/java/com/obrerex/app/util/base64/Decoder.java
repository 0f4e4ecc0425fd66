/*
 * Generic decoding contract on untyped objects, failing with DecoderException.
 */
package com.obrerex.app.util.base64;

public interface Decoder {
  Object decode(Object source) throws DecoderException;
}
