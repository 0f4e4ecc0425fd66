/*
 * Carries an address string plus a flag saying whether one was supplied. The argument constructor
 * sets the flag true even for null, and the empty constructor leaves it false.
 */
package com.obrerex.app.event;

/**
 * 地址选择
 */
public class UserAddressEvent {
    private String addressMap;
    private boolean is_true = false;

    public UserAddressEvent() {
    }

    public UserAddressEvent(String addressMap) {
        this.addressMap = addressMap;
        this.is_true = true;
    }

    public String getAddressMap() {
        return addressMap;
    }

    public boolean isIs_true() {
        return is_true;
    }
}
