package com.obrerex.app.util.base64;

/**
 * Thrown when a Decoder cannot decode its input.
 */
public class DecoderException extends Exception {

    public DecoderException(String message) {
        super(message);
    }
}
