/*
 * Carries a user energy value as a String, set once and read back unchanged.
 */
package com.obrerex.app.event;

/**
 * 用户能量
 */
public class UpdateShopEvent {
    private String user_energy;

    public UpdateShopEvent(String user_energy) {
        this.user_energy = user_energy;
    }

    public String getUser_energy() {
        return user_energy;
    }
}
