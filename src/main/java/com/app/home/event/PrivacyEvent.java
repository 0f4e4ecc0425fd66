/*
 * Carries a privacy setting value plus flags saying which screen it concerns. The three-argument
 * constructor sets is_home and is_inside and leaves is_data false; the two-argument one sets only
 * is_data. Both overwrite the default "0" in values.
 */
package com.app.home.event;

public class PrivacyEvent {
    private boolean is_home = false;
    private boolean is_inside = false;
    private boolean is_data = false;
    private String values = "0";

    public PrivacyEvent(boolean is_home, boolean is_inside,String values) {
        this.is_home = is_home;
        this.is_inside = is_inside;
        this.values = values;
    }

    public PrivacyEvent(boolean is_data,String values) {
        this.is_data = is_data;
        this.values = values;
    }

    public boolean isIs_home() {
        return is_home;
    }

    public boolean isIs_inside() {
        return is_inside;
    }

    public String getValues() {
        return values;
    }

    public boolean isIs_data() {
        return is_data;
    }
}
