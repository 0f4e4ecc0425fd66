/*
 * Carries a payment type and a success flag; the constructor takes the type first and then the
 * flag.
 */
package com.obrerex.app.event;

/**
 * 支付
 */

public class PayEvent {
    private boolean pay_bool;
    private int type;

    public PayEvent(int type, boolean pay_bool) {
        this.type = type;
        this.pay_bool = pay_bool;
    }

    public int getType() {
        return type;
    }

    public boolean isPay_bool() {
        return pay_bool;
    }
}
