/*
 * Carries an optional desire id; the no-argument form leaves it as an empty string rather than
 * null.
 */
package com.obrerex.app.event;

/**
 * 心愿
 */

public class MyWishEvent {
    private String desire_id = "";

    public MyWishEvent() {
    }

    public MyWishEvent(String desire_id) {
        this.desire_id = desire_id;
    }

    public String getDesire_id() {
        return desire_id;
    }

}
