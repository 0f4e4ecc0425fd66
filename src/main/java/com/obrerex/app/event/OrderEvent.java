/*
 * Carries one order id as an event payload, set once at construction.
 */
package com.obrerex.app.event;

/**
 * 订单
 */
public class OrderEvent {
    private String order_id;

    public OrderEvent(String order_id) {
        this.order_id = order_id;
    }

    public String getOrder_id() {
        return order_id;
    }
}
