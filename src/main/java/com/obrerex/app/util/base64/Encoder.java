/*
 * Generic encoding contract on untyped objects, failing with EncoderException.
 */
package com.obrerex.app.util.base64;

public interface Encoder {
  Object encode(Object source) throws EncoderException;
}
