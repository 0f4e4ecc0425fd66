/*
 * Holds one code string, which is set in the constructor and never changed.
 */
package com.obrerex.app.event;

/**
 * 微信授权回调：携带授权 code
 */
public class LoginEvent {
    private String code;

    public LoginEvent(String code) {
        this.code = code;
    }

    public String getCode() {
        return code;
    }
}
